/*
 * Inflates compliance_view and looks up its title, body web view and two buttons once. setFragment
 * routes the agree and decline clicks to the given ComplianceFragment; until it is called, the
 * buttons have no click handlers set here.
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

/** Binding of compliance_view: the agree page. */
public class ComplianceViewBinding {
    private final View root;
    public final TextView pageTitle;
    public final WebView bodyWebView;
    public final Button agreeButton;
    public final Button declineButton;

    private ComplianceViewBinding(View root) {
        this.root = root;
        pageTitle = root.findViewById(R.id.pageTitle);
        bodyWebView = root.findViewById(R.id.bodyWebView);
        agreeButton = root.findViewById(R.id.agreeButton);
        declineButton = root.findViewById(R.id.declineButton);
    }

    public static ComplianceViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent only for its layout params; the root is added to the parent
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.compliance_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ComplianceViewBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setFragment(MUCActivity.ComplianceFragment fragment) {
        // The method references are bound to this fragment instance; calling setFragment again
        // replaces both handlers.
        agreeButton.setOnClickListener(fragment::onAgreeClick);
        declineButton.setOnClickListener(fragment::onDeclineClick);
    }
}
