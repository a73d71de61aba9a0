package com.garlevio.android.voicestorm.activity;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple dialogs with one OK button.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** A message; with finishOnClose the screen closes with the dialog. */
    public static AlertDialog showMessage(Activity activity, CharSequence message, boolean finishOnClose) {
        return show(activity, null, message, finishOnClose);
    }

    /** A message under the alert title; with finishOnClose the screen closes with the dialog. */
    public static AlertDialog showAlert(Activity activity, CharSequence message, boolean finishOnClose) {
        return show(activity, activity.getString(android.R.string.dialog_alert_title), message, finishOnClose);
    }

    private static AlertDialog show(Activity activity, CharSequence title, CharSequence message, boolean finishOnClose) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> {
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .show();
        return dialog;
    }
}
