/*
 * Relays media playback events from a media view to its screen and on to the server. The view
 * calls onEvent, which hands the event and this logger to the Listener. The listener can read
 * getTag to learn which post the media belongs to and then call logEvent. logEvent queues a
 * MediaViewEventJob in the background on the app's job manager.
 */
package com.garlevio.android.voicestorm;

import android.app.Activity;

import com.garlevio.android.voicestorm.job.MediaViewEventJob;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * What the user does with a post's media (play, pause, end ...): a media view reports each event
 * here, the Listener (the screen) sends it with logEvent.
 */
public class MediaEventLogger {

    public interface Listener {
        void onMediaViewEvent(MediaEventLogger logger, DsApiEnums.MediaViewEventTypeEnum eventType);
    }

    private final Listener listener;
    private Object tag;

    public MediaEventLogger(Listener listener) {
        this.listener = listener;
    }

    /** What the media belongs to, e.g. its post. */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The media view reports an event. */
    public void onEvent(DsApiEnums.MediaViewEventTypeEnum eventType) {
        // Passing this lets one listener serve several loggers and tell them apart by their tags.
        listener.onMediaViewEvent(this, eventType);
    }

    /** Sends the event about the media of the post to the server; activityId names the activity the post was opened from. */
    public static void logEvent(Activity activity, DsApiEnums.MediaViewEventTypeEnum eventType, String postId,
                                DsApiEnums.UserActivityReasonEnum reason, String activityId) {
        VoiceStormApp.getInstance().getJobManager()
                .addJobInBackground(new MediaViewEventJob(activity, postId, eventType, reason, activityId));
    }
}
