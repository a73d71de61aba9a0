/*
 * Holds the common post fields used inside other notification types. The display mode is stored as
 * a string and converted to DsApiEnums.DisplayModeEnum by name.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiNotificationPostBase {
    public String postId;
    public String displayMode; // DsApiEnums.DisplayModeEnum
    public String title;
    public String provider;
    public String providerId;
    public DsApiPostAuthor author;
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
