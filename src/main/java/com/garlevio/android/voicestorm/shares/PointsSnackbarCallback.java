/*
 * Shows a long snackbar with the points earned once the snackbar it is attached to is dismissed,
 * then detaches itself so it fires only once per attachment.
 */
package com.garlevio.android.voicestorm.shares;

import com.garlevio.appstore.webconnect.R;
import com.google.android.material.snackbar.Snackbar;

class PointsSnackbarCallback extends Snackbar.Callback {
    final ScheduledPostsFragment fragment;
    final int points;

    PointsSnackbarCallback(final ScheduledPostsFragment fragment, final int points) {
        this.fragment = fragment;
        this.points = points;
    }

    @Override
    public void onDismissed(final Snackbar transientBottomBar, final int event) {
        super.onDismissed(transientBottomBar, event);
        transientBottomBar.removeCallback(this);

        // The fragment may be detached by the time the first snackbar closes, and getView and
        // getString need it attached, so nothing is shown then.
        if (fragment.isAdded()) {
            Snackbar.make(fragment.getView(), fragment.getString(R.string.scheduled_post_points_earned_format, points), Snackbar.LENGTH_LONG).show();
        }
    }
}
