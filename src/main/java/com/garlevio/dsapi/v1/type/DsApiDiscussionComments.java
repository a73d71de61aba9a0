/*
 * A list of comments with next and previous URLs and cursor ids.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiDiscussionComments {

    public ArrayList<DsApiDiscussionComment> comments;
    public String nextUrl;
    public String prevUrl;
    public DsApiCursors cursors;

}
