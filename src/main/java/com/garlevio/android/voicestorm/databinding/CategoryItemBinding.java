/*
 * Inflates category_item and looks up its child views once, exposing them as fields for the
 * selection adapter to fill. setState then shows either the Select button or the open/close arrow,
 * according to the adapter's display state.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.android.voicestorm.submit.adapter.BaseSelectionAdapter;
import com.garlevio.appstore.webconnect.R;

/**
 * Binding of category_item: a group of categories under a header. The whole list shows an arrow
 * that opens and closes the group; the short list shows a Select button instead.
 */
public class CategoryItemBinding {
    private final View root;
    public final View header;
    public final TextView title;
    public final TextView selectButton;
    public final View arrow;
    public final View preamble;
    public final ExpandableLayout expandableLayout;
    public final LinearLayout optionsContainer;

    private CategoryItemBinding(View root) {
        this.root = root;
        header = root.findViewById(R.id.header);
        title = root.findViewById(R.id.title);
        selectButton = root.findViewById(R.id.selectButton);
        arrow = root.findViewById(R.id.arrow);
        preamble = root.findViewById(R.id.preamble);
        expandableLayout = root.findViewById(R.id.expandableLayout);
        optionsContainer = root.findViewById(R.id.optionsContainer);
    }

    public static CategoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but not attaching it gives the root layout params from the
        // parent; it is added only when attachToParent is true.
        View root = inflater.inflate(R.layout.category_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CategoryItemBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setState(BaseSelectionAdapter.DisplayState state) {
        // A state that is neither BOTTOM_CATEGORY_STATE nor FULL_STATE hides both the Select
        // button and the arrow.
        selectButton.setVisibility(state == BaseSelectionAdapter.DisplayState.BOTTOM_CATEGORY_STATE ? View.VISIBLE : View.GONE);
        arrow.setVisibility(state == BaseSelectionAdapter.DisplayState.FULL_STATE ? View.VISIBLE : View.GONE);
    }
}
