/*
 * Groups notification ids under one priority string, which is read and set through an enum.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserNotificationsPrioritySummary {
public ArrayList<Long> ids;
public String priority;

  /**
   * Returns null for a null or unknown priority string.
   */
  public DsApiEnums.UserNotificationPriorityEnum getPriority() {
    try {
      return DsApiEnums.UserNotificationPriorityEnum.valueOf(priority);
    } catch (Exception e) {
      return null;
    }
  }

  public void setPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
    this.priority = priority.toString();
  }
}
