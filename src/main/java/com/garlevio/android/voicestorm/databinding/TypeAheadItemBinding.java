/*
 * Inflates type_ahead_item and pairs its selection CheckBox with a UserItemBinding bound to the
 * included userItem view, which shows a result's picture, name and email.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garlevio.appstore.webconnect.R;

/** Binding of type_ahead_item: one search result with its selection box. */
public class TypeAheadItemBinding {
    private final View root;
    public final CheckBox selectedCheckBox;
    public final UserItemBinding userItem;

    private TypeAheadItemBinding(View root) {
        this.root = root;
        selectedCheckBox = root.findViewById(R.id.selectedCheckBox);
        // The nested binding searches only inside userItem, so its ids do not clash with ids
        // elsewhere in this row.
        userItem = UserItemBinding.bind(root.findViewById(R.id.userItem));
    }

    public static TypeAheadItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is attached only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.type_ahead_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TypeAheadItemBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
