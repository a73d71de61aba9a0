/*
 * Inflates item_recipient, keeps its own name and detail views, and also wraps the same root in a
 * UserItemBinding. setUser writes the user's display name and pictures through that binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

/** Binding of item_recipient: one recipient of a broadcast. */
public class ItemRecipientBinding {
    private final View root;
    public final View itemLayout;
    public final TextView nameView;
    public final TextView detailText;
    private final UserItemBinding user;

    private ItemRecipientBinding(View root) {
        this.root = root;
        itemLayout = root.findViewById(R.id.itemLayout);
        nameView = root.findViewById(R.id.nameView);
        detailText = root.findViewById(R.id.detailText);
        // Both bindings look up R.id.nameView from the same root, so they get the same view.
        user = UserItemBinding.bind(root);
    }

    public static ItemRecipientBinding inflate(LayoutInflater inflater) {
        // Shortcut with no parent, so the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    public static ItemRecipientBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recipient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemRecipientBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setUser(DsApiUserOverview user) {
        // A null user clears the name and passes null images on, which UserItemBinding turns into
        // the placeholder.
        this.user.setName(user != null ? user.displayName : null);
        this.user.setImages(user != null ? user.profilePictureImages : null);
    }
}
