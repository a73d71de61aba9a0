/*
 * Selectable category node whose childCategories nest the same type, forming a tree.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class DsApiCategorySelectOverview {
	public long    id;
	public String  name;

	public boolean isUserSelectable;

	public ArrayList<DsApiCategorySelectOverview> childCategories;
	public long parentCategoryId;

}
