/*
 * Keeps one static draft reference, replaced on every attachDraft call; the private constructor
 * prevents instances.
 */
package com.garlevio.android.voicestorm.submit;

/**
 * Keeps the draft that was handed out last; DESCRIPTION_TITLE is the title of the description step.
 */
public final class SubmitStateManager {

    public static final String DESCRIPTION_TITLE = "Description";

    /**
     * Shared by the whole process; a later attach discards the earlier draft reference.
     */
    private static SubmitDraft draft;

    private SubmitStateManager() {
    }

    public static void attachDraft(SubmitDraft submitDraft) {
        draft = submitDraft;
    }
}
