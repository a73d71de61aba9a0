package com.garlevio.dsapi.v1.type;

/**
 * Represents a user's ranking on a leaderboard.
 */
public class DsApiLeaderboardUser {
    /**
     * rank and points are long, unlike the int rankingThreshold.
     */
    public long rank;

    public long leaderboardId;

    public long points;

    public DsApiUser user;

    public String title;

}
