/*
 * Binds a category's check box to a CategorySource. Both setCategory and setSource call
 * bindSelection, which acts only once both are set, so they can be called in either order. A
 * user's check is passed to the source, and the box then shows what the source decided.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garlevio.android.voicestorm.submit.source.CategorySource;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

/**
 * Binding of category_option: a category's check box. It can be checked only when the user may put
 * posts in the category, and checking it chooses the category in the source.
 */
public class CategoryOptionBinding {
    private final View root;
    public final CheckBox checkBox;
    private DsApiCategorySelectOverview category;
    private CategorySource source;

    private CategoryOptionBinding(View root) {
        this.root = root;
        checkBox = root.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            // Comparing with the source's current state skips changes made by bindSelection
            // itself, so setting the box from the source does not come back as a new selection.
            if (source != null && category != null && checked != source.isCategorySelected(category)) {
                source.setCategorySelected(category, checked);
                // The box is reset to the source's result, so a selection the source refuses or
                // changes shows correctly; this nested setChecked re-enters the listener, finds
                // the box equal to the source and stops.
                button.setChecked(source.isCategorySelected(category));
            }
        });
    }

    public static CategoryOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.category_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CategoryOptionBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setCategory(DsApiCategorySelectOverview category) {
        this.category = category;
        checkBox.setText(category.name);
        checkBox.setEnabled(category.isUserSelectable);
        // The root is disabled as well as the box, so the whole row is disabled for a category the
        // user cannot choose.
        root.setEnabled(category.isUserSelectable);
        bindSelection();
    }

    public void setSource(CategorySource source) {
        this.source = source;
        bindSelection();
    }

    private void bindSelection() {
        if (category != null && source != null) {
            checkBox.setChecked(source.isCategorySelected(category));
        }
    }
}
