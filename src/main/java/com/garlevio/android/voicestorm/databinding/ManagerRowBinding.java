/*
 * Wraps an included new_message_manager_row, exposing its CheckBox and a nested UserItemBinding
 * for the manager's picture, name and email.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.CheckBox;

import com.garlevio.appstore.webconnect.R;

/** Binding of new_message_manager_row: the user's manager offered as a recipient. */
public class ManagerRowBinding {
    private final View root;
    public final CheckBox checkBox;
    public final UserItemBinding userItem;

    private ManagerRowBinding(View root) {
        this.root = root;
        checkBox = root.findViewById(R.id.checkBox);
        // The nested binding is rooted at the userItem view, so its ids are resolved only inside
        // that include.
        userItem = UserItemBinding.bind(root.findViewById(R.id.userItem));
    }

    /** The binding of an included new_message_manager_row. */
    public static ManagerRowBinding bind(View root) {
        return new ManagerRowBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
