/*
 * Sends one post's interval settings to the server on a background thread and logs the outcome.
 * The constructor copies the sphere and post ids, the time zone, the label, four optional interval
 * values and a date range. doInBackground passes them unchanged to the interval request.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.AsyncTask;
import android.util.Log;

import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.IntervalRequests;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.Date;

class PostIntervalsTask extends AsyncTask<Void, Void, DsApiResponse<DsApiSuccess>> {

    final long sphereId;
    final long postId;
    final String timeZone;
    final String label;
    /**
     * These are boxed so that any interval can be null, and they are forwarded as given.
     */
    final Long intervalOne;
    final Long intervalTwo;
    final Long intervalThree;
    final Long intervalFour;
    final Date startDate;
    final Date endDate;

    PostIntervalsTask(LiveStreamTaskFragment fragment, long sphereId, long postId, String timeZone, String label, Long intervalOne, Long intervalTwo, Long intervalThree, Long intervalFour, Date startDate, Date endDate) {
        this.sphereId = sphereId;
        this.postId = postId;
        this.timeZone = timeZone;
        this.label = label;
        this.intervalOne = intervalOne;
        this.intervalTwo = intervalTwo;
        this.intervalThree = intervalThree;
        this.intervalFour = intervalFour;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected DsApiResponse<DsApiSuccess> doInBackground(Void... voids) {
        DsApiResponse<DsApiSuccess> response = IntervalRequests.postIntervals(sphereId, postId, timeZone, label, intervalOne, intervalTwo, intervalThree, intervalFour, startDate, endDate);
        ApiResponses.logResponse(LiveStreamTaskFragment.class.getSimpleName(), "postIntervals", response);
        // Success adds a debug line on top of the general response log. Both are tagged with
        // LiveStreamTaskFragment's simple name.
        if (ApiResponses.isSuccessful(response))
            Log.d(LiveStreamTaskFragment.class.getSimpleName(), "postIntervals: success");
        return response;
    }
}
