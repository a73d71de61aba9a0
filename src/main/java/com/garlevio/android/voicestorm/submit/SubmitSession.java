package com.garlevio.android.voicestorm.submit;

/**
 * One visit to the submit screen, as ComponentSupplier hands it out.
 */
public class SubmitSession {
}
