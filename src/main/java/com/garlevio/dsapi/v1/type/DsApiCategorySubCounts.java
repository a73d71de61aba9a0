/*
 * Map from Long keys to DsApiCategorySubCount entries; the map is null until assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class DsApiCategorySubCounts {
	public HashMap<Long, DsApiCategorySubCount> counts;
}
