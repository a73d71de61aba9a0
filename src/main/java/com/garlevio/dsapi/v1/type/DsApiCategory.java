/*
 * Mutable category node with public fields; childCategories nests further categories into a tree,
 * and parentCategoryId holds a parent's id as a plain number.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiCategory  {
	public long    id;
	public String  name;
	public int     displayOrder;
	public String  description;

	public boolean isUserSelectable;
	public boolean isForced;
	public boolean isHidden;

	public boolean isSubscribed;
	public boolean isPinned;

	public ArrayList<com.garlevio.dsapi.v1.type.DsApiCategory> childCategories;
	public long parentCategoryId;

}
