package com.garlevio.android.voicestorm.shares;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.appstore.webconnect.R;

/**
 * The screen of the user's scheduled shares (ScheduledPostsFragment).
 */
public class ScheduledPostsActivity extends BaseActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_scheduled_posts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ScheduledPostsFragment.newInstance(), ScheduledPostsFragment.TAG)
                    .commit();
        }
        completeSetup();
    }
}
