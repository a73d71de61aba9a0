/*
 * Post bookmark data: post id, title, permalink and image URL base, all strings.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserPostBookmark {
	public String postId;
	public String title;
	public String permaLink;
	public String postImageUrlBase;
}
