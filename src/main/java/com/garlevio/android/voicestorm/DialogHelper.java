/*
 * Shows an AlertDialog from a DialogFragment whose title, message and button are string resource
 * ids kept in its arguments. Builder collects the ids, and show adds the fragment under one fixed
 * tag. onCreateDialog rebuilds the dialog from the arguments each time the fragment creates it,
 * including after the screen is recreated. dismiss finds the fragment again by the same tag.
 */
package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A message dialog that stays when its screen is made anew: built with Builder, shown with
 * show(FragmentManager) and closed with dismiss(FragmentManager).
 */
public class DialogHelper extends DialogFragment {

    /**
     * Every dialog of this class uses this one tag, which is how dismiss finds the one that show
     * added.
     */
    private static final String TAG = DialogHelper.class.getName();

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setTitle(int resId) {
            args.putInt("title", resId);
            return this;
        }

        public Builder setMessage(int resId) {
            args.putInt("message", resId);
            return this;
        }

        public Builder setPositiveButton(int resId) {
            args.putInt("positive", resId);
            return this;
        }

        public DialogHelper show(FragmentManager manager) {
            DialogHelper dialog = new DialogHelper();
            // Keeping the ids in the arguments rather than in fields lets them survive recreation
            // of the fragment.
            dialog.setArguments(args);
            dialog.show(manager, TAG);
            return dialog;
        }
    }

    /** Closes the dialog that show() put up on this manager, if it is still there. */
    public static void dismiss(FragmentManager manager) {
        // A destroyed manager is not searched, so nothing is dismissed.
        Fragment dialog = manager.isDestroyed() ? null : manager.findFragmentByTag(TAG);
        // dismissAllowingStateLoss lets the close go through even after the activity has saved its
        // state.
        if (dialog instanceof DialogHelper) {
            ((DialogHelper) dialog).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // getInt returns 0 for a missing key, so 0 means this part was not set; resource ids are
        // never 0.
        if (args.getInt("title") != 0) {
            builder.setTitle(args.getInt("title"));
        }
        if (args.getInt("message") != 0) {
            builder.setMessage(args.getInt("message"));
        }
        if (args.getInt("positive") != 0) {
            // With a null click listener, pressing the button still closes the dialog, as
            // AlertDialog buttons do.
            builder.setPositiveButton(args.getInt("positive"), null);
        }
        return builder.create();
    }
}
