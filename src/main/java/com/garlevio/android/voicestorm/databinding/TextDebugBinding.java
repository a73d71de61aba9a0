/*
 * Inflates text_debug and exposes its ScrollView and TextView.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlevio.appstore.webconnect.R;

/** Binding of text_debug: a scrolling text. */
public class TextDebugBinding {
    private final View root;
    public final ScrollView scrollView;
    public final TextView textView;

    private TextDebugBinding(View root) {
        this.root = root;
        scrollView = root.findViewById(R.id.scrollView);
        textView = root.findViewById(R.id.textView);
    }

    public static TextDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is attached only when attachToParent is true, and then parent must be non-null.
        // Otherwise parent only supplies layout params.
        View root = inflater.inflate(R.layout.text_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TextDebugBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
