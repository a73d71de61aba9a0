/*
 * Lists the current user's bookmarked posts as plain text rows in a vertical layout added to the
 * container. The request runs as a background job. On success, each post is handed to
 * PostRepository.keepPost and gets a row whose tap opens it by id through CarouselView.openPost.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;

/**
 * The posts the user bookmarked; choosing one opens it.
 */
public class BookmarksActivity extends BaseActivity {

    @Override
    protected int getTitleResId() {
        return R.string.feed_bookmark_post_view_items;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blocked launch leaves the screen empty and skips completeSetup.
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        // The layout is added empty; rows appear only after the job succeeds.
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ((android.view.ViewGroup) findViewById(R.id.container)).addView(list);
        // The user id is read once, before the job runs, so the request is for the user who was
        // signed in when the screen was created.
        long userId = DsApiCurrentUser.getInstance().getUserId();
        vsApp().getJobManager().addJobInBackground(new ApiJob<DsApiPostStream>(this) {
            @Override
            public DsApiResponse<DsApiPostStream> performRequest() {
                return BroadcastRequests.getBookmarks(userId);
            }

            @Override
            protected void onSuccess() {
                // Rows are appended in the order the server returned the posts. Nothing clears the
                // layout, so every success adds to it.
                for (DsApiPost post : result.posts) {
                    PostRepository.keepPost(post);
                    TextView row = ViewUtils.createTextView(BookmarksActivity.this, post.title);
                    row.setOnClickListener(v -> CarouselView.openPost(BookmarksActivity.this, post.postId));
                    list.addView(row);
                }
            }
        });
        // Runs right after the job is queued, so setup does not wait for the bookmarks to load.
        completeSetup();
    }
}
