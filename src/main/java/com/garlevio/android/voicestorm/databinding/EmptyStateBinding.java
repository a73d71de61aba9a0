/*
 * Inflates empty_state and holds its one message TextView, which the caller fills.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlevio.appstore.webconnect.R;

/** Binding of empty_state: the message a list shows when it has no rows. */
public class EmptyStateBinding {
    private final View root;
    public final TextView messageText;

    private EmptyStateBinding(View root) {
        this.root = root;
        // findViewById gives null if the layout has no view with this id, and messageText is then
        // null.
        messageText = root.findViewById(R.id.messageText);
    }

    public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is added to parent only when attachToParent is true, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new EmptyStateBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
