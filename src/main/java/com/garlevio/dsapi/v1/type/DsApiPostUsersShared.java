/*
 * Holds a page of users who shared, with the share count, last share date, total and next values.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;

public class DsApiPostUsersShared {
    public Date lastSharedDate;
    public ArrayList<DsApiUserOverview> users;
    public int next;
    public int shareCount;
    public int total;
}
