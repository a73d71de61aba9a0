/*
 * Inflates new_message and collects its header, the RichUserEditorView of chosen recipients, the
 * remaining-count and community-managers texts, and the results RecyclerView. The included manager
 * row gets its own ManagerRowBinding, so its ids resolve inside that include.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.appstore.webconnect.R;

/** Binding of new_message: recipients, their search results and the message bar's place. */
public class NewMessageBinding {
    private final View root;
    public final TextView header;
    public final RichUserEditorView recipientsEditor;
    public final TextView remainingCount;
    public final TextView communityManagersOption;
    public final ManagerRowBinding managerRow;
    public final RecyclerView resultsList;

    private NewMessageBinding(View root) {
        this.root = root;
        header = root.findViewById(R.id.header);
        recipientsEditor = root.findViewById(R.id.recipientsEditor);
        remainingCount = root.findViewById(R.id.remainingCount);
        communityManagersOption = root.findViewById(R.id.communityManagersOption);
        // The layout must contain managerRow, because ManagerRowBinding looks up its ids inside
        // that view.
        managerRow = ManagerRowBinding.bind(root.findViewById(R.id.managerRow));
        resultsList = root.findViewById(R.id.resultsList);
    }

    public static NewMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new NewMessageBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
