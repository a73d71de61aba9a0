package com.garlevio.android.voicestorm.submit;

/**
 * Keeps the draft that was handed out last; FRAGMENT_TAG is the title of the description step.
 */
public final class SubmitStateManager {

    public static final String FRAGMENT_TAG = "Description";

    private static SubmitDraft draft;

    private SubmitStateManager() {
    }

    public static void attachDraft(SubmitDraft submitDraft) {
        draft = submitDraft;
    }
}
