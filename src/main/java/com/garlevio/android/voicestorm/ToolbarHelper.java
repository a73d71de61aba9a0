/*
 * Finds, creates or removes the category spinner inside the activity's R.id.toolbar.
 * findCategorySpinner inflates the spinner on first use, and clearSpinner removes it, so the next
 * call inflates a fresh one.
 */
package com.garlevio.android.voicestorm;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garlevio.appstore.webconnect.R;

/**
 * The category spinner that the feed puts in the screen's toolbar.
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    /** The toolbar's category spinner, added when it has none. */
    public static Spinner findCategorySpinner(AppCompatActivity activity) {
        Spinner spinner = getCategorySpinner(activity);
        if (spinner == null) {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // Inflating with the toolbar as parent but not attaching gives the holder the
            // toolbar's layout params before addView. This path requires the activity to have an
            // R.id.toolbar, because a null from getCategorySpinner can also mean the toolbar is
            // missing.
            View holder = LayoutInflater.from(toolbar.getContext()).inflate(R.layout.toolbar_category_spinner, toolbar, false);
            toolbar.addView(holder);
            spinner = holder.findViewById(R.id.category_spinner);
        }
        return spinner;
    }

    /** The toolbar's category spinner, or null. */
    public static Spinner getCategorySpinner(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar != null ? toolbar.findViewById(R.id.category_spinner) : null;
    }

    public static void clearSpinner(Toolbar toolbar) {
        View spinner = toolbar.findViewById(R.id.category_spinner);
        if (spinner != null) {
            // Removes the view that holds the spinner rather than the spinner alone, so the whole
            // inflated holder leaves the toolbar.
            toolbar.removeView((View) spinner.getParent());
        }
    }
}
