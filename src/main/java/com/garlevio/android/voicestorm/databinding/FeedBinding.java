/*
 * Inflates the feed layout, gives its RecyclerView a vertical LinearLayoutManager, and passes one
 * click listener on to whichever FeedAdapter is set. The handler and the adapter may be set in
 * either order, because each setter hands the stored handler to the adapter. The adapter therefore
 * always ends up with the latest handler.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.garlevio.appstore.webconnect.R;

/** Binding of feed: the post list and its loading-more spinner. */
public class FeedBinding {
    private final View root;
    public final RecyclerView recyclerView;
    public final View loadingView;
    private View.OnClickListener handler;
    private FeedAdapter postAdapter;

    private FeedBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
        loadingView = root.findViewById(R.id.loadingView);
        // The layout manager is set once here, so callers only need to supply an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    public static FeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FeedBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /** Takes the clicks of the rows' bookmark, menu and subscription buttons. */
    public void setHandler(View.OnClickListener handler) {
        this.handler = handler;
        if (postAdapter != null) {
            postAdapter.setClickHandler(handler);
        }
    }

    public void setPostAdapter(FeedAdapter adapter) {
        postAdapter = adapter;
        // adapter must be non-null. A handler that is still null is passed on as it is and
        // replaced when setHandler runs.
        adapter.setClickHandler(handler);
        recyclerView.setAdapter(adapter);
    }

    public FeedAdapter getPostAdapter() {
        return postAdapter;
    }
}
