/*
 * Asks the server to start or join a post's live stream with a chosen connection type, then gives
 * the response to the caller's callback. doInBackground makes the request, logs it and, on
 * success, replaces result.host with its resolved address. onPostExecute defers the callback
 * through the fragment's runWhenReady. It passes the fragment's current activity and the response
 * in a one-element array.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.AsyncTask;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;

class StartLiveStreamTask extends AsyncTask<Void, Void, DsApiResponse<DsApiStartLiveStream>> {

    final LiveStreamTaskFragment fragment;
    final String postId;
    final DsApiEnums.LiveStreamConnectionType connectionType;
    final Callback callback;

    StartLiveStreamTask(LiveStreamTaskFragment fragment, String postId, DsApiEnums.LiveStreamConnectionType connectionType, Callback callback) {
        this.fragment = fragment;
        this.postId = postId;
        this.connectionType = connectionType;
        this.callback = callback;
    }

    @Override
    protected DsApiResponse<DsApiStartLiveStream> doInBackground(Void... voids) {
        DsApiResponse<DsApiStartLiveStream> response = BroadcastRequests.startLiveStream(postId, connectionType);
        ApiResponses.logResponse(LiveStreamTaskFragment.class.getSimpleName(), "postLivestreamStartview", response);
        // replace the host name with its resolved address, if the host is resolvable
        if (ApiResponses.isSuccessful(response)) {
            // Doing the lookup here, on the worker thread, keeps the blocking DNS call off the
            // main thread.
            response.result.host = LiveStreamTaskFragment.resolveHost(response.result.host);
        }
        return response;
    }

    @Override
    protected void onPostExecute(final DsApiResponse<DsApiStartLiveStream> response) {
        // A null callback means nothing is delivered. Failed responses are passed on too, so the
        // callback must check for success itself. getActivity is read when the runnable runs, so
        // it gives the activity attached at that moment.
        if (callback != null)
            fragment.runWhenReady(new Runnable() {
                @Override
                public void run() {
                    callback.call(fragment.getActivity(), new Object[]{response});
                }
            });
    }

}
