/*
 * Livestream statistics by id: user ids, plus peak and current counts.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * The public livestream stats.
 */
public class DsApiLiveStreamStats {
    public String id;

    public ArrayList<Long> userIds;

    public long peakCount;

    public long currentCount;

}
