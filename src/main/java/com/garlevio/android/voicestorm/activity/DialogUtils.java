package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;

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
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> {
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .show();
    }

    /** The result of a dialog fragment (see ScheduleDialogFragment): its arguments plus RESULT_CODE_KEY. */
    public interface Callback {
        void onDialogButtonPressed(Bundle bundle);
    }

    /** The button that closed the dialog, as DialogInterface names it (-1 = positive). */
    public static final String RESULT_CODE_KEY = DialogUtils.class.getName() + ".RESULT_CODE";
}
