/*
 * A square, numbered badge for one question in a survey progress row. The constructor shows the
 * one-based number (index 0 shows "1"), sizes the view size by size, and uses sizeMax as the
 * margin on every side. It takes the theme color with white text when the question is at or before
 * the furthest reached index or is the current one, and grey with black text otherwise.
 */
package com.garlevio.android.voicestorm.survey;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.android.voicestorm.VoiceStormApp;

public final class QuestionNumberView extends AppCompatTextView {
    public QuestionNumberView(Context context, int index, int currentIndex, int maxReachedIndex, int size, int sizeMax) {
        super(context);
        setText(Integer.toString(index + 1));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMargins(sizeMax, sizeMax, sizeMax, sizeMax);
        setLayoutParams(layoutParams);
        // Example: with maxReachedIndex 2 and currentIndex 4, indices 0 to 2 and 4 are active,
        // while 3 and 5 onward are inactive.
        if (index <= maxReachedIndex || index == currentIndex) {
            applyActiveStyle();
        } else {
            applyInactiveStyle();
        }
    }

    private final void applyActiveStyle() {
        setBackgroundColor(VoiceStormApp.getThemeColor());
        setTextColor(Color.WHITE);
    }

    private final void applyInactiveStyle() {
        setBackgroundColor(Color.parseColor("#D2D2D2"));
        setTextColor(Color.BLACK);
    }
}
