/*
 * Pairs a user id with a display name for an organisation report entry.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserDetailsOrgReport {

public long userId;
public String displayName;

  public DsApiUserDetailsOrgReport() {
  }

}
