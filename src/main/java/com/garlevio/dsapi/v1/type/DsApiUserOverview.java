/*
 * Plain user summary: numeric id, creation date, display name, active flag and named profile
 * images.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;
import java.util.HashMap;

public class DsApiUserOverview {
	public long userId;
	public Date createdDate;
	public String displayName;
	public boolean isActive;
	public HashMap<String, DsApiImageInfo> profilePictureImages;
}
