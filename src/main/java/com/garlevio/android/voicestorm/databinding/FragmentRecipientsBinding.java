/*
 * Inflates fragment_recipients and looks up its count text, the recipients RecyclerView and the
 * loading-more view; it sets no layout manager, adapter or text itself.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.appstore.webconnect.R;

/** Binding of fragment_recipients: a count line over a broadcast's recipients. */
public class FragmentRecipientsBinding {
    private final View root;
    public final TextView countText;
    public final RecyclerView recipientsList;
    public final View loadingMore;

    private FragmentRecipientsBinding(View root) {
        this.root = root;
        countText = root.findViewById(R.id.countText);
        recipientsList = root.findViewById(R.id.recipientsList);
        loadingMore = root.findViewById(R.id.loadingMore);
    }

    public static FragmentRecipientsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params.
        // attachToParent true adds it by hand and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_recipients, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentRecipientsBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
