/*
 * Holds a selection mode and a list of category summaries; the mode is stored as text and exposed
 * as an AllowOrRequireEnum.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

@SuppressWarnings({"UnusedDeclaration", "NullableProblems"})
public class DsApiCategoryPermissions {
	public String selectionMode;

	// Returns null when selectionMode is null or names no constant, since valueOf throws in both
	// cases.
	public DsApiEnums.AllowOrRequireEnum getSelectionMode() {
		try {
			return DsApiEnums.AllowOrRequireEnum.valueOf(selectionMode);
		} catch (Exception e) {
			return null;
		}
	}

	public void setSelectionMode(DsApiEnums.AllowOrRequireEnum allowOrRequireEnum) {
		this.selectionMode = allowOrRequireEnum.toString();
	}

	public ArrayList<DsApiCategorySelectOverview> categories;
}
