/*
 * Wraps an inflated user_item and fills its avatar, name and email views. setName and setTitle
 * both write the name view, so the later call wins. setEmail hides the email view when there is
 * nothing to show. The binding also carries a user id that callers set and read back; nothing here
 * uses it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.HashMap;

/** Binding of user_item: a user's picture, name (or a title in its place) and email. */
public class UserItemBinding {
    private final View root;
    public final ImageView avatar;
    public final TextView nameView;
    public final TextView emailView;
    private long userId;

    private UserItemBinding(View root) {
        this.root = root;
        avatar = root.findViewById(R.id.avatar);
        nameView = root.findViewById(R.id.nameView);
        emailView = root.findViewById(R.id.emailView);
    }

    /** The binding of an included user_item. */
    public static UserItemBinding bind(View root) {
        return new UserItemBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setTitle(String title) {
        nameView.setText(title);
    }

    public void setEmail(String email) {
        emailView.setText(email);
        // An empty or null email means GONE, so the row collapses instead of leaving a blank line.
        emailView.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
    }

    /** Shows the first picture that has an address, else the placeholder. */
    public void setImages(HashMap<String, DsApiImageInfo> images) {
        String url = null;
        if (images != null) {
            // HashMap values have no defined order, so when several pictures are usable, which one
            // is taken is not fixed. Null entries and entries without a url are skipped.
            for (DsApiImageInfo image : images.values()) {
                if (image != null && !TextUtils.isEmpty(image.url)) {
                    url = image.url;
                    break;
                }
            }
        }
        if (url != null) {
            // Glide loads the url asynchronously and shows the placeholder until the image
            // arrives.
            Glide.with(avatar).load(url).placeholder(R.drawable.user_avatar_placeholder).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.user_avatar_placeholder);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
