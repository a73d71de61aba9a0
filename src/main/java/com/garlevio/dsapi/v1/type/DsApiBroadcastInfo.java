/*
 * Data holder for a broadcast without the divisions, recipients and stats of
 * DsApiBroadcastDetails. priority is kept as a raw string behind typed accessors.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiBroadcastInfo {

    public Date currentTime;
    public String customMessage;
    public ArrayList<DsApiDocumentInfo> documents;
    public String headline;
    public long id;
    public HashMap<String, DsApiImageInfo> images;
    public ArrayList<String> newsletterIds;
    public ArrayList<DsApiPost> posts;
    public String priority;
    public Date readConfirmationDate;
    public boolean readConfirmationRequested;
    public DsApiUserOverview senderInfo;
    public Date sentDate;
    public String subject;
    public ArrayList<Long> surveyIds;

    /**
     * Returns null both when priority is unset and when it names no constant.
     */
    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        try {
            return DsApiEnums.UserNotificationPriorityEnum.valueOf(this.priority);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the constant's toString(); a null argument throws NullPointerException.
     */
    public void setPriority(DsApiEnums.UserNotificationPriorityEnum userNotificationPriorityEnum) {
        this.priority = userNotificationPriorityEnum.toString();
    }
}
