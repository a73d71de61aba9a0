package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcelable;

/**
 * A result handler that can travel in a Bundle: call hands it the screen and the results.
 */
public interface Callback extends Parcelable {
    void call(Activity activity, Object... args);
}
