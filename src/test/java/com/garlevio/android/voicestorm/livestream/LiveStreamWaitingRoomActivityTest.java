/*
 * Robolectric tests of the live-stream waiting room, run against the server that ServerTest
 * provides. open() loads post p10 on the server through LiveStreamNavigatorTest.loaded and builds
 * a room from an intent carrying that post id. It records each controller so that closeRooms
 * destroys every room after each test. Tests move the room on either by dispatching a state-change
 * event straight to EventRegistry or by changing server state once notifications have started.
 * They advance main-looper time and read the next started activity from the room's shadow.
 */
package com.garlevio.android.voicestorm.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garlevio.android.voicestorm.AppNotificationManager;
import com.garlevio.android.voicestorm.DialogHelper;
import com.garlevio.android.voicestorm.activity.MainTabActivity;
import com.garlevio.android.voicestorm.messaging.EventRegistry;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.testing.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class LiveStreamWaitingRoomActivityTest extends ServerTest {

    /**
     * Holds every controller that open() built, so closeRooms can destroy all of them, including a
     * second room opened within the same test.
     */
    private final List<ActivityController<LiveStreamWaitingRoomActivity>> rooms = new ArrayList<>();

    private LiveStreamWaitingRoomActivity open() {
        LiveStreamNavigatorTest.loaded(server, "p10");
        Intent intent = new Intent(context, LiveStreamWaitingRoomActivity.class)
                .putExtra("com.garlevio.android.voicestorm.PostId", "p10");
        rooms.add(Robolectric.buildActivity(LiveStreamWaitingRoomActivity.class, intent).setup());
        // Returns the activity that was just added, so each call gives a separate room for the
        // same post.
        return rooms.get(rooms.size() - 1).get();
    }

    /** Signs in and starts what the feed starts: the notifications and the server's events. */
    private void listening() throws Exception {
        signInAndSave();
        AppNotificationManager.getInstance().start();
    }

    private static void becomesRunning() {
        // Dispatches a livestreamstatechange event for post p10 with state Running directly
        // through EventRegistry, so these tests need no server push.
        EventRegistry.getInstance().dispatch("livestreamstatechange", "{\"id\":\"p10\",\"state\":\"Running\"}");
    }

    @After
    public void closeRooms() {
        for (ActivityController<LiveStreamWaitingRoomActivity> room : rooms) {
            // Destroys each room at the end of its test, so no room outlives the test that opened
            // it.
            room.destroy();
        }
    }

    @Test
    public void showsTheStartAndWelcomesOnlyOnce() {
        TimeZone zone = TimeZone.getDefault();
        // The expected date and time strings assume UTC, so the default zone is swapped here and
        // restored in the finally block for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            LiveStreamWaitingRoomActivity room = open();
            assertEquals("All-hands live stream", ((TextView) room.findViewById(R.id.titleText)).getText().toString());
            assertEquals("December 20, 2026", ((TextView) room.findViewById(R.id.dateText)).getText().toString());
            // Some time formatters put a narrow no-break space (U+202F) before AM/PM, and
            // replacing it with a plain space lets the comparison hold either way.
            assertEquals("at 4:00 PM", ((TextView) room.findViewById(R.id.timeText)).getText().toString().replace('\u202f', ' '));
            assertEquals(View.GONE, room.findViewById(R.id.hiddenView).getVisibility());
            assertTrue(room.getSupportFragmentManager().getFragments().get(0) instanceof DialogHelper);
            assertEquals(room.getString(R.string.live_stream_waiting_welcome_message), LiveStreamNavigatorTest.dialogMessage());

            // A second room for the same post opens with no fragment at all, which shows that the
            // welcome dialog from the first room is not repeated.
            assertTrue(open().getSupportFragmentManager().getFragments().isEmpty());
            room.findViewById(R.id.closeButton).performClick();
            assertTrue(room.isFinishing());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void runningEventOpensTheLiveStreamOnceASecondLater() throws Exception {
        listening();
        LiveStreamWaitingRoomActivity room = open();
        becomesRunning();
        becomesRunning();

        // Two Running events were dispatched. After 999 ms nothing has started, and the last 1 ms
        // brings the total to one second, when exactly one LiveStreamActivity starts. The final
        // null check shows that the duplicate event started nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(room).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p10", started.getStringExtra("com.garlevio.android.voicestorm.PostId"));
        // FLAG_ACTIVITY_FORWARD_RESULT passes the room's result target on to the live stream, so
        // whoever opened the room gets the stream's result.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(room.isFinishing());
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void theServerStartingTheStreamMovesTheRoomOn() throws Exception {
        signInAndSave();
        // Here the main tab screen starts the notification manager, unlike listening(), which
        // starts it directly; waitFor blocks until isStarted reports true.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(AppNotificationManager.getInstance()::isStarted);
        LiveStreamWaitingRoomActivity room = open();
        // Only the server's state changes, so the room can learn of it only through the server.
        // The loop advances the main looper 100 ms on each poll until the room finishes.
        server.state.post("p10").liveStreamState = "Running";

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return room.isFinishing();
        });
        assertEquals(LiveStreamActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedRoomOpensNothing() throws Exception {
        listening();
        LiveStreamWaitingRoomActivity room = open();
        // The room is closed before the Running event arrives. Two seconds, twice the one-second
        // delay, then pass with no activity started.
        room.findViewById(R.id.closeButton).performClick();
        becomesRunning();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(room).getNextStartedActivity());
    }
}
