package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

/**
 * Represents a list of leaderboards.
 */
public class DsApiLeaderboardList {
    /**
     * Keyed by Long. A lookup with an int literal boxes to Integer and never matches.
     */
    public HashMap<Long, DsApiLeaderboard> leaderboards;

}
