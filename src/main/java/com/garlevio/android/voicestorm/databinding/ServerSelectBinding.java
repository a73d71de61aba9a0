/*
 * Binds the debug server-select screen to a DebugViewModel. setViewModel copies the app name and
 * the three check box states from the model, sends each check box click to the matching toggle,
 * and listens for property changes. Only two kinds of change come back: BR_APP_NAME refreshes the
 * app name and BR_VERBOSE re-reads the verbose box. The offline and boxer email boxes are set only
 * at binding time. The environment list, buttons and progress text are exposed but not wired here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.garlevio.android.voicestorm.debug.DebugViewModel;
import com.garlevio.appstore.webconnect.R;

/** Binding of server_select: the debug screen's server choice. */
public class ServerSelectBinding {
    /**
     * These are compared with the propertyId the view model reports in its change callbacks. Any
     * other id is ignored.
     */
    private static final int BR_APP_NAME = 16;
    private static final int BR_VERBOSE = 5;

    private final View root;
    public final LinearLayout environmentList;
    public final TextView appName;
    public final CheckBox verbose;
    public final CheckBox offlineMode;
    public final CheckBox boxerEmailMode;
    public final Button reportButton;
    public final TextView progressText;
    public final Button cancelButton;
    public final Button applyButton;

    private ServerSelectBinding(View root) {
        this.root = root;
        environmentList = root.findViewById(R.id.environmentList);
        appName = root.findViewById(R.id.appName);
        verbose = root.findViewById(R.id.verbose);
        offlineMode = root.findViewById(R.id.offlineMode);
        boxerEmailMode = root.findViewById(R.id.boxerEmailMode);
        reportButton = root.findViewById(R.id.reportButton);
        progressText = root.findViewById(R.id.progressText);
        cancelButton = root.findViewById(R.id.cancelButton);
        applyButton = root.findViewById(R.id.applyButton);
    }

    public static ServerSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.server_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ServerSelectBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setViewModel(DebugViewModel viewModel) {
        appName.setText(viewModel.getAppName());
        verbose.setChecked(viewModel.isVerbose());
        offlineMode.setChecked(viewModel.isOfflineMode());
        boxerEmailMode.setChecked(viewModel.isBoxerEmailMode());
        // A click has already flipped the box itself, and the toggle only updates the model. For
        // verbose, the callback then sets the box to the model's value.
        verbose.setOnClickListener(v -> viewModel.toggleVerbose());
        offlineMode.setOnClickListener(v -> viewModel.toggleOfflineMode());
        boxerEmailMode.setOnClickListener(v -> viewModel.toggleBoxerEmailMode());
        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR_APP_NAME) {
                    appName.setText(viewModel.getAppName());
                } else if (propertyId == BR_VERBOSE) {
                    verbose.setChecked(viewModel.isVerbose());
                }
            }
        });
    }
}
