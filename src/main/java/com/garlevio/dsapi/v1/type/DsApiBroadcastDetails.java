/*
 * Data holder for one broadcast. It has every field of DsApiBroadcastInfo plus divisions,
 * recipients and stats. priority is kept as a raw string with typed accessors, as in that class.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiBroadcastDetails {

    public Date currentTime;
    public String customMessage;
    public ArrayList<DsApiDivision> divisions;
    public ArrayList<DsApiDocumentInfo> documents;
    public String headline;
    public long id;
    public HashMap<String, DsApiImageInfo> images;
    public ArrayList<String> newsletterIds;
    public ArrayList<DsApiPost> posts;
    public String priority;
    public Date readConfirmationDate;
    public boolean readConfirmationRequested;
    public DsApiBroadcastRecipients recipients;
    public DsApiUserOverview senderInfo;
    public Date sentDate;
    public DsApiBroadcastStats stats;
    public String subject;
    public ArrayList<Long> surveyIds;

    /**
     * Matches priority against UserNotificationPriorityEnum constant names, and a null or unknown
     * value returns null instead of throwing.
     */
    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        try {
            return DsApiEnums.UserNotificationPriorityEnum.valueOf(this.priority);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores toString() of the constant; a null argument throws NullPointerException.
     */
    public void setPriority(DsApiEnums.UserNotificationPriorityEnum userNotificationPriorityEnum) {
        this.priority = userNotificationPriorityEnum.toString();
    }
}
