/*
 * Runs the live-stream screen the way the feed launches it. openFromTheFeed signs in, builds
 * MainTabActivity and adds a HostFragment whose LiveStreamNavigator opens post p10 in a given
 * state. It then captures the intent started for a result and builds LiveStreamActivity from it.
 * shownResult waits for the stream screen to finish, passes its result back to the feed, and reads
 * the dialog the navigator shows in response. A separate test sends post intervals through
 * LiveStreamTaskFragment and reads what the server received.
 */
package com.garlevio.android.voicestorm.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.MainTabActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.testing.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.util.Date;
import java.util.List;

import stubserver.LiveStreamRoutes;

public class LiveStreamActivityTest extends ServerTest {

    /** A screen part that opens live streams, as the feed and the post screen do. */
    public static class HostFragment extends Fragment {
        /**
         * Assigned after the fragment is attached; a result arriving before that would meet a null
         * navigator.
         */
        LiveStreamNavigator navigator;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Forwarding here is how the stream screen's result reaches the navigator, which turns
            // it into a dialog.
            navigator.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void signInWithToken() {
        // Only stores the fresh sign-in's token on the current user, so the screens' requests are
        // authorized.
        DsApiCurrentUser.getInstance().setAccessToken(signIn().token);
    }

    private MainTabActivity feed;
    private ShadowActivity.IntentForResult started;

    /** Opens p10, in the state that the app has for it, from a part of the feed: the stream screen. */
    private ActivityController<LiveStreamActivity> openFromTheFeed(String state) {
        signInWithToken();
        feed = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HostFragment part = new HostFragment();
        // commitNow attaches the fragment immediately, so the navigator can start activities from
        // it right away.
        feed.getSupportFragmentManager().beginTransaction().add(part, "part").commitNow();
        part.navigator = new LiveStreamNavigator(feed);
        DsApiPost post = LiveStreamNavigatorTest.loaded(server, "p10");
        // The app's local state decides which screen opens; the server's copy may differ, and the
        // refused-start test relies on that.
        post.liveStreamState = state;
        part.navigator.open(post);
        // The stream screen is built from the exact intent the navigator started, so it receives
        // the same post extras.
        started = shadowOf(feed).getNextStartedActivityForResult();
        return Robolectric.buildActivity(LiveStreamActivity.class, started.intent).setup();
    }

    /** Waits for the stream screen to close and hands its result to the feed: the message shown. */
    private String shownResult(LiveStreamActivity screen) throws Exception {
        waitFor(screen::isFinishing);
        // The screen must finish with result code 2; that result is handed to the feed with the
        // original intent, so the fragment takes it as the answer to its own request.
        assertEquals(2, shadowOf(screen).getResultCode());
        shadowOf(feed).receiveResult(started.intent, 2, shadowOf(screen).getResultIntent());
        return LiveStreamNavigatorTest.dialogMessage();
    }

    @Test
    public void runningStreamIsStartedAndItsRefusedConnectionReachesTheNavigator() throws Exception {
        // Both the server and the app say Running, so the start succeeds and the screen builds its
        // stream configuration.
        server.state.post("p10").liveStreamState = "Running";
        ActivityController<LiveStreamActivity> controller = openFromTheFeed("Running");
        LiveStreamActivity screen = controller.get();

        // The stream is set asynchronously, so the test waits for it before reading the
        // configuration.
        waitFor(() -> screen.stream != null);
        // The configuration points at the loopback host, port 8555, context "live" and the stream
        // name "post-p10", built from the post id.
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), screen.configuration.getHost());
        assertEquals(8555, screen.configuration.getPort());
        assertEquals("live", screen.configuration.getContextName());
        assertEquals("post-p10", screen.configuration.getStreamName());
        assertTrue(screen.videoView.getChildAt(0) instanceof SurfaceView);
        // Nothing accepts the connection, so the screen closes with result 2 and the navigator
        // shows the not-connected message.
        assertEquals(screen.getString(R.string.live_stream_error_not_connected), shownResult(screen));
        controller.destroy();
    }

    /**
     * The app believes p10 is Running while the server refuses to start it, so the screen still
     * closes with result 2 and the navigator falls back to the generic error.
     */
    @Test
    public void refusedStartEndsInTheNavigatorsErrorDialog() throws Exception {
        // The server's post is still Pending.
        assertEquals(context.getString(R.string.error_generic), shownResult(openFromTheFeed("Running").get()));
    }

    @Test
    public void postIntervalsReachTheServer() throws Exception {
        signInWithToken();
        // This test needs no stream screen, only an activity whose fragment manager can host the
        // task fragment.
        MainTabActivity feed = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        long sphereId = server.state.sphere.id;
        // Of the interval values 5, 10, null and 40, the null one must be left out of the request
        // entirely rather than sent as null.
        LiveStreamTaskFragment.getOrCreate(feed.getSupportFragmentManager()).startPostIntervals(sphereId, 10L, "Europe/Berlin",
                "watched", 5L, 10L, null, 40L, new Date(1_800_000_000_000L), new Date(1_800_003_600_000L));

        // The list fills as requests arrive, so it can be fetched before the wait.
        List<JsonObject> received = LiveStreamRoutes.intervals(server);
        waitFor(() -> received.size() == 1);
        JsonObject intervals = received.get(0);
        assertEquals(10L, intervals.get("postId").getAsLong());
        assertEquals("Europe/Berlin", intervals.get("timeZone").getAsString());
        assertEquals("watched", intervals.get("label").getAsString());
        assertEquals(40L, intervals.get("intervalFour").getAsLong());
        assertTrue(!intervals.has("intervalThree"));
        // Dates are sent as UTC strings with a numeric offset, not as epoch milliseconds.
        assertEquals("2027-01-15T08:00:00+0000", intervals.get("startDate").getAsString());
    }
}
