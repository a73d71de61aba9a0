/*
 * Holds a post's engagement counters and trackingId; DsApiPostStatistics$$Parcelable writes and
 * reads these ten fields in this same order.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPostStatistics {
    public long shareCount;
    public long commentLikeCount;
    public long clickCount;
    public long viewedCount;
    public int totalInAppShareCount;
    public long likeCount;
    public long impressionCount;
    public long reactionCount;
    public String trackingId;
    public long commentCount;
}
