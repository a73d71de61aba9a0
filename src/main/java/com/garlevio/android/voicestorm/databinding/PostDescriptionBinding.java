/*
 * Inflates post_description and exposes its one EditText for the description.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garlevio.appstore.webconnect.R;

/** Binding of post_description: the description step's text field. */
public class PostDescriptionBinding {
    private final View root;
    public final EditText descriptionText;

    private PostDescriptionBinding(View root) {
        this.root = root;
        descriptionText = root.findViewById(R.id.descriptionText);
    }

    public static PostDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params.
        // attachToParent true adds it by hand and then needs a non-null parent.
        View root = inflater.inflate(R.layout.post_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PostDescriptionBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
