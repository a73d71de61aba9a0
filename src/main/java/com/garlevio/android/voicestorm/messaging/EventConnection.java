package com.garlevio.android.voicestorm.messaging;

import android.util.Log;

import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEvents;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The connection that receives the server's realtime events while it runs: every two seconds it
 * asks the server for the events after the last one it got, and hands each one to EventRegistry
 * on its own thread.
 */
public final class EventConnection {

    private static final long POLL_INTERVAL_MILLIS = 2000;

    private static ScheduledExecutorService poller;

    private EventConnection() {
    }

    public static synchronized void start() {
        if (poller == null) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            long[] after = {0};
            executor.scheduleWithFixedDelay(() -> poll(executor, after), 0, POLL_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
            poller = executor;
        }
    }

    /** Stops asking; an answer still on its way is dropped. */
    public static synchronized void stop() {
        if (poller != null) {
            poller.shutdownNow();
            poller = null;
        }
    }

    private static void poll(ScheduledExecutorService executor, long[] after) {
        try {
            DsApiResponse<DsApiEvents> response = BroadcastRequests.getEvents(after[0]);
            if (!ApiResponses.isSuccessful(response)) {
                return;
            }
            for (DsApiEvents.Event event : response.result.events) {
                if (executor.isShutdown()) {
                    return;
                }
                after[0] = event.id;
                EventRegistry.getInstance().dispatch(event.name, event.data);
            }
        } catch (RuntimeException e) {
            // A failed request or listener must not end the polling.
            Log.w("EventConnection", "poll failed", e);
        }
    }
}
