/*
 * Holds one social comment with its id, creator, text and channel list.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPostSocialComment implements java.io.Serializable {
    public long id;
    public DsApiPostSocialCreator creator;
    public String comment;
    public ArrayList<DsApiPostCommentChannel> channels;
}
