/*
 * Holds one main-thread executor for the whole process, created when the class loads and shared by
 * every caller of mainThread.
 */
package com.garlevio.android.voicestorm.executor;

/**
 * The app's shared executors.
 */
public final class AppExecutors {

    private static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

    private AppExecutors() {
    }

    public static MainThreadExecutor mainThread() {
        return MAIN_THREAD;
    }
}
