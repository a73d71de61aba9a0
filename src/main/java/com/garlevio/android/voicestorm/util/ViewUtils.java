package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds and styles the app's simple views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** A text row of list-item height that can be tapped. */
    public static TextView createTextView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        TypedValue background = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        view.setBackgroundResource(background.resourceId);
        return view;
    }

    /** Animates the changes that follow in the group's children. */
    public static void beginTransition(ViewGroup group) {
        TransitionManager.beginDelayedTransition(group);
    }

    /** The colour when enabled, a faded copy of it when disabled. */
    public static ColorStateList colorStateListOf(Context context, int color) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{(color & 0x00ffffff) | 0x61000000, color});
    }

    /** A short message over the screen. */
    public static void showMessage(Activity activity, CharSequence message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
