/*
 * Holds a user's rank, points and title on one leaderboard, identified by its id.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserLeaderboardMember {

public long leaderboardId;
public long rank;
public String title;
public long points;

  public DsApiUserLeaderboardMember() {
  }

}
