/*
 * Holds a user's counts of direct, extended and full-organisation reports.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserOrgReportCounts {

public int fullOrganization;
public int directReports;
public int extendedReports;

  public DsApiUserOrgReportCounts() {
  }

}
