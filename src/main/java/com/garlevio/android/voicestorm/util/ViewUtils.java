package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;
import android.content.res.ColorStateList;
import android.graphics.Color;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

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

    /** Animates adding, moving and removing rows, but does not flash rows that only changed. */
    public static RecyclerView.ItemAnimator createItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        return animator;
    }

    /** A tint that is the colour when checked, grey when not and light grey when disabled. */
    public static ColorStateList getColorStateList(Context context, int color) {
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, {}},
                new int[]{Color.LTGRAY, color, Color.GRAY});
    }

    /** A padded text that tells the user something, as in an empty list or a dialog. */
    public static TextView createMessageView(Context context, CharSequence message) {
        TextView view = new TextView(context);
        view.setText(message);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
