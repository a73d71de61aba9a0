/*
 * Each call to attachSession overwrites the single static reference, so only the latest session is
 * kept, and passing null clears it.
 */
package com.garlevio.android.voicestorm.submit;

/**
 * Keeps the submit session that was handed out last.
 */
public final class SubmitSessionManager {

    private static SubmitSession session;

    private SubmitSessionManager() {
    }

    public static void attachSession(SubmitSession submitSession) {
        session = submitSession;
    }
}
