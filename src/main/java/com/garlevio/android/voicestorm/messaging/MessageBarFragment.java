/*
 * Provides the message composer bar: a text input, a send button and an attach button that
 * attaches one post, with the layout bound to this fragment's observable flags. A host sets a
 * MessageBarListener, which the bar asks whether any recipients exist and tells about submitted
 * text and about posts being attached or removed. Send is enabled only when the listener reports
 * content and either text is typed or a post is attached, and every text change or attachment
 * change recomputes this. When the view is created, a post id from the activity's
 * NewMessageViewModel, or else from the fragment arguments, is looked up and attached as if it had
 * been picked.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.databinding.MessageBarBinding;
import com.garlevio.android.voicestorm.picker.ConversationPickerFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class MessageBarFragment extends BaseFragment
        implements ConversationPickerFragment.PickerListener, TextView.OnEditorActionListener,
        TextWatcher {
    public static final String TAG = MessageBarFragment.class.getName();
    /**
     * The public observable flags are read by the layout through binding.setFragment(this), so
     * setting them updates the buttons and input directly.
     */
    public ObservableBoolean sendEnabled = new ObservableBoolean(false);
    public ObservableBoolean attachEnabled = new ObservableBoolean(true);
    public ObservableBoolean inputEnabled = new ObservableBoolean(true);
    public ObservableInt count = new ObservableInt(0);
    private MessageBarListener listener;
    private MessageBarBinding binding;

    public static MessageBarFragment newInstance() {
        return new MessageBarFragment();
    }

    public static MessageBarFragment newInstanceForPost(String postId) {
        MessageBarFragment fragment = new MessageBarFragment();
        Bundle args = new Bundle();
        // This key is read back in onViewCreated, so both places must use the same string.
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The attached post lives only as the attach button's tag, so a DsApiPost tag counts as
     * content in place of text. For example, with recipients present, empty input and a post tag
     * set, this returns true. Without a listener it returns false. It reads binding, so it must
     * not run before onCreateView.
     */
    private boolean canSubmit() {
        return listener != null
                && listener.hasContent()
                && ((binding.attachButton.getTag() instanceof DsApiPost) || !TextUtils.isEmpty(
                binding.messageInput.getText()));
    }

    public void updateSendState() {
        sendEnabled.set(canSubmit());
    }

    /**
     * Does nothing before the view exists. The click runs the remove button's handler, which after
     * an attachment is the one installed in onChoosePost that detaches the post.
     */
    public void clearInput() {
        if (binding != null) {
            binding.messageInput.setText(null);
            binding.removePostButton.performClick();
        }
    }

    public void setListener(MessageBarListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides the computed send state, for example while a send is in flight; the next
     * updateSendState call recomputes it from canSubmit.
     */
    public void setSendingEnabled(boolean enabled) {
        sendEnabled.set(enabled);
        attachEnabled.set(enabled);
    }

    /**
     * Shows the picker over the host activity's container with this fragment as its
     * PickerListener; the back stack entry lets Back close it.
     */
    public void openPostPicker(View anchor) {
        getHostActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit,
                        R.anim.slide_down_enter, R.anim.slide_down_exit)
                .add(R.id.container, ConversationPickerFragment.newInstance(this),
                        ConversationPickerFragment.TAG)
                .addToBackStack(ConversationPickerFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Re-checks canSubmit because the keyboard's send action reaches here regardless of the send
     * button's enabled state.
     */
    public void submitMessage(View view) {
        if (canSubmit()) {
            listener.onMessageSubmit(binding.messageInput.getText().toString());
        }
    }

    @CallbackKeep
    @Override
    public void onChoosePost(int status, DsApiPost post) {
        // The picker is removed whether or not a post was chosen. When this is called from
        // onViewCreated, no picker exists and the lookup returns null.
        Fragment fragment = getFragmentManager().findFragmentByTag(
                ConversationPickerFragment.TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
        // A cancelled result or a null post leaves any current attachment untouched.
        if (status == Activity.RESULT_OK && post != null) {
            ViewUtils.beginTransition(
                    (ViewGroup) binding.getRoot());
            binding.attachedPostContainer.setVisibility(View.VISIBLE);
            binding.attachedPostTitle.setText(post.title);
            // The tag is the only record of the attached post and is what canSubmit checks.
            binding.attachButton.setTag(post);
            // Assumes a listener is set. onViewCreated can reach this line, so the listener has to
            // be set before the view is created.
            listener.onPostAttached(post);
            updateSendState();
            // The handler is installed again on each attachment and reverses it: it clears the
            // tag, tells the listener about a null post, hides the container and recomputes the
            // send state.
            binding.removePostButton.setOnClickListener(v -> {
                binding.attachButton.setTag(null);
                listener.onPostAttached(null);
                ViewUtils.beginTransition(
                        (ViewGroup) binding.getRoot());
                binding.attachedPostContainer.setVisibility(View.GONE);
                updateSendState();
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_message_bar, container, false);
        binding.setFragment(this);
        // The send text and the attach icon both take their tint from the app theme colour.
        binding.sendButton.setTextColor(
                ViewUtils.getColorStateList(getContext(),
                        VoiceStormApp.getThemeColor()));
        binding.attachButton.setImageTintList(
                ViewUtils.getColorStateList(getContext(),
                        VoiceStormApp.getThemeColor()));
        binding.messageInput.setOnEditorActionListener(this);
        // Registered as a TextWatcher so that onTextChanged recomputes the send state on every
        // edit.
        binding.messageInput.addTextChangedListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's send action is handled. Any other action returns false, which leaves
        // it to the editor's default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                submitMessage(v);
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewMessageViewModel viewModel = ViewModelProviders.of(getHostActivity()).get(
                NewMessageViewModel.class);
        // The view model is scoped to the activity, so a post id already held there takes
        // precedence over the argument.
        String postId = viewModel.getQueryText();
        if (TextUtils.isEmpty(postId) && getArguments() != null) {
            postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        }
        if (!TextUtils.isEmpty(postId)) {
            DsApiPost post = PostRepository.getPost(postId);
            // An id that PostRepository cannot resolve produces RESULT_CANCELED, so nothing is
            // attached.
            onChoosePost(post != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, post);
        }
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled.set(enabled);
    }

    /**
     * The host's side of the bar: it receives the submitted text and attachment changes, and it
     * answers whether any recipients are chosen.
     */
    interface MessageBarListener {
        void onMessageSubmit(@NonNull String message);

        void onPostAttached(@Nullable DsApiPost post);

        boolean hasContent();
    }
}
