/*
 * Holds one indexed piece of custom user data as a string with a date.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

public class DsApiUserCustomData {

public Date date;
public int customDataIndex;
public String data;

  public DsApiUserCustomData() {
  }

}
