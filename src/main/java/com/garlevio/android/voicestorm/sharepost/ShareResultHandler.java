package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.appstore.webconnect.R;

/**
 * Tells the user how the share screen (SharePostActivity) ended: shared, with the points earned,
 * or failed, with the reason. A cancelled share says nothing.
 */
public final class ShareResultHandler {
    public static final String DIALOG_TAG = ShareResultHandler.class.getName() + ".DIALOG_TAG";

    private ShareResultHandler() {
    }

    public static void handleResult(int resultCode, Intent data, FragmentManager fragmentManager) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("resultCode", resultCode);
        args.putInt(SharePostActivity.POINTS, data.getIntExtra(SharePostActivity.POINTS, 0));
        args.putString(SharePostActivity.ERROR, data.getStringExtra(SharePostActivity.ERROR));
        ResultDialog dialog = new ResultDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, DIALOG_TAG);
    }

    /** The message, as a dialog so that it outlives the screen being made anew. */
    public static class ResultDialog extends AppCompatDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle args = requireArguments();
            int points = args.getInt(SharePostActivity.POINTS);
            String error = args.getString(SharePostActivity.ERROR);
            String message = args.getInt("resultCode") != Activity.RESULT_OK
                    ? getString(R.string.share_post_failed, error != null ? error : getString(R.string.error_generic))
                    : points > 0 ? getString(R.string.share_post_done_points, points) : getString(R.string.share_post_done);
            return new AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
