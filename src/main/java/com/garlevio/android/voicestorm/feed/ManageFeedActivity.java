/*
 * Lists the community's categories as check boxes and keeps the user's subscriptions in step with
 * the ticks. onCreate builds a scrolling vertical list, then a background job fetches the
 * categories, and addRows fills the list depth first. Each box's listener sends a subscribe or
 * unsubscribe request for the current user. Success flags PostRepository's subscriptions as stale,
 * and failure puts the tick back as it was.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.List;

/**
 * The community's categories with a tick for each the user subscribes to; a change is sent at
 * once, and the feed loads the subscriptions again.
 */
public class ManageFeedActivity extends BaseActivity {

    /**
     * The parent of all rows. It is created in onCreate before the fetch job starts, so it exists
     * by the time addRows runs.
     */
    private LinearLayout list;

    @Override
    protected int getTitleResId() {
        return R.string.manage_subscription;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blocked launch returns early, leaving the screen without its list, the fetch job or
        // the completeSetup call.
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        ((android.view.ViewGroup) findViewById(R.id.container)).addView(scroll);
        vsApp().getJobManager().addJobInBackground(new ApiJob<DsApiCategories>(this) {
            @Override
            public DsApiResponse<DsApiCategories> performRequest() {
                return BroadcastRequests.getCategories();
            }

            @Override
            protected void onSuccess() {
                // Top-level categories start at depth 0.
                addRows(result.categories, 0);
            }
        });
        completeSetup();
    }

    /** A row per category, children indented under their parent. */
    private void addRows(List<DsApiCategory> categories, int depth) {
        // A null list adds nothing, which also ends the recursion at categories with no children.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            CheckBox row = row(categories.get(i));
            // Each level adds 24 dp to the row's own left padding. A grandchild at depth 2 gets
            // its base padding plus 48 dp in pixels. Top, right and bottom padding are set to 0.
            row.setPadding(row.getPaddingLeft() + depth * ObjectUtils.dpToPx(this, 24), 0, 0, 0);
            list.addView(row);
            // Each parent's children are added right after it, so the flat list reads as a tree.
            addRows(categories.get(i).childCategories, depth + 1);
        }
    }

    private CheckBox row(DsApiCategory category) {
        CheckBox box = new CheckBox(this);
        box.setText(category.name);
        // The first tick is set before the listener is attached, so building the row sends no
        // request.
        box.setChecked(category.isSubscribed);
        box.setOnCheckedChangeListener((button, subscribed) -> {
            // The user id is read when the tick changes, not when the row is built.
            long userId = DsApiCurrentUser.getInstance().getUserId();
            vsApp().getJobManager().addJobInBackground(new ApiJob<DsApiSuccess>(this) {
                @Override
                public DsApiResponse<DsApiSuccess> performRequest() {
                    return subscribed ? BroadcastRequests.subscribeCategory(userId, category.id)
                            : BroadcastRequests.unsubscribeCategory(userId, category.id);
                }

                @Override
                protected void onSuccess() {
                    PostRepository.setSubscriptionsStale(true);
                }

                @Override
                protected void onFailure() {
                    // Sets the box back to the state it had before the user's change.
                    box.setChecked(!subscribed);
                }
            });
        });
        return box;
    }
}
