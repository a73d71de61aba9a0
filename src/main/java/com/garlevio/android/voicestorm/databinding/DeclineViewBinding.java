/*
 * Inflates decline_view and looks up its title, body web view and try-again button once.
 * setFragment routes the button's click to the given DeclineFragment; until it is called, the
 * button has no click handler set here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.appstore.webconnect.R;

/** Binding of decline_view: the page after declining. */
public class DeclineViewBinding {
    private final View root;
    public final TextView pageTitle;
    public final WebView bodyWebView;
    public final Button tryAgainButton;

    private DeclineViewBinding(View root) {
        this.root = root;
        pageTitle = root.findViewById(R.id.pageTitle);
        bodyWebView = root.findViewById(R.id.bodyWebView);
        tryAgainButton = root.findViewById(R.id.tryAgainButton);
    }

    public static DeclineViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent only for its layout params; the root is added to the parent
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.decline_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DeclineViewBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setFragment(MUCActivity.DeclineFragment fragment) {
        // Bound to this fragment instance; a later call replaces the handler.
        tryAgainButton.setOnClickListener(fragment::onTryAgainClick);
    }
}
