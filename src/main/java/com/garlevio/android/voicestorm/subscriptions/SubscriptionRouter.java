/*
 * Screen-side loader that queues three server requests: a page of a category's posts, the user's
 * subscriptions, and one category. Each request goes through RouterFragment.send, which takes the
 * callback, the request to run, and a function that turns the response into the values handed to
 * the callback.
 */
package com.garlevio.android.voicestorm.subscriptions;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RouterFragment;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiMethods;

/**
 * Loads the user's subscriptions, categories and category posts for a screen.
 */
public class SubscriptionRouter extends RouterFragment {

    /**
     * Gets the SubscriptionRouter for this manager through the generic RouterFragment.of.
     */
    public static SubscriptionRouter of(FragmentManager manager) {
        return of(manager, SubscriptionRouter.class);
    }

    /** Calls back with the response of a page of the category's posts. */
    public void fetchPosts(Callback callback, long categoryId, int include, boolean pinnedOnly, int skip, int take) {
        send(callback, () -> DsApiMethods.getPostsCategory(categoryId, include, pinnedOnly, skip, take),
                response -> new Object[]{response});
    }

    /** Calls back with the response of the user's subscriptions. */
    public void fetchSubscriptions(Callback callback, long userId) {
        send(callback, () -> BroadcastRequests.getUserSubscriptions(userId), response -> new Object[]{response});
    }

    /** Calls back with the response of the category, then its id. */
    public void fetchCategory(Callback callback, long categoryId) {
        // The category id travels with the response, so the callback can tell which category the
        // reply belongs to.
        send(callback, () -> BroadcastRequests.getCategory(categoryId), response -> new Object[]{response, categoryId});
    }
}
