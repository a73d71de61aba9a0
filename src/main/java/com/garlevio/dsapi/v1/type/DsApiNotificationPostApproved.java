/*
 * Describes a post with its author, provider, images and sharing flags. The display mode is stored
 * as text and converted to DsApiEnums.DisplayModeEnum by name.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiNotificationPostApproved {
    public String postId;
    public String displayMode; // DsApiEnums.DisplayModeEnum
    public String title;
    public DsApiPostAuthor author;
    public String provider;
    public String providerId;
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
        this.displayMode = mode.toString();
    }
}
