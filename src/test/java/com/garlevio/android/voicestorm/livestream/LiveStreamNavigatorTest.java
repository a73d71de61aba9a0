/*
 * Checks which screen LiveStreamNavigator opens for a live-stream post in each state, and which
 * dialog it shows when there is nothing to open. Each test signs in and builds a MainTabActivity
 * as the launching activity. It loads post p10 from the stub server into PostRepository and calls
 * open. Then it reads the activity Robolectric recorded as started, or the message of the latest
 * dialog. LiveStreamActivityTest also uses loaded and dialogMessage.
 */
package com.garlevio.android.voicestorm.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.MainTabActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import stubserver.ReplacementServer;

public class LiveStreamNavigatorTest extends ServerTest {

    /** The server's post as the app has it once loaded, kept in PostRepository. */
    static DsApiPost loaded(ReplacementServer server, String postId) {
        // Serializing with the server's Gson and parsing with the app's mapper gives an
        // independent copy, so edits the tests make to it leave the server's state alone.
        DsApiPost post = ApiResponses.getMapper().fromJson(ReplacementServer.GSON.toJson(server.state.post(postId)), DsApiPost.class);
        PostRepository.storePosts(Collections.singletonList(post));
        return post;
    }

    /** The message of the dialog that shows now. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was ever shown and when the latest one has been
        // dismissed, so a test can assert that open showed nothing.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private Activity feed() {
        signIn();
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    @Test
    public void openingTheSeededLiveStreamPostOpensItsWaitingRoom() {
        Activity feed = feed();
        // p10 as seeded opens the waiting room for a result, carrying its id in the PostId extra
        // with request code 48265.
        new LiveStreamNavigator(feed).open(loaded(server, "p10"));

        ShadowActivity.IntentForResult started = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(LiveStreamWaitingRoomActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("p10", started.intent.getStringExtra("com.garlevio.android.voicestorm.PostId"));
        assertEquals(48265, started.requestCode);
    }

    @Test
    public void eachStateOpensItsScreen() {
        Activity feed = feed();
        LiveStreamNavigator navigator = new LiveStreamNavigator(feed);
        DsApiPost post = loaded(server, "p10");
        // PreparingToRun and Disconnected both lead to the waiting room; only Running goes
        // straight to the stream screen, always with the same request code.
        String[][] expected = {{"PreparingToRun", LiveStreamWaitingRoomActivity.class.getName()},
                {"Disconnected", LiveStreamWaitingRoomActivity.class.getName()},
                {"Running", LiveStreamActivity.class.getName()}};
        for (String[] stateAndScreen : expected) {
            post.liveStreamState = stateAndScreen[0];
            navigator.open(post);
            // A start for a result is recorded in both of Robolectric's queues, so one read from
            // each keeps them empty for the next state; the message argument names the state that
            // failed.
            assertEquals(48265, shadowOf(feed).getNextStartedActivityForResult().requestCode);
            assertEquals(stateAndScreen[0], stateAndScreen[1], shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        }

        DsApiPostMedia recording = new DsApiPostMedia();
        recording.url = server.getBaseUrl() + "/assets/p10.mp4";
        recording.mimeType = "video/mp4";
        recording.cookies = new HashMap<>(Collections.singletonMap("session", "s1"));
        post.media = new ArrayList<>(Collections.singletonList(recording));
        post.liveStreamState = "Completed";
        // A Completed post with a recording opens the plain video player, not for a result,
        // passing the recording's URL and cookies with fullscreen exit turned off.
        navigator.open(post);
        Intent replay = shadowOf(feed).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(recording.url, replay.getStringExtra("com.garlevio.android.voicestorm.VideoUrl"));
        assertEquals(recording.cookies, replay.getSerializableExtra("com.garlevio.android.voicestorm.VideoCookies"));
        assertFalse(replay.getBooleanExtra("BUNDLE_ENABLE_FULLSCREEN_EXIT", true));

        // A null or unknown state opens nothing and shows no dialog.
        for (String unknown : new String[]{null, "Archived"}) {
            post.liveStreamState = unknown;
            navigator.open(post);
            assertNull(shadowOf(feed).getNextStartedActivity());
            assertNull(dialogMessage());
        }
    }

    @Test
    public void withNothingToOpenADialogSaysWhy() {
        Activity feed = feed();
        LiveStreamNavigator navigator = new LiveStreamNavigator(feed);
        DsApiPost post = loaded(server, "p10");
        // With isLiveStream false nothing opens and a dialog explains why; the wording depends on
        // which dates are set.
        post.isLiveStream = false;
        navigator.open(post);
        // With both dates set, the message names the start and the end as DateFormatter formats
        // them.
        assertEquals(feed.getString(com.garlevio.appstore.webconnect.R.string.live_stream_pending_start_and_end,
                com.garlevio.android.voicestorm.util.DateFormatter.Formats.formatDateTime(feed, post.eventStartDate),
                com.garlevio.android.voicestorm.util.DateFormatter.Formats.formatDateTime(feed, post.eventEndDate)), dialogMessage());
        // Dismissing makes dialogMessage return null until the next dialog shows, so each step
        // reads its own message.
        ShadowDialog.getLatestDialog().dismiss();

        // Without a start date, the message leaves the dates out.
        post.eventStartDate = null;
        navigator.open(post);
        assertEquals("This live stream has not started yet.", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // Completed with no media has no recording to play, so a dialog shows instead of the video
        // player, and no activity starts.
        post.liveStreamState = "Completed";
        post.media = new ArrayList<>();
        navigator.open(post);
        assertEquals("The recording of this live stream is not available.", dialogMessage());
        assertNull(shadowOf(feed).getNextStartedActivity());
    }
}
