/*
 * Runs post searches through RouterFragment's send, with the page chosen by skip and take.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RouterFragment;
import com.garlevio.dsapi.v1.BroadcastRequests;

/**
 * Searches posts for a screen.
 */
public class SearchRouter extends RouterFragment {

    public static SearchRouter of(FragmentManager manager) {
        return of(manager, SearchRouter.class);
    }

    /** Calls back with the query, then the response of that page of results. */
    public void searchPosts(String query, Callback callback, int skip, int take) {
        // Passing the query along with the response lets the callback tell which search a page of
        // results belongs to.
        send(callback, () -> BroadcastRequests.searchPosts(query, skip, take), response -> new Object[]{query, response});
    }
}
