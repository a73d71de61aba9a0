package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.appstore.webconnect.R;

/** Binding of dialog_branch_sheet: a bottom sheet's title above its rows. */
public class DialogBranchSheetBinding {
    private final View root;
    public final TextView title;
    public final LinearLayout branchContainer;

    private DialogBranchSheetBinding(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        branchContainer = root.findViewById(R.id.branchContainer);
    }

    public static DialogBranchSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_branch_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogBranchSheetBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
