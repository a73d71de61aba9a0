/*
 * Plain holder of a user badge's name, description, value and url strings.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserBadge {
public String description;
public String name;
public String url;
public String value;
}
