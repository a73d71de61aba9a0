/*
 * Adds three tabs to the base layout's tab bar. Whenever a tab is selected, the matching
 * recipients list is swapped into the container. Each list is built from the full intent extras
 * bundle; the acknowledged and shared lists also get the reach count.
 */
package com.garlevio.android.voicestorm.broadcast.recipients;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.appstore.webconnect.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The recipients of a broadcast (extra "com.garlevio.android.voicestorm.BroadcastId"), in tabs: all
 * of them, those who acknowledged it and those who shared its post, the last two counted against
 * the broadcast's reach (extra "com.garlevio.android.voicestorm.ReachCount"). It opens on the first
 * tab.
 */
public class BroadcastRecipientsActivity extends BaseActivity {

    /**
     * Read as a long; reads as 0 when absent.
     */
    public static final String EXTRA_REACH_COUNT = "com.garlevio.android.voicestorm.ReachCount";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blocked launch skips the tabs and the first list.
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        TabLayout tabs = findViewById(R.id.tabs);
        // The tab bar comes from the base layout and is made visible here.
        tabs.setVisibility(View.VISIBLE);
        tabs.addTab(tabs.newTab().setText(R.string.broadcast_recipients_all));
        tabs.addTab(tabs.newTab().setText(R.string.broadcast_recipients_acknowledged));
        tabs.addTab(tabs.newTab().setText(R.string.broadcast_recipients_shared));
        // Only a newly selected tab swaps the list; reselecting the current tab does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added becomes selected before the listener exists, so its list has to be
        // shown here by hand.
        show(0);
        completeSetup();
    }

    @Override
    protected int getTitleResId() {
        return R.string.broadcast_recipients_title;
    }

    private void show(int tab) {
        // The extras are read again on every tab switch, not cached.
        Bundle extras = getIntent().getExtras();
        long reachCount = extras.getLong(EXTRA_REACH_COUNT);
        // Position 0 gives all recipients and position 1 the acknowledged ones; any other position
        // gives the shared-post list.
        Fragment list = tab == 0 ? AllRecipientsFragment.newInstance(extras)
                : tab == 1 ? AcknowledgedRecipientsFragment.newInstance(extras, reachCount)
                : SharedPostRecipientsFragment.newInstance(extras, reachCount);
        // replace drops the previous list, so the container holds one tab's fragment at a time,
        // and a new fragment is made on each switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, list).commit();
    }
}
