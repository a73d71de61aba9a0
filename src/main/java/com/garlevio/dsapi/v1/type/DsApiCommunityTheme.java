/*
 * Branding for a community: logo URLs, colour strings, and a cover image with a coverImageEnabled
 * flag.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiCommunityTheme {
	public String          logoUrl;
	public String primaryColor;
	public String mobileTintColor;
	public String backgroundColor;
	public String mobileAccentColor;
	public String squareLogoUrl;
	public boolean         coverImageEnabled;
	public DsApiCoverImage coverImage;

}
