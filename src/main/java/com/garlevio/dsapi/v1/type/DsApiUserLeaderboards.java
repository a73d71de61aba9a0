/*
 * Wraps a list of a user's leaderboard entries; the list is null until assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserLeaderboards {

public ArrayList<DsApiUserLeaderboardMember> leaderboards;

  public DsApiUserLeaderboards() {
  }

}
