/*
 * Base class for server-backed tests. Before each test it starts a fresh replacement server,
 * installs a config provider for it, resets DsApiHelper and PostRepository, and counts the app's
 * queued and running jobs. After each test it waits a bounded time for those jobs, resets again,
 * runs what that posted to the main looper, restores the default provider and stops the server.
 * Helpers run worker-thread calls, drive the main looper until a condition holds, and search view
 * trees for text.
 */
package com.garlevio.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.LaunchActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.cache.DsApiHelper;
import com.garlevio.dsapi.v1.config.ApiConfig;
import com.garlevio.dsapi.v1.config.DefaultConfigProvider;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;
import stubserver.ServerConfigProvider;

/** Runs each test against a fresh replacement server, with the app's configuration pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ReplacementServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
        // The provider is installed before the reset, so the reset state is built while the test
        // server's configuration is in place.
        ApiConfig.setProvider(new ServerConfigProvider(server));
        context = RuntimeEnvironment.getApplication();
        DsApiHelper.reset(context);
        PostRepository.reset();
        // Adds one on each job added and subtracts one on each done, so stopServer can tell when
        // the app's background work has finished.
        VoiceStormApp.getInstance().getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobAdded(@NonNull Job job) {
                unfinishedJobs.incrementAndGet();
            }

            @Override
            public void onDone(@NonNull Job job) {
                unfinishedJobs.decrementAndGet();
            }
        });
    }

    /** The app's jobs that are queued or running: what they post must run in their own test. */
    private final AtomicInteger unfinishedJobs = new AtomicInteger();

    @After
    public void stopServer() throws InterruptedException {
        // Waits at most 5 seconds; if jobs are still running after that, teardown goes on anyway.
        long end = System.currentTimeMillis() + 5_000;
        while (unfinishedJobs.get() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        DsApiHelper.reset(context);
        // What the reset posts to the main thread runs now, before Robolectric drops it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Until the next setup, the configuration is the default one again.
        ApiConfig.setProvider(new DefaultConfigProvider());
        server.stop();
    }

    /** Runs a @WorkerThread call off the main thread, as the app does, and waits for it. */
    protected static <T> T onWorker(Callable<T> call) throws Exception {
        // A new single-thread executor for each call. A call taking over 30 seconds throws
        // TimeoutException, and an exception from the call comes back wrapped in
        // ExecutionException.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get(30, TimeUnit.SECONDS);
        } finally {
            worker.shutdown();
        }
    }

    /** Runs the main thread, frames included, until the condition holds. */
    protected static void settle(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Each round moves the main looper's clock forward 20 ms, so delayed messages and
            // frames run, not just what is already due.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Idles the main thread until the condition holds, while the app's workers run. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so one that already holds returns at once; otherwise the
        // main thread is idled every 10 ms for up to 30 seconds.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until the screen starts another activity, and returns its intent. */
    protected static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array while
        // the condition tests it.
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text view under root that shows the text, or null. */
    protected static TextView findText(View root, String text) {
        // contentEquals compares characters with any CharSequence, so styled text matches as plain
        // text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Depth-first in child order: returns the first match, and a view that is not a group has
        // no children to search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a view under root shows the text, such as a Snackbar's message. */
    protected static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    /** What the launcher does for a first start: signs in and takes the community's address. */
    protected DsApiLogin signIn() {
        return LaunchActivity.signIn();
    }

    /** Signs in as the launcher does on a first start and keeps the account: the user is signed in. */
    protected DsApiResponse<DsApiUser> signInAndSave() throws Exception {
        DsApiLogin login = signIn();
        // The token expiry is the one the login returned, so saveUser sees a valid token.
        return onWorker(() -> DsApiHelper.saveUser(context, login.token, login.expiration, login.refreshToken, login.deviceId));
    }
}
