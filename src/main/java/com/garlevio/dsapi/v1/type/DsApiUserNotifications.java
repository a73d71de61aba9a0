/*
 * One page of user notifications, with cursors and the next and previous page urls.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserNotifications {
public ArrayList<DsApiUserNotification> notifications;
public DsApiCursors cursors;
public String nextUrl;
public String prevUrl;

}
