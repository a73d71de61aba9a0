/*
 * Wraps a plain list of DsApiPost objects with no paging fields.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPosts {
    public ArrayList<DsApiPost> posts;
}
