package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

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

    /** Hides each view that exists (View.GONE). */
    public static void hideAll(android.view.View[] views) {
        for (android.view.View view : views) {
            if (view != null) {
                view.setVisibility(android.view.View.GONE);
            }
        }
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(android.text.TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
