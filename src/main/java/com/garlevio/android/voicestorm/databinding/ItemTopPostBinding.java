/*
 * Inflates item_top_post without a parent and exposes the post's container, image, title, share
 * count and share call-to-action; setPost fills only the title.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

/** Binding of item_top_post: one post of a top-posts module. */
public class ItemTopPostBinding {
    private final View root;
    public final View postContainer;
    public final ImageView postImage;
    public final TextView postTitle;
    public final DsTextView postSharesCount;
    public final TextView postSharesCta;

    private ItemTopPostBinding(View root) {
        this.root = root;
        postContainer = root.findViewById(R.id.postContainer);
        postImage = root.findViewById(R.id.postImage);
        postTitle = root.findViewById(R.id.postTitle);
        postSharesCount = root.findViewById(R.id.postSharesCount);
        postSharesCta = root.findViewById(R.id.postSharesCta);
    }

    public static ItemTopPostBinding inflate(LayoutInflater inflater) {
        // A null parent means the root carries no layout params until the caller adds it
        // somewhere.
        return new ItemTopPostBinding(inflater.inflate(R.layout.item_top_post, null, false));
    }

    public View getRoot() {
        return root;
    }

    public void setPost(DsApiPost post) {
        // post must be non-null. The image, share count and call-to-action are left for the caller
        // to set.
        postTitle.setText(post.title);
    }
}
