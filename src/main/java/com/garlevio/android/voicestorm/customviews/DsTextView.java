/*
 * An AppCompat text view with the code and layout-inflation constructors only, adding no behaviour
 * of its own.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view.
 */
public class DsTextView extends AppCompatTextView {
    public DsTextView(Context context) {
        super(context);
    }

    public DsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
