/*
 * Static, process-wide map from post id to quick poll results. Every method is synchronized on the
 * class, so callers on any thread share one consistent map.
 */
package com.garlevio.android.voicestorm.survey.quickpoll;

import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

import java.util.HashMap;
import java.util.Map;

/**
 * The results of the quick polls in the feed, by post.
 */
public final class QuickPollCache {

    private static final Map<String, DsApiSurveyResults> results = new HashMap<>();

    private QuickPollCache() {
    }

    public static synchronized DsApiSurveyResults get(String postId) {
        // Null when no results are stored for the post.
        return results.get(postId);
    }

    public static synchronized void put(String postId, DsApiSurveyResults surveyResults) {
        // A second put for the same post replaces the earlier results.
        results.put(postId, surveyResults);
    }

    /** Forgets the results, as when the feed changes. */
    public static synchronized void clear() {
        results.clear();
    }
}
