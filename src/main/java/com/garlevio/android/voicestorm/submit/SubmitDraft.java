package com.garlevio.android.voicestorm.submit;

/**
 * The post being written, as ModelSupplier hands it out.
 */
public class SubmitDraft {
}
