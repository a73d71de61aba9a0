/*
 * Holds a single int total for notifications.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiNotificationsCount {
    public int total;
}
