/*
 * Bundles a broadcast's headline, ids and message text with an optional newsletter, survey, post,
 * sender, string-keyed images and documents. No code here converts or checks these fields.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.HashMap;

public class DsApiNotificationBroadcast {
    public String headline;
    public long broadcastId;
    public long applicationNotificationId;
    public String customMessage;
    public String subject;
    public DsApiNotificationNewsletter newsletter;
    public DsApiUserOverview senderInfo;
    public HashMap<String, DsApiImageInfo> images;
    public DsApiNotificationSurvey survey;
    public DsApiNotificationPostBase post;
    public ArrayList<DsApiDocumentInfo> documents;
}
