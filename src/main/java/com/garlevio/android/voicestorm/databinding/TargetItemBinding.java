/*
 * Inflates target_item and shows one target's name with a CheckBox whose visibility and state come
 * from a TargetSource. setTarget and setSource both call bindSelection, which waits until both are
 * present. They may therefore be called in either order, and the box is updated when either one
 * changes.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlevio.android.voicestorm.submit.source.TargetSource;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

/**
 * Binding of target_item: a target's row. A target with children opens them and has no check box;
 * any other is checked while chosen.
 */
public class TargetItemBinding {
    private final View root;
    public final CheckBox checkBox;
    public final TextView name;
    private DsApiTargetInfoOverview target;
    private TargetSource source;
    private long parentId;

    private TargetItemBinding(View root) {
        this.root = root;
        checkBox = root.findViewById(R.id.checkBox);
        name = root.findViewById(R.id.name);
    }

    public static TargetItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.target_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TargetItemBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setTarget(DsApiTargetInfoOverview target) {
        this.target = target;
        name.setText(target.name);
        bindSelection();
    }

    public void setSource(TargetSource source) {
        this.source = source;
        bindSelection();
    }

    /** The target whose children the row is listed among. */
    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    private void bindSelection() {
        // With either piece missing there is nothing to decide yet; setTarget has already set the
        // name.
        if (target == null || source == null) {
            return;
        }
        // Example: a target with children hides the box and unchecks it. One without children
        // shows the box, checked when source.isTargetSelected returns true.
        boolean opens = source.hasChildren(target.id);
        checkBox.setVisibility(opens ? View.GONE : View.VISIBLE);
        checkBox.setChecked(!opens && source.isTargetSelected(target));
    }
}
