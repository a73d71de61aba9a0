/*
 * Inflates tag_item, labels its CheckBox with a tag and checks it according to the
 * TagSelectionListener. The listener must be set before setTag, because setTag is the only place
 * that asks it for the checked state and setListener does not re-apply it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garlevio.android.voicestorm.submit.source.TagSelectionListener;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

/** Binding of tag_item: a tag's row, checked while the tag is chosen. */
public class TagItemBinding {
    private final View root;
    public final CheckBox checkBox;
    public final View indicator;
    private TagSelectionListener listener;

    private TagItemBinding(View root) {
        this.root = root;
        checkBox = root.findViewById(R.id.checkBox);
        indicator = root.findViewById(R.id.indicator);
    }

    public static TagItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TagItemBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setListener(TagSelectionListener listener) {
        this.listener = listener;
    }

    /** Shows the tag's text (its value, else its name) and whether it is chosen. */
    public void setTag(DsApiPostTag tag) {
        // Example: a tag whose value is null and whose name is "Sales" shows "Sales".
        // TextUtils.isEmpty also treats an empty value as missing.
        checkBox.setText(!TextUtils.isEmpty(tag.value) ? tag.value : tag.name);
        if (listener != null) {
            // Without a listener the checked state is left as it was.
            checkBox.setChecked(listener.isTagSelected(tag));
        }
    }
}
