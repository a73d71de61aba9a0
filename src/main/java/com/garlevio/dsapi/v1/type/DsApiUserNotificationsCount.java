/*
 * Maps string keys to integer notification totals; the map is null until assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiUserNotificationsCount {

public HashMap<String, Integer> totals;

  public DsApiUserNotificationsCount() {
  }

}
