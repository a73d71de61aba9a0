/*
 * Title, message and icon go in the arguments bundle, which the fragment keeps when it is
 * recreated. Button texts and the listener are plain fields, set after newInstance and before the
 * dialog is created. Each button calls the matching listener method when a listener is set.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a picture, a title, a message and two buttons.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Tag for showing and finding the dialog in a fragment manager.
     */
    public static final String TAG = ConfirmDialog.class.getName();

    /** Hears which button was pressed. */
    public interface Listener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    /**
     * These three are not in the arguments. A fragment the system recreates has them null until
     * they are set again.
     */
    private Listener listener;
    private String positiveText;
    private String negativeText;

    public static ConfirmDialog newInstance(String title, String message, int drawable) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        // drawable is a drawable resource id, later used as the dialog's icon.
        args.putInt("drawable", drawable);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog reads the text only
     * once.
     */
    public void setPositiveButtonText(String text) {
        positiveText = text;
    }

    public void setNegativeButtonText(String text) {
        negativeText = text;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws when the dialog was made without newInstance.
        Bundle args = requireArguments();
        return new StyledAlertBuilder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setIcon(args.getInt("drawable"))
                .setPositiveButton(positiveText, (d, which) -> {
                    // Without a listener, the press calls nothing here.
                    if (listener != null) {
                        listener.onPositiveButtonClick();
                    }
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    if (listener != null) {
                        listener.onNegativeButtonClick();
                    }
                })
                .create();
    }
}
