/*
 * Holds a post's share and engagement counters plus a trackingId as public fields; compared with
 * DsApiPostStatistics it adds forwardCount and replyCount and is Serializable.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPostShareStatistics implements java.io.Serializable {
    public long shareCount;
    public long commentLikeCount;
    public long clickCount;
    public long viewedCount;
    public int totalInAppShareCount;
    public long forwardCount;
    public long likeCount;
    public long impressionCount;
    public long reactionCount;
    public String trackingId;
    public long replyCount;
    public long commentCount;
}
