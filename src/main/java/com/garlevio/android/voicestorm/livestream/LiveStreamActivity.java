/*
 * Runs the start-then-play flow for a post's live stream. onCreate adds an R5VideoView and asks
 * LiveStreamTaskFragment to start the stream, passing the post id and the current connection type.
 * The answer comes back through StartCallback to onStarted. onStarted builds the configuration and
 * stream with LiveStreamConfigurator, attaches the stream to the view and plays it. Any failure
 * along the way ends the screen through finishWithError.
 */
package com.garlevio.android.voicestorm.livestream;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.view.R5VideoView;

/**
 * Shows the live stream of a post: asks the server to start it, then attaches the stream built from
 * the answer to a video view and plays it. When the server refuses, or the stream cannot connect, the
 * screen closes with result 2 and the message under BUNDLE_LIVE_STREAM_ERROR_MESSAGE, which
 * LiveStreamNavigator shows.
 */
public class LiveStreamActivity extends BaseActivity {

    /**
     * Created in onCreate, and detached from its stream in onDestroy.
     */
    R5VideoView videoView;
    R5Configuration configuration;
    /**
     * Null until a successful start answer arrives.
     */
    R5Stream stream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new R5VideoView(this);
        ((ViewGroup) findViewById(R.id.container)).addView(videoView);
        // The post id comes from the launching intent's extra; a missing extra gives null.
        LiveStreamTaskFragment.getOrCreate(getSupportFragmentManager()).startLiveStream(
                getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"), getConnectionType(), new StartCallback());
    }

    @Override
    protected void onDestroy() {
        // Detaching stops the view's statistics timer.
        videoView.attachStream(null);
        super.onDestroy();
    }

    void onStarted(DsApiResponse<DsApiStartLiveStream> response) {
        if (!ApiResponses.isSuccessful(response)) {
            // A null response still closes the screen; ErrorUtils then gets an array holding a
            // null error.
            DsApiError error = response != null ? response.error : null;
            finishWithError(ErrorUtils.getErrorMessage(this, null, new DsApiError[]{error}));
            return;
        }
        // The configuration is built first because the stream is created from it.
        configuration = LiveStreamConfigurator.createConfiguration(this, response.result);
        stream = LiveStreamConfigurator.createStream(configuration);
        // The view is linked to the stream before playback begins.
        videoView.attachStream(stream);
        // Any connection event, whatever its reason, closes the screen with the not-connected
        // message.
        stream.setConnectionListener(reason -> finishWithError(getString(R.string.live_stream_error_not_connected)));
        stream.play();
    }

    private void finishWithError(String message) {
        // Result code 2 together with the message extra marks an error end.
        setResult(2, new Intent().putExtra("BUNDLE_LIVE_STREAM_ERROR_MESSAGE", message));
        finish();
    }

    private DsApiEnums.LiveStreamConnectionType getConnectionType() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network maps to Unknown.
        if (network == null) {
            return DsApiEnums.LiveStreamConnectionType.Unknown;
        } else if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return DsApiEnums.LiveStreamConnectionType.Wifi;
        } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A mobile network counts as LTE only for the LTE subtype; any other mobile subtype,
            // such as HSPA, is reported as _3G.
            return network.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE
                    ? DsApiEnums.LiveStreamConnectionType.LTE : DsApiEnums.LiveStreamConnectionType._3G;
        }
        // Other network types, such as Ethernet, are reported as Unknown.
        return DsApiEnums.LiveStreamConnectionType.Unknown;
    }

    /** Hands the server's answer to the live stream screen that shows when it comes. */
    static class StartCallback implements Callback {
        @Override
        @SuppressWarnings("unchecked")
        public void call(Activity activity, Object... args) {
            // The callback keeps no reference to a screen. It acts on the activity passed to call,
            // and only when that activity is a LiveStreamActivity. args[0] carries the start
            // response.
            if (activity instanceof LiveStreamActivity) {
                ((LiveStreamActivity) activity).onStarted((DsApiResponse<DsApiStartLiveStream>) args[0]);
            }
        }

        @Override
        public int describeContents() {
            // Returns 0 because StartCallback has no fields and so no special contents to
            // describe.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
