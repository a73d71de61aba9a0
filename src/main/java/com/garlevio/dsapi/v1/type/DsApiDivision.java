/*
 * Holds a division's id, parent id, name and member-hidden flag.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiDivision {

	public boolean memberHidden;
	public long parentDivisionId;
	public String name;
	public long divisionId;
}
