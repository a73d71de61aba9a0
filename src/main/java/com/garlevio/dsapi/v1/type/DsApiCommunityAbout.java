/*
 * Holds the text of a community's about page as a single string.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiCommunityAbout {
	public           String aboutPageText;
}
