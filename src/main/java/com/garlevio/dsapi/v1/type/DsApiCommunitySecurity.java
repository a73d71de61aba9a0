/*
 * Holds the community's password complexity rules in one field.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiCommunitySecurity {
	public DsApiPasswordComplexity passwordComplexity;
}
