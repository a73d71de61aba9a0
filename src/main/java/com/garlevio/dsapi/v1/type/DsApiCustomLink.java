/*
 * Custom link data whose display mode is kept as a String, with an enum getter and setter over it.
 */
package com.garlevio.dsapi.v1.type;

import com.garlevio.dsapi.v1.type.DsApiEnums.CustomLinkDisplayMode;

public class DsApiCustomLink  {

	public long id;
	public String url;
	public String name;
	public String image;
	public int sortOrder;
	public String customPageId;

	public String displayMode;

	public CustomLinkDisplayMode getDisplayMode() {
		try {
			return CustomLinkDisplayMode.valueOf(displayMode);
		} catch (Exception e) {
			//do nothing
		}
		// null comes back when displayMode is null or names no constant, because valueOf throws
		// and the catch swallows it.
		return null;
	}

	public void setDisplayMode(CustomLinkDisplayMode customLinkDisplayMode) {
		// The argument must be non-null, or toString() throws.
		this.displayMode = customLinkDisplayMode.toString();
	}
}
