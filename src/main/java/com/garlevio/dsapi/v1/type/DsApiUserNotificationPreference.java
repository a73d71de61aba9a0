/*
 * One notification preference: an id, category, display text and enabled flag.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserNotificationPreference {
public String id;
public String category;
public boolean enabled;
public String description;
public String displayName;
}
