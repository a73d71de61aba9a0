/*
 * Holds one page of posts together with the total and next values.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPostStream {
    public int next;
    public ArrayList<DsApiPost> posts;
    public int total;
}
