/*
 * Holds one static call that posts a post's interval values to the server through
 * BroadcastRequests.send and reads the reply as DsApiSuccess.
 */
package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.Date;

/**
 * The community API's calls about a post's intervals.
 */
public final class IntervalRequests {

    private IntervalRequests() {
    }

    /** The interval values of a post over a time range, with the time zone they were taken in. */
    public static DsApiResponse<DsApiSuccess> postIntervals(long sphereId, long postId, String timeZone, String label,
                                                            Long intervalOne, Long intervalTwo, Long intervalThree,
                                                            Long intervalFour, Date startDate, Date endDate) {
        // The path nests the post under its sphere, so sphere 7 and post 42 give
        // spheres/7/posts/42/intervals. The four intervals are boxed Longs, so each may be null.
        // The dates go into the map as Date objects.
        return BroadcastRequests.send(DsApiSuccess.class, "POST", "spheres/" + sphereId + "/posts/" + postId + "/intervals",
                BroadcastRequests.params("timeZone", timeZone, "label", label, "intervalOne", intervalOne,
                        "intervalTwo", intervalTwo, "intervalThree", intervalThree, "intervalFour", intervalFour,
                        "startDate", startDate, "endDate", endDate));
    }
}
