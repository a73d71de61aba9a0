/*
 * Plain holder for a cover image's URL, height and width.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiCoverImage {

	public int coverImageHeight;
	public String coverImageUrl;
	public int coverImageWidth;

}
