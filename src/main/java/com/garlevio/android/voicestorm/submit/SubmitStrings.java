package com.garlevio.android.voicestorm.submit;

/**
 * Texts of the submit steps; FRAGMENT_TAG is the title of the selected-images step.
 */
public final class SubmitStrings {

    public static final String FRAGMENT_TAG = "Images";

    private SubmitStrings() {
    }
}
