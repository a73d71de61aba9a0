/*
 * Holds the two theme strings a user receives. DsApiUserTheme$$Parcelable writes and reads both.
 */
package com.garlevio.dsapi.v1.type;

/**
 * The theme a user sees: the community's square logo and its primary colour for mobile.
 */
public class DsApiUserTheme {
	public String squareLogoUrl;
	public String primaryColorMobile;
}
