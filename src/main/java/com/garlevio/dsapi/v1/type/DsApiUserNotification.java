/*
 * Holds one grouped user notification: the ids it covers, grouped created, read, hidden and
 * acknowledgement dates, and several event payload objects. Type and priority are kept as raw
 * strings behind enum accessors.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;

public class DsApiUserNotification {
public ArrayList<Long> notificationIds;
public String notificationType;
public Date readConfirmationDate;
public DsApiNotificationActivity activity;
public Date groupedCreatedDate;
public DsApiNotificationBroadcast broadcast;
public Date groupedHiddenDate;
public DsApiNotificationUserMentioned mention;
public DsApiNotificationPostApproved postApproved;
public DsApiNotificationLikeOnComment likeOnComment;
public Date groupedReadDate;
public DsApiNotificationReplyToComment replyToComment;
public String priority;
public boolean readConfirmationRequested;
public boolean isPinned;
public Date groupedAcknowledgementDate;

  /**
   * Returns null when notificationType is null or names no NotificationEventType constant, because
   * the exception from valueOf is caught.
   */
  public DsApiEnums.NotificationEventType getNotificationType() {
    try {
      return DsApiEnums.NotificationEventType.valueOf(notificationType);
    } catch (Exception e) {
      return null;
    }
  }

  public DsApiEnums.UserNotificationPriorityEnum getPriority() {
    try {
      return DsApiEnums.UserNotificationPriorityEnum.valueOf(priority);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Stores the toString text for the getters to parse back; a null argument throws
   * NullPointerException.
   */
  public void setNotificationType(DsApiEnums.NotificationEventType notificationType) {
    this.notificationType = notificationType.toString();
  }

  public void setPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
    this.priority = priority.toString();
  }
}
