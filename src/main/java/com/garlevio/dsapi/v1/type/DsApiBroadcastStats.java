/*
 * Thirteen long counters for a broadcast, all zero until set. Nothing here derives one counter
 * from another, so unique and total figures are separate fields.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiBroadcastStats {

    public long chatterOpens;
    public long documentDownloads;
    public long postShares;
    public long postViews;
    public long readConfirmations;
    public long totalEmailClicks;
    public long totalEmailOpens;
    public long totalEmailSent;
    public long totalMobileOpens;
    public long totalMobileSent;
    public long uniquePostShares;
    public long uniquePostViews;
    public long views;
}
