/*
 * Hands each task to a Handler bound to the main looper. Tasks given from any thread therefore run
 * later on the main thread, one at a time, in the order they were posted.
 */
package com.garlevio.android.voicestorm.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread, in the order they were given.
 */
public class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(@NonNull Runnable command) {
        // Returns at once. The task runs on a later turn of the main loop, even when the caller is
        // already on the main thread.
        handler.post(command);
    }
}
