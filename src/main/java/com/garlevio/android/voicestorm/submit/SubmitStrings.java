/*
 * The title is a compile-time constant, and the private constructor prevents instances.
 */
package com.garlevio.android.voicestorm.submit;

/**
 * Texts of the submit steps; IMAGES_TITLE is the title of the selected-images step.
 */
public final class SubmitStrings {

    public static final String IMAGES_TITLE = "Images";

    private SubmitStrings() {
    }
}
