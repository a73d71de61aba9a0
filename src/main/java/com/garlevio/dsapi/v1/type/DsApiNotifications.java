/*
 * Holds a list of notifications alongside int total and next values.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiNotifications {
    public int total;
    public int next;
    public ArrayList<DsApiNotification> notifications;
}
