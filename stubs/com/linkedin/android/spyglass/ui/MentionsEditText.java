// Stand-in for spyglass's MentionsEditText (com.linkedin.android.spyglass is not served): an EditText
// that holds mentions as marked runs of text. The text typed after the last mention is the query
// token, handed to the QueryTokenReceiver on every change; an edit that touches a mention deletes
// the whole mention and tells the MentionWatchers. Mentions survive the view's saved state.
package com.linkedin.android.spyglass.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.EditText;

import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MentionsEditText extends EditText {

    public interface MentionWatcher {
        void onMentionAdded(Mentionable mention, String text, int start, int end);

        void onMentionDeleted(Mentionable mention, String text, int start, int end);

        /**
         * Never called in this stub, where any edit that touches a mention deletes all of it;
         * spyglass calls it when a delete style leaves part of the mention's text.
         */
        void onMentionPartiallyDeleted(Mentionable mention, String text, int start, int end);
    }

    /** Marks a mention's text; drawn on a light background like a chip. */
    private static class MentionSpan extends CharacterStyle {
        final Mentionable mention;

        MentionSpan(Mentionable mention) {
            this.mention = mention;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // A single fixed background; spyglass colours a mention's text and background from its
            // span configuration and changes them while the mention is selected.
            paint.bgColor = 0xffdde8f3;
        }
    }

    private final List<MentionWatcher> mentionWatchers = new ArrayList<>();
    private final List<MentionSpan> touchedMentions = new ArrayList<>();
    private QueryTokenReceiver queryTokenReceiver;
    private SuggestionsVisibilityManager suggestionsVisibilityManager;
    private boolean changingMentions;

    public MentionsEditText(Context context) {
        this(context, null);
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!changingMentions && count > 0) {
                    touchedMentions.addAll(Arrays.asList(getText().getSpans(start, start + count, MentionSpan.class)));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!changingMentions) {
                    deleteTouchedMentions(s);
                    sendQueryToken();
                }
            }
        });
    }

    public void addMentionWatcher(MentionWatcher watcher) {
        mentionWatchers.add(watcher);
    }

    public void setQueryTokenReceiver(QueryTokenReceiver receiver) {
        queryTokenReceiver = receiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager manager) {
        suggestionsVisibilityManager = manager;
    }

    /** The text between the end of the last mention before the cursor and the cursor, trimmed. */
    public String getCurrentTokenString() {
        int cursor = Math.max(getSelectionEnd(), 0);
        return getText().subSequence(tokenStart(cursor), cursor).toString().trim();
    }

    private int tokenStart(int cursor) {
        Editable text = getText();
        int start = 0;
        for (MentionSpan span : text.getSpans(0, cursor, MentionSpan.class)) {
            start = Math.max(start, Math.min(text.getSpanEnd(span), cursor));
        }
        return start;
    }

    /** Puts the mention in place of the current token, followed by the cursor. */
    public void insertMention(Mentionable mention) {
        Editable text = getText();
        int end = Math.max(getSelectionEnd(), 0);
        int start = tokenStart(end);
        String mentionText = mention.getSuggestiblePrimaryText();
        changingMentions = true;
        text.replace(start, end, mentionText);
        text.setSpan(new MentionSpan(mention), start, start + mentionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changingMentions = false;
        setSelection(start + mentionText.length());
        for (MentionWatcher watcher : mentionWatchers) {
            watcher.onMentionAdded(mention, text.toString(), start, start + mentionText.length());
        }
        if (suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.displaySuggestions(false);
        }
        sendQueryToken();
    }

    /** The mentions in the order of the text. */
    public List<Mentionable> getMentions() {
        List<Mentionable> mentions = new ArrayList<>();
        for (MentionSpan span : sortedSpans()) {
            mentions.add(span.mention);
        }
        return mentions;
    }

    /** Takes the mention and its text out, without telling the watchers. */
    public void removeMention(Mentionable mention) {
        Editable text = getText();
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            if (span.mention == mention) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                changingMentions = true;
                text.removeSpan(span);
                text.delete(start, end);
                changingMentions = false;
                sendQueryToken();
            }
        }
    }

    private MentionSpan[] sortedSpans() {
        Editable text = getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    private void deleteTouchedMentions(Editable text) {
        List<MentionSpan> touched = new ArrayList<>(touchedMentions);
        touchedMentions.clear();
        for (MentionSpan span : touched) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            changingMentions = true;
            text.removeSpan(span);
            if (start >= 0 && end > start) {
                text.delete(start, end);
            }
            changingMentions = false;
            for (MentionWatcher watcher : mentionWatchers) {
                watcher.onMentionDeleted(span.mention, text.toString(), Math.max(start, 0), Math.max(start, 0));
            }
        }
    }

    private void sendQueryToken() {
        if (queryTokenReceiver != null) {
            // A token is sent on every change here, even an empty one, and suggestions are not
            // hidden. Spyglass sends only a token its tokenizer accepts and otherwise tells the
            // visibility manager to hide the suggestions.
            queryTokenReceiver.onQueryReceived(new QueryToken(getCurrentTokenString()));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        Editable text = getText();
        MentionSpan[] spans = sortedSpans();
        ArrayList<Parcelable> mentions = new ArrayList<>();
        int[] ranges = new int[spans.length * 2];
        for (int i = 0; i < spans.length; i++) {
            mentions.add(spans[i].mention);
            ranges[2 * i] = text.getSpanStart(spans[i]);
            ranges[2 * i + 1] = text.getSpanEnd(spans[i]);
        }
        state.putParcelableArrayList("mentions", mentions);
        state.putIntArray("ranges", ranges);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(getClass().getClassLoader());
        changingMentions = true;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        ArrayList<Parcelable> mentions = bundle.getParcelableArrayList("mentions");
        int[] ranges = bundle.getIntArray("ranges");
        Editable text = getText();
        for (int i = 0; mentions != null && i < mentions.size(); i++) {
            if (ranges[2 * i + 1] <= text.length()) {
                text.setSpan(new MentionSpan((Mentionable) mentions.get(i)), ranges[2 * i], ranges[2 * i + 1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        changingMentions = false;
    }
}
