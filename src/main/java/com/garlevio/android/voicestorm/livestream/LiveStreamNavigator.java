package com.garlevio.android.voicestorm.livestream;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.activity.DialogUtils;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.PostVideos;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

/**
 * Activities call this class when the user intends to start or join a live stream. It opens the
 * screen that fits the live stream state of the post.
 */
public class LiveStreamNavigator {

    private Activity activity;

    /**
     * The activity starts every screen and dialog and receives results for request code 48265.
     */
    public LiveStreamNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resolves the live stream state of the given post, which then launches a
     * {@link LiveStreamActivity}, a {@link FullscreenVideoActivity} or a
     * {@link LiveStreamWaitingRoomActivity}, or shows a pending dialog.
     */
    public void open(DsApiPost post) {
        // A post without a known state does nothing, like any other state below.
        DsApiEnums.LiveStreamStateEnum state = post.getLiveStreamState();
        if (state == null) {
            return;
        }
        switch (state) {
            // A pending post flagged as a live stream waits in the waiting room; otherwise only a
            // dialog with its dates is shown.
            case Pending:
                if (isLiveStream(post)) {
                    launchWaitingRoom(post);
                } else {
                    showPendingDialog(post);
                }
                break;
            case Running:
                openLiveStreamActivity(post);
                break;
            case Completed:
                openFullscreenVideo(post);
                break;
            // PreparingToRun and Disconnected both wait in the waiting room until the state
            // becomes Running.
            case PreparingToRun:
                launchWaitingRoom(post);
                break;
            case Disconnected:
                launchWaitingRoom(post);
                break;
            // Any other state does nothing.
            default:
                break;
        }
    }

    /**
     * Returns true for request code 48265 whatever the result code, so the caller should treat the
     * result as handled. A message is shown only when the result code is 2, data is present and
     * the message is not empty.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 48265) {
            if (resultCode == 2 && data != null) {
                String msg = data.getStringExtra("BUNDLE_LIVE_STREAM_ERROR_MESSAGE");
                if (!TextUtils.isEmpty(msg))
                    DialogUtils.showMessage(activity, msg, false);
            }
            return true;
        }
        return false;
    }

    private void launchWaitingRoom(DsApiPost post) {
        Intent intent = new Intent(activity, LiveStreamWaitingRoomActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        // The same request code is used here, in openLiveStreamActivity and in
        // handleActivityResult; they must stay equal.
        activity.startActivityForResult(intent, 48265);
    }

    /**
     * Starts the {@link LiveStreamActivity}, which is responsible for streaming the live stream to
     * the user.
     *
     * @param post for which the live stream will be started
     */
    private void openLiveStreamActivity(@NonNull DsApiPost post) {
        Intent intent = new Intent(activity, LiveStreamActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        activity.startActivityForResult(intent, 48265);
    }

    /**
     * Launches a {@link FullscreenVideoActivity} which plays back the video media of the post, or
     * shows an error if the post has none
     *
     * @param post for which to play the saved live stream
     */
    private void openFullscreenVideo(@NonNull DsApiPost post) {
        // Without matching media the user gets a not-available message instead of playback.
        DsApiPostMedia media = PostVideos.findCookieMedia(post);
        if (media != null) {
            Intent intent = new Intent(activity, FullscreenVideoActivity.class);
            intent.putExtra("com.garlevio.android.voicestorm.VideoUrl", media.url);
            intent.putExtra("com.garlevio.android.voicestorm.VideoMime", media.mimeType);
            intent.putExtra("com.garlevio.android.voicestorm.VideoCookies", media.cookies);
            intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
            // Started without a request code, so handleActivityResult never sees this activity's
            // result.
            intent.putExtra("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
            activity.startActivity(intent);
        } else {
            DialogUtils.showMessage(activity, activity.getString(R.string.live_stream_error_not_available), false);
        }
    }

    /**
     * Determines if the given post is flagged as a live stream
     *
     * @param post to check
     * @return true if the post is a live stream
     */
    private boolean isLiveStream(DsApiPost post) {
        // The result depends only on post.isLiveStream.
        if (post.isLiveStream)
            return true;
        return false;
    }


    /**
     * Shows a dialog with the start and end dates of a pending live stream
     *
     * @param post to show info for
     */
    private void showPendingDialog(@NonNull DsApiPost post) {
        // startDate and endDate may stay null; the resource is chosen by which dates exist, and
        // the end date is used only when a start date is present. For example, a start without an
        // end selects live_stream_pending_start.
        CharSequence startDate = null, endDate = null;
        int resId;
        if (post.eventStartDate != null) {
            startDate = DateFormatter.Formats.formatDateTime(activity, post.eventStartDate);
            if (post.eventEndDate != null) {
                endDate = DateFormatter.Formats.formatDateTime(activity, post.eventEndDate);
                resId = R.string.live_stream_pending_start_and_end;
            } else {
                resId = R.string.live_stream_pending_start;
            }
        } else {
            resId = R.string.live_stream_pending_no_start;
        }
        // Both dates are always passed; String.format ignores extra arguments, so strings with
        // fewer placeholders are unaffected.
        DialogUtils.showMessage(activity, activity.getString(resId, startDate, endDate), false);
    }
}
