/*
 * Describes an original comment and its list of replies, plus the post's title, author, images and
 * sharing flags. The display mode is kept as a string and mapped to DsApiEnums.DisplayModeEnum by
 * the getter and setter.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.HashMap;

public class DsApiNotificationReplyToComment {
    public String postId;
    public String displayMode; // DsApiEnums.DisplayModeEnum
    public String title;
    public DsApiPostAuthor author;
    public String provider;
    public String providerId;
    public DsApiDiscussionComment originalComment;
    public ArrayList<DsApiDiscussionComment> replies;
    public String description;
    public HashMap<String, DsApiImageInfo> images;
    public boolean userShareable;
    public boolean isSocialPost;

    public DsApiEnums.DisplayModeEnum getDisplayMode() {
        // If valueOf throws, for example on an unknown or null name, the getter returns null.
        try {
            return DsApiEnums.DisplayModeEnum.valueOf(displayMode);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDisplayMode(DsApiEnums.DisplayModeEnum mode) {
        // Stores toString of the argument, so passing null throws NullPointerException.
        this.displayMode = mode.toString();
    }
}
