/*
 * Holds one page of DsApiPost objects with the total and next values.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPostsWithSocialComments {
    public int next;
    public ArrayList<DsApiPost> posts;
    public int total;
}
