/*
 * Runs the live stream network calls off the main thread from a fragment that survives activity
 * recreation. getOrCreate finds the one retained fragment under a fixed tag, or adds it. The start
 * methods queue an AsyncTask through the inherited runWhenReady. StartLiveStreamTask calls
 * resolveHost from its worker thread to swap the server host name for an address.
 */
package com.garlevio.android.voicestorm.livestream;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * Retained Fragment for executing network/API calls without concern for the activity lifecycle
 *
 */
public class LiveStreamTaskFragment extends TaskFragment {

    /**
     * The tag is derived from the class name, so every lookup finds the same fragment.
     */
    public static final String fragmentTag = LiveStreamTaskFragment.class.getName() + ".FRAGMENT_TAG";

    public static LiveStreamTaskFragment getOrCreate(FragmentManager fm) {
        // Looking up by tag first reuses a fragment already kept across a configuration change
        // instead of adding a second one. setRetainInstance keeps this instance when the activity
        // is recreated.
        LiveStreamTaskFragment fragment = (LiveStreamTaskFragment) fm.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new LiveStreamTaskFragment();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, fragmentTag).commit();
        }
        return fragment;
    }

    @WorkerThread
    static String resolveHost(String hostname) {
        try {
            InetAddress address = InetAddress.getByName(hostname);
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            Log.e(LiveStreamTaskFragment.class.getSimpleName(), "UnknownHostException", e);
        }
        return hostname;
    }

    @SuppressLint("StaticFieldLeak")
    public void startLiveStream(String postId, DsApiEnums.LiveStreamConnectionType connectionType, final Callback callback) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // THREAD_POOL_EXECUTOR runs the task in parallel instead of behind other
                // AsyncTasks on the default serial executor.
                new StartLiveStreamTask(LiveStreamTaskFragment.this, postId, connectionType, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }



    @SuppressLint("StaticFieldLeak")
    public void startPostIntervals(final long sphereId, final long postId, final String timeZone, final String label, final Long intervalOne, final Long intervalTwo, final Long intervalThree, final Long intervalFour, final Date startDate, final Date endDate) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                new PostIntervalsTask(LiveStreamTaskFragment.this, sphereId, postId, timeZone, label, intervalOne, intervalTwo, intervalThree, intervalFour, startDate, endDate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

}
