/*
 * Exercises UsageTracker and CrashReporting against the test server: each test signs in first,
 * drives the tracker through activity lifecycles or direct calls, then reads the events the server
 * recorded through PostRoutes, grouped by kind. awaitEvent waits until the event at a given index
 * of a kind has arrived and returns its JSON body, so events are checked in arrival order. Events
 * reach the server after the tracker calls return, which is why the tests wait, and why they sleep
 * before checking that nothing more was sent.
 */
package com.garlevio.android.voicestorm.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.testing.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.PostRoutes;
import stubserver.ReplacementServer;

/** What the app tells the server about its use: the app session, post views and the feed's load time. */
public class UsageTrackerTest extends ServerTest {

    @Before
    public void signInFirst() throws Exception {
        signInAndSave();
    }

    private JsonObject awaitEvent(String kind, int index) throws InterruptedException {
        // The condition is size greater than index so that get(index) below is in range; index 1
        // means the second event of that kind.
        waitFor(() -> PostRoutes.of(server).events(kind).size() > index);
        return PostRoutes.of(server).events(kind).get(index).body;
    }

    @Test
    public void appSessionIsSentWhenTheAppGoesToTheBack() throws Exception {
        ActivityController<PinchToZoomActivity> first = Robolectric.buildActivity(PinchToZoomActivity.class).setup();
        // Pausing and stopping the only started activity is what ends the first session, before
        // the second activity exists.
        first.pause().stop();
        // The app comes back from a notification while the first session is still being sent.
        Intent fromNotification = new Intent(context, PinchToZoomActivity.class)
                .putExtra("com.garlevio.android.voicestorm.NotificationId", 42L);
        // The second activity is created and started but never resumed, and it carries the
        // notification id 42 that the second session must report as its detail.
        ActivityController<PinchToZoomActivity> second = Robolectric.buildActivity(PinchToZoomActivity.class, fromNotification)
                .create().start();

        JsonObject organic = awaitEvent("session", 0);
        assertEquals("Organic", organic.get("reason").getAsString());
        assertTrue(organic.get("seconds").getAsInt() >= 0);
        assertTrue(organic.has("start"));
        // The job that sent the first session finishes while the second one runs.
        Thread.sleep(300);
        // Draining the main looper after the sleep lets callbacks posted by the finished job run
        // before the second session is ended by stop().
        shadowOf(Looper.getMainLooper()).idle();

        second.stop();
        JsonObject notification = awaitEvent("session", 1);
        assertEquals("Notification", notification.get("reason").getAsString());
        // The long extra 42 comes back as the string "42" in the detail field.
        assertEquals("42", notification.get("detail").getAsString());
    }

    @Test
    public void postViewIsTimedAndSent() throws Exception {
        // The post is round-tripped through the server's JSON and the API mapper, so the tracker
        // gets a DsApiPost built the same way as from a server response.
        String json = ReplacementServer.GSON.toJson(server.state.post("p1"));
        DsApiPost post = ApiResponses.getMapper().fromJson(json, DsApiPost.class);

        // Starting and stopping at once gives a view of about zero seconds, which is why only
        // seconds >= 0 is asserted; "7" is the detail that must come back.
        UsageTracker.getInstance().startPostView(post, DsApiEnums.UserActivityReasonEnum.Organic, "7");
        UsageTracker.getInstance().stopPostView(post);

        JsonObject view = awaitEvent("postView", 0);
        assertEquals("p1", PostRoutes.of(server).events("postView").get(0).id);
        assertEquals("7", view.get("detail").getAsString());
        assertTrue(view.has("sessionId"));
        assertTrue(view.get("seconds").getAsInt() >= 0);
    }

    @Test
    public void feedLoadTimeIsSentOncePerStart() throws Exception {
        UsageTracker.getInstance().onFeedLoaded();
        // The second onFeedLoaded must not send another event; the sleep further down gives a
        // stray second event time to arrive before the count of one is checked.
        UsageTracker.getInstance().onFeedLoaded();

        JsonObject event = awaitEvent("event", 0);
        assertEquals("App Launch", event.get("category").getAsString());
        assertEquals("Startup Time", event.get("action").getAsString());
        assertTrue(Double.parseDouble(event.get("label").getAsString()) >= 0);
        assertEquals("false", event.getAsJsonObject("properties").get("isBiometricAuthenticationEnabled").getAsString());
        Thread.sleep(300);
        assertEquals(1, PostRoutes.of(server).events("event").size());

        // A restarted timer counts from the restart, not on from the first start.
        UsageTracker.getInstance().startFeedLoadTimer();
        UsageTracker.getInstance().onFeedLoaded();
        // The second load time must be smaller than the first, which only holds if
        // startFeedLoadTimer reset the start time.
        assertTrue(Double.parseDouble(awaitEvent("event", 1).get("label").getAsString())
                < Double.parseDouble(event.get("label").getAsString()));
    }

    @Test
    public void crashReportingReachesItsStandInOnlyWhenEnabled() {
        // Before setEnabled(true), init and setUserIdentifier must log nothing under the
        // Crashlytics tag.
        CrashReporting.init(context);
        CrashReporting.setUserIdentifier("before");
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());

        CrashReporting.setEnabled(true);
        try {
            CrashReporting.init(context);
            CrashReporting.setUserIdentifierRange(10, 20);
            // The range 10 and 20 is logged as "User: 10-20" once reporting is enabled and
            // initialised again.
            assertEquals("User: 10-20", ShadowLog.getLogsForTag("Crashlytics").get(0).msg);
        } finally {
            // Resetting in finally keeps the enabled flag from leaking into later tests when an
            // assertion above fails.
            CrashReporting.setEnabled(false);
        }
    }
}
