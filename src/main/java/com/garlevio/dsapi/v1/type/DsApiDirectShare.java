/*
 * Serializable pair of a post id and a provider name.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiDirectShare implements java.io.Serializable {

	public String postId;
	public String provider;
}
