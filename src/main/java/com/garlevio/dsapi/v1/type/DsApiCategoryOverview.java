/*
 * Serializable summary of a category: its id, name and parent id.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiCategoryOverview implements java.io.Serializable {
	public long    id;
	public String  name;
	public long   parentCategoryId;
}
