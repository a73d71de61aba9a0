/*
 * Per-recipient flags for one broadcast, plus the recipient's user overview.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiBroadcastRecipient {

    public boolean hasReadConfirmed;
    public boolean hasSharedPost;
    public boolean hasViewed;
    public boolean hasViewedPost;
    public DsApiUserOverview user;
}
