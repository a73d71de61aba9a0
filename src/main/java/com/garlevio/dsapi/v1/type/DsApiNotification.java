/*
 * Carries one notification as public fields, with sender images keyed by string. The event type is
 * kept as a string and exposed as DsApiEnums.NotificationEventType through a getter and setter
 * that convert by name.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;
import java.util.HashMap;

public class DsApiNotification {
    public long notificationId;
    public long userId;
    public long senderUserId;
    public long activityId;
    public long originationId;
    public String senderName;
    public HashMap<String, DsApiImageInfo> senderProfilePictureImages;
    public String title;
    public String notificationEventType; //DsApiEnums.NotificationEventType
    public Date createdDate;
    public String imageUrl;
    public String creatorComments;
    public String content;
    public String postId;
    public DsApiActivity activity;
    public Date acknowledgementDate;

    public DsApiEnums.NotificationEventType getNotificationEventType() {
        // If valueOf throws, for example on an unknown or null name, the getter returns null.
        try {
            return DsApiEnums.NotificationEventType.valueOf(notificationEventType);
        } catch (Exception e) {
            return null;
        }
    }

    public void setNotificationEventType(DsApiEnums.NotificationEventType notificationEvent) {
        // Stores toString of the argument, so a null argument throws NullPointerException.
        this.notificationEventType = notificationEvent.toString();
    }
}
