package com.garlevio.dsapi.v1.type;

/**
 * postId and provider are plain strings and default to null.
 */
public class DsApiDirectShare {

	public String postId;
	public String provider;
}
