/*
 * Renders a post's survey as plain text rows in a vertical column. The title comes first in bold.
 * When there are questions, the first question's text follows, with one bulleted row per option.
 * bind rebuilds everything from the post each time, and a Listener can be stored for poll changes.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;

/**
 * A post's quick poll: the survey's title, its first question and that question's choices.
 */
public class QuickPollView extends LinearLayout {

    public interface Listener {
        /** The poll changed the post. */
        void onPostChanged(DsApiPost post);
    }

    private Listener listener;

    public QuickPollView(Context context) {
        this(context, null);
    }

    public QuickPollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bind(DsApiPost post) {
        // Clearing first lets a reused view be bound to another post without keeping the old rows.
        removeAllViews();
        // post.survey is read without a check, so only posts that have a survey may be bound.
        TextView title = addText(post.survey.title);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        if (post.survey.questions != null && !post.survey.questions.isEmpty()) {
            // Only the first question is shown; later questions are left out.
            DsApiQuestionWithOptions question = post.survey.questions.get(0);
            addText(question.text);
            for (int i = 0; question.options != null && i < question.options.size(); i++) {
                DsApiOption option = question.options.get(i);
                addText("\u2022 " + option.text);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private TextView addText(CharSequence text) {
        TextView view = ViewUtils.createTextView(getContext(), text);
        addView(view);
        return view;
    }
}
