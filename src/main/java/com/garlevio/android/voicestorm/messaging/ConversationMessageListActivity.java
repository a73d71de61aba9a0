/*
 * Shows one conversation's messages from DataRepository's conversation store, and lets the member
 * reply when the type is ManagerToMember. onCreate builds a scrolling column of text rows through
 * showMessages. In the manager case it also adds a MessageBarFragment below the column and
 * registers as a DataRepository response listener and a conversation observer. A submit disables
 * sending and posts through DataRepository with SEND_TOKEN. onItemChanged then stores the returned
 * conversation id in the intent and redraws, while onResult re-enables sending and shows the
 * error. The intent's extras hold the screen's state, and every redraw reads them again.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

/**
 * A conversation under its title: the messages that DataRepository holds for it, with the title of
 * a post that one carries. Without a conversation id (a new conversation of that type) it is empty.
 * The conversation with the community managers has the message bar: what the member sends there
 * goes to them, and the screen then shows the conversation as the server keeps it.
 */
public class ConversationMessageListActivity extends BaseActivity implements HasDefaultViewModelProviderFactory,
        MessageBarFragment.MessageBarListener, DataRepository.ResponseListener,
        ObservableStore.ItemObserver<DsApiConversation> {

    /**
     * Intent extra keys. start writes them, and onCreate, getConversationType and showMessages
     * read them.
     */
    public static final String EXTRA_TITLE = "com.garlevio.android.voicestorm.Title";
    public static final String EXTRA_CONVERSATION_ID = "com.garlevio.android.voicestorm.ConversationId";
    public static final String EXTRA_CONVERSATION_TYPE = "com.garlevio.android.voicestorm.ConversationType";
    /** The token of the messages that this screen sends. */
    private static final int SEND_TOKEN = 234234633;

    private LinearLayout messages;
    private MessageBarFragment messageBar;
    /**
     * Id of the post attached in the message bar, sent with the next message; null when no post is
     * attached.
     */
    private String postId;

    public static void start(Activity activity, String title, @Nullable String conversationId,
                             DsApiEnums.ConversationTypeEnum type, @Nullable Bundle extras) {
        // Title, id and type go in first, so any entries in extras with the same keys replace
        // them.
        Intent intent = new Intent(activity, ConversationMessageListActivity.class)
                .putExtras(BundleBuilder.create().put(EXTRA_TITLE, title).put(EXTRA_CONVERSATION_ID, conversationId)
                        .put(EXTRA_CONVERSATION_TYPE, type).build());
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blocked launch returns before any view, listener or completeSetup call.
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        // The column is filled before the scroll view exists; each message becomes a plain text
        // view.
        showMessages();
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messages);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with a weight of 1 lets the scroll view take whatever space the message
        // bar leaves.
        screen.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ((ViewGroup) findViewById(R.id.container)).addView(screen);
        // Only this conversation type gets the bar and the repository registrations; other types
        // are read-only.
        if (getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
            FrameLayout bar = new FrameLayout(this);
            bar.setId(R.id.message_bar_container);
            screen.addView(bar);
            // A bar found by its tag, such as one the fragment manager restored with the activity,
            // is reused so that a second bar is not added.
            messageBar = (MessageBarFragment) getSupportFragmentManager().findFragmentByTag(MessageBarFragment.TAG);
            if (messageBar == null) {
                messageBar = MessageBarFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.message_bar_container, messageBar, MessageBarFragment.TAG).commit();
            }
            // The listener is set whether the bar was found or newly made, so a reused bar reports
            // to this instance.
            messageBar.setListener(this);
            DataRepository.getInstance().addListener(this);
            DataRepository.getInstance().getConversations().addObserver(this);
        }
        completeSetup();
    }

    private DsApiEnums.ConversationTypeEnum getConversationType() {
        return BaseFragment.readEnum(DsApiEnums.ConversationTypeEnum.class, getIntent().getExtras(), EXTRA_CONVERSATION_TYPE);
    }

    private void showMessages() {
        messages.removeAllViews();
        DsApiConversation conversation = DataRepository.getInstance().getConversations()
                .getItem(getIntent().getStringExtra(EXTRA_CONVERSATION_ID));
        // A missing conversation or message list leaves the column empty.
        if (conversation != null && conversation.messages != null) {
            for (DsApiConversationMessage message : conversation.messages) {
                // A message's text and its post's title share one row. Text "Hi" with title "Plan"
                // gives "Hi\nPlan". No text gives just "Plan", and neither gives an empty row.
                String text = message.messageText != null ? message.messageText : "";
                if (message.post != null && !TextUtils.isEmpty(message.post.title)) {
                    text = TextUtils.isEmpty(text) ? message.post.title : text + "\n" + message.post.title;
                }
                messages.addView(ViewUtils.createTextView(this, text));
            }
        }
    }

    @Override
    public void onMessageSubmit(@NonNull String message) {
        // Sending stays off until onItemChanged or onResult answers for SEND_TOKEN, so the bar has
        // only one message in flight at a time.
        messageBar.setSendingEnabled(false);
        // The member names no recipients, so subject, user ids and emails are null. The reply asks
        // for the last 15 messages and includes the participants.
        DataRepository.getInstance().postConversation(SEND_TOKEN, getConversationType(), message, postId, null,
                15, null, null, true);
    }

    @Override
    public void onPostAttached(@Nullable DsApiPost post) {
        // Removing the attachment clears the id; a send leaves it set.
        postId = post != null ? post.postId : null;
    }

    /** The community managers are the recipients. */
    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public void onItemChanged(int requestToken, int status, @NonNull DsApiConversation conversation, @Nullable Object data) {
        // Changes caused by other requests are ignored.
        if (requestToken == SEND_TOKEN) {
            // Storing the id in the intent lets showMessages find the conversation, which matters
            // for a new conversation that started without an id.
            getIntent().putExtra(EXTRA_CONVERSATION_ID, conversation.conversationId);
            showMessages();
            messageBar.setSendingEnabled(true);
            // The input is cleared only on success, so after a failure the message stays in the
            // field for another try.
            messageBar.clearInput();
        }
    }

    @Override
    public void onItemsChanged(int status, @NonNull List<DsApiConversation> items, @Nullable Object data) {
    }

    @Override
    public void onResult(int requestToken, DsApiResponse response, Object data) {
        if (requestToken == SEND_TOKEN) {
            messageBar.setSendingEnabled(true);
            // The error text comes from the failed response's error.
            ViewUtils.showMessage(this, ErrorUtils.getErrorMessage(this, null, new DsApiError[]{response.error}));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the repository from calling back into a destroyed screen.
        super.onDestroy();
        DataRepository.getInstance().removeListener(this);
        DataRepository.getInstance().getConversations().removeObserver(this);
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is the application-scoped AndroidViewModelFactory.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
    }
}
