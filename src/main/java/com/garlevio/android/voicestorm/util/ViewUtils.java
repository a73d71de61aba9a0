/*
 * Creates and adjusts the app's plain views. It builds padded text rows and dialog title and
 * message views through TextViewBuilder. It also shows toasts, makes tints and enabled/disabled
 * colour lists, searches a view tree for a label, and sets visibility. All text views take their
 * typeface from getTypeface, which returns null, so they use the platform font. Every method works
 * only on the views and context passed in and keeps no state.
 */
package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;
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
        // The cast truncates instead of rounding, unlike ObjectUtils.dpToPx: 12 dp at density
        // 2.625 gives 31 px here, and 32 px there.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        TypedValue background = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        // The attribute is resolved to a drawable resource id for the theme's press feedback.
        view.setBackgroundResource(background.resourceId);
        return view;
    }

    /** A message in a dialog or an empty list: body text with padding. */
    public static TextView createMessageView(Context context, CharSequence message) {
        TextView view = new TextViewBuilder(context).build();
        view.setText(message);
        return view;
    }

    /** A dialog's title: larger, bold text with padding. */
    public static View createTitleView(Context context, CharSequence title) {
        // Starts from the builder's 16 sp text and padding, then raises only the size to 20 sp.
        TextView view = new TextViewBuilder(context).build();
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // With a null typeface, setTypeface(tf, style) falls back to the default typeface in bold.
        view.setTypeface(getTypeface(context), Typeface.BOLD);
        return view;
    }

    public static void setTextAppearance(TextView view, int style) {
        TextViewCompat.setTextAppearance(view, style);
    }

    /** The app's text typeface, or null for the platform's. */
    public static Typeface getTypeface(Context context) {
        return null;
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static ColorStateList getTint(int color) {
        return ColorStateList.valueOf(color);
    }

    /** True when a TextView inside the group shows the string. */
    public static boolean containsLabel(ViewGroup group, int stringId) {
        CharSequence label = group.getContext().getText(stringId);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // && binds tighter than ||: a TextView with equal text, or any nested group that
            // contains one, ends the depth-first search at the first match; comparing as strings
            // ignores any styling spans.
            if (child instanceof TextView && label.toString().contentEquals(((TextView) child).getText())
                    || child instanceof ViewGroup && containsLabel((ViewGroup) child, stringId)) {
                return true;
            }
        }
        return false;
    }

    /** Builds the app's plain text views: wrapping body text with padding. */
    public static class TextViewBuilder {
        private final Context context;

        public TextViewBuilder(Context context) {
            this.context = context;
        }

        public TextView build() {
            TextView view = new TextView(context);
            int padding = ObjectUtils.dpToPx(context, 16);
            // 16 dp at the sides and half of that above and below: at density 2 that is 32 px left
            // and right, 16 px top and bottom.
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTypeface(getTypeface(context));
            return view;
        }
    }

    /** Animates the changes that follow in the group's children. */
    public static void beginTransition(ViewGroup group) {
        // Must be called before the layout changes of the same frame; the transition animates from
        // the layout before them to the one after.
        TransitionManager.beginDelayedTransition(group);
    }

    /** A short message over the screen. */
    public static void showMessage(Activity activity, CharSequence message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** Animates adding, moving and removing rows, but does not flash rows that only changed. */
    public static RecyclerView.ItemAnimator createItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Without this, notifyItemChanged would crossfade the old and new row.
        animator.setSupportsChangeAnimations(false);
        return animator;
    }

    /** The colour when enabled, a faded copy of it when disabled. */
    public static ColorStateList getColorStateList(Context context, int color) {
        // The first matching state set wins, so the disabled entry must come before the empty set,
        // which matches every state. The disabled colour keeps red, green and blue and sets alpha
        // to 0x61, i.e. 97 of 255.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{(color & 0x00ffffff) | 0x61000000, color});
    }

    /** Hides each view that exists (View.GONE). */
    public static void hideAll(android.view.View[] views) {
        for (android.view.View view : views) {
            // Null entries are skipped.
            if (view != null) {
                view.setVisibility(android.view.View.GONE);
            }
        }
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        // Null and empty text both hide the view; the text is set in either case.
        view.setVisibility(android.text.TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
