/*
 * Inflates item_custom_page_top_posts without a parent and exposes the header, its title and the
 * LinearLayout that post rows go into.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.appstore.webconnect.R;

/** Binding of item_custom_page_top_posts: the header row, then one row per post. */
public class ItemCustomPageTopPostsBinding {
    private final View root;
    public final LinearLayout postsContainer;
    public final View header;
    public final AppCompatTextView title;

    private ItemCustomPageTopPostsBinding(View root) {
        this.root = root;
        postsContainer = root.findViewById(R.id.postsContainer);
        header = root.findViewById(R.id.header);
        title = root.findViewById(R.id.title);
    }

    public static ItemCustomPageTopPostsBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater cannot make layout params for the root, so whoever adds
        // it to a container decides its params.
        return new ItemCustomPageTopPostsBinding(inflater.inflate(R.layout.item_custom_page_top_posts, null, false));
    }

    public View getRoot() {
        return root;
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
