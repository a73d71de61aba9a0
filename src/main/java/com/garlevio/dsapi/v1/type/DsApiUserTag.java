/*
 * A user tag held as a name and value pair of strings.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserTag {
	public String name;
	public String value;
}
