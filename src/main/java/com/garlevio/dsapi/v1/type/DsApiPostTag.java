/*
 * Holds a tag's name, value and urlSafeName as plain public strings.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPostTag {
    public String name;
    public String value;
    public String urlSafeName;
}
