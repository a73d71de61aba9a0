/*
 * Checks the notification and user-activity jobs against the stub server that the tests share
 * through ServerTest, reading back what PostRepository keeps. Each test signs in first. It then
 * either starts AppNotificationManager or pushes a job through the app's JobManager with run. run
 * blocks on a latch tied to that job's onDone callback, then drains the main looper, so work
 * posted there has landed before the assertions read the repository. ids reduces a notification
 * list to one id per entry, so order can be checked in a single assertion.
 */
package com.garlevio.android.voicestorm.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.garlevio.android.voicestorm.AppNotificationManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NotificationsAndActivityTest extends ServerTest {

    @Before
    public void signInUser() throws Exception {
        // Every test here needs a signed-in, saved user before any job talks to the server.
        signInAndSave();
    }

    /** Runs the job on the app's queue and waits until its callbacks have run. */
    private void run(Job job) throws Exception {
        JobManager jobs = VoiceStormApp.getInstance().getJobManager();
        // The latch counts down once, for this job only; the identity check below ignores other
        // jobs finishing on the shared queue.
        CountDownLatch done = new CountDownLatch(1);
        jobs.addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job finished) {
                if (finished == job) {
                    done.countDown();
                }
            }
        });
        jobs.addJobInBackground(job);
        // Fails the test, rather than hanging it, if the job never reports done within 30 seconds.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // onDone can fire before results posted to the main thread are handled, so idling the
        // Robolectric main looper runs them before the repository is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Long> ids(DsApiUserNotifications list) {
        List<Long> ids = new ArrayList<>();
        for (DsApiUserNotification notification : list.notifications) {
            // Only the first of each entry's notificationIds is taken, so an entry holding several
            // ids shows up once, and an entry with an empty id list would throw.
            ids.add(notification.notificationIds.get(0));
        }
        return ids;
    }

    @Test
    public void startingTheNotificationsFetchesTheUsersList() throws Exception {
        AppNotificationManager.getInstance().start();
        // start returns before the fetch finishes, so the test polls until a list is stored under
        // the NOTIFICATIONS key.
        waitFor(() -> PostRepository.getNotifications(AppNotificationManager.NOTIFICATIONS) != null);

        DsApiUserNotifications list = PostRepository.getNotifications(AppNotificationManager.NOTIFICATIONS);
        // The list is newest first: afterId holds the newest id (9004) and beforeId the oldest
        // (9001).
        assertEquals(Arrays.asList(9004L, 9003L, 9002L, 9001L), ids(list));
        assertEquals(9004L, list.cursors.afterId);
        assertEquals(9001L, list.cursors.beforeId);
    }

    @Test
    public void anOlderPageJoinsTheFirstOne() throws Exception {
        // Judging by the result, this call fetches the two newest entries, 9004 and 9003, and
        // stores them under key 7.
        run(new GetNotificationsJob(context, 7, null, null, 2, "test"));
        assertEquals(Arrays.asList(9004L, 9003L), ids(PostRepository.getNotifications(7)));

        // Passing 9003 asks for the page below it; the new page is appended to the stored one
        // rather than replacing it, giving four ids, and beforeId moves down to 9001.
        run(new GetNotificationsJob(context, 7, null, 9003L, 2, "test"));
        DsApiUserNotifications list = PostRepository.getNotifications(7);
        assertEquals(Arrays.asList(9004L, 9003L, 9002L, 9001L), ids(list));
        assertEquals(9001L, list.cursors.beforeId);
    }

    @Test
    public void userActivityIsKeptOnlyWhenTheServerTookIt() throws Exception {
        run(new UserActivityJob(context, 1, "act1", 1001, 1000L, true));
        PostRepository.ActivityState state = PostRepository.getActivity("act1");
        assertTrue(state.published);
        assertEquals(1000L, state.timestamp);

        // Expiring the access tokens makes the server refuse the second update, so the stored
        // state must keep published true from the first run rather than take the rejected call's
        // false.
        server.state.expireAccessTokens();
        run(new UserActivityJob(context, 1, "act1", 1001, 2000L, false));
        assertTrue(PostRepository.getActivity("act1").published);
    }
}
