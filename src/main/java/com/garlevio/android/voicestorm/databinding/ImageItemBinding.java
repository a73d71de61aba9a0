/*
 * Inflates image_item and keeps its image, overlay and check box views, leaving their content and
 * state to the caller.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garlevio.appstore.webconnect.R;

/** Binding of image_item: one cell of the image picker's grid. */
public class ImageItemBinding {
    private final View root;
    public final ImageView image;
    public final View overlay;
    public final CheckBox checkBox;

    private ImageItemBinding(View root) {
        this.root = root;
        image = root.findViewById(R.id.image);
        overlay = root.findViewById(R.id.overlay);
        checkBox = root.findViewById(R.id.checkBox);
    }

    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is attached only when attachToParent is true, and then parent must be non-null.
        // Otherwise parent only supplies layout params.
        View root = inflater.inflate(R.layout.image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ImageItemBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
