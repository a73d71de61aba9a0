/*
 * Wraps a list of per-priority notification summaries; the list is null until assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserNotificationsSummary {

public ArrayList<DsApiUserNotificationsPrioritySummary> notifications;

  public DsApiUserNotificationsSummary() {
  }

}
