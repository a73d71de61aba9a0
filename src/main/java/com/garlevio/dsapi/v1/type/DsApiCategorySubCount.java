/*
 * A total count and a warning flag; DsApiCategorySubCounts maps Long keys to these.
 */
package com.garlevio.dsapi.v1.type;

@SuppressWarnings("UnusedDeclaration")
public class DsApiCategorySubCount {
	public long total;
	public boolean showLargeCategoryWarning;
}
