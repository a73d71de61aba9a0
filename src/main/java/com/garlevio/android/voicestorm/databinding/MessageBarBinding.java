/*
 * Wires an already inflated message bar to its MessageBarFragment. setFragment sends the send and
 * attach clicks to the fragment's methods and copies three ObservableBoolean flags into the
 * enabled state of the matching views. Each flag is applied at once and again on every change, so
 * the views follow the fragment without polling.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.appstore.webconnect.R;

/**
 * Binding of fragment_message_bar (made by DataBindingUtil): the message input with its send and
 * attach buttons and the attached post. The fragment's sendEnabled, attachEnabled and inputEnabled
 * enable the send button, the attach button and the input.
 */
public class MessageBarBinding {
    private final View root;
    public final View attachedPostContainer;
    public final TextView attachedPostTitle;
    public final Button removePostButton;
    public final ImageView attachButton;
    public final EditText messageInput;
    public final Button sendButton;

    private MessageBarBinding(View root) {
        this.root = root;
        attachedPostContainer = root.findViewById(R.id.attachedPostContainer);
        attachedPostTitle = root.findViewById(R.id.attachedPostTitle);
        removePostButton = root.findViewById(R.id.removePostButton);
        attachButton = root.findViewById(R.id.attachButton);
        messageInput = root.findViewById(R.id.messageInput);
        sendButton = root.findViewById(R.id.sendButton);
    }

    public static MessageBarBinding bind(View root) {
        return new MessageBarBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setFragment(MessageBarFragment fragment) {
        // The method references keep the fragment reachable from the views for as long as the
        // views hold these listeners.
        sendButton.setOnClickListener(fragment::submitMessage);
        attachButton.setOnClickListener(fragment::openPostPicker);
        // Each call adds another callback to each flag and removes none, so setFragment is meant
        // to run once per binding.
        bindEnabled(fragment.sendEnabled, sendButton);
        bindEnabled(fragment.attachEnabled, attachButton);
        bindEnabled(fragment.inputEnabled, messageInput);
    }

    private static void bindEnabled(ObservableBoolean enabled, View view) {
        // The current value is applied first, because the callback fires only on later changes.
        view.setEnabled(enabled.get());
        enabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                view.setEnabled(enabled.get());
            }
        });
    }
}
