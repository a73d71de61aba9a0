/*
 * Holds one list of leaderboard rankings together with next and total integers.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Represents a leaderboard ranking.
 */
public class DsApiLeaderboardRanking {
    public int next;

    public int total;

    public ArrayList<DsApiLeaderboardUser> rankings;

}
