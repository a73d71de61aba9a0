package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * A conversation under its title: the messages that DataRepository holds for it, with the title of
 * a post that one carries. Without a conversation id (a new conversation of that type) it is empty.
 */
public class ConversationMessageListActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "com.garlevio.android.voicestorm.Title";
    public static final String EXTRA_CONVERSATION_ID = "com.garlevio.android.voicestorm.ConversationId";
    public static final String EXTRA_CONVERSATION_TYPE = "com.garlevio.android.voicestorm.ConversationType";

    public static void start(Activity activity, String title, @Nullable String conversationId,
                             DsApiEnums.ConversationTypeEnum type, @Nullable Bundle extras) {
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
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        LinearLayout messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        DsApiConversation conversation = DataRepository.getInstance().getConversations()
                .getItem(getIntent().getStringExtra(EXTRA_CONVERSATION_ID));
        if (conversation != null && conversation.messages != null) {
            for (DsApiConversationMessage message : conversation.messages) {
                String text = message.messageText != null ? message.messageText : "";
                if (message.post != null && !TextUtils.isEmpty(message.post.title)) {
                    text = TextUtils.isEmpty(text) ? message.post.title : text + "\n" + message.post.title;
                }
                messages.addView(ViewUtils.createTextView(this, text));
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messages);
        ((ViewGroup) findViewById(R.id.container)).addView(scroll);
        completeSetup();
    }
}
