/*
 * Opens a post's discussion screen. start packs the post id and an optional tab into the intent.
 * onCreate turns the tab, which is a fragment class name, into the fragment it adds to the
 * container, and hands that fragment all of the intent's extras as its arguments. On a restore the
 * fragment manager brings the fragment back by itself, so nothing is added a second time.
 */
package com.garlevio.android.voicestorm.discussions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.appstore.webconnect.R;

/**
 * A post's discussion: the screen part named by the tab (the class name of a fragment), the
 * comments (DiscussionsFragment) when none is named.
 */
public class ViewDiscussionsActivity extends BaseActivity {

    /**
     * Both keys travel in the intent's extras, and onCreate passes those extras unchanged to the
     * fragment as its arguments.
     */
    static final String EXTRA_POST_ID = "com.garlevio.android.voicestorm.PostId";
    static final String EXTRA_TAB = "com.garlevio.android.voicestorm.Tab";

    public static void start(Context context, String postId, String tab) {
        Intent intent = new Intent(context, ViewDiscussionsActivity.class)
                .putExtra(EXTRA_POST_ID, postId)
                .putExtra(EXTRA_TAB, tab);
        // A context that is not an Activity, such as a service or the application, has no task to
        // start into, so Android requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.discussions_title;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launch is blocked, the activity skips completeSetup and shows no fragment.
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        completeSetup();
        // This runs only on a first creation. After a restore, the fragment manager has already
        // re-added the fragment under the same tag, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            String tab = getIntent().getStringExtra(EXTRA_TAB);
            if (tab == null) {
                tab = DiscussionsFragment.class.getName();
            }
            // The factory builds the fragment from its class name. A name that does not resolve to
            // a Fragment class makes instantiate throw.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), tab);
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tab).commit();
        }
    }
}
