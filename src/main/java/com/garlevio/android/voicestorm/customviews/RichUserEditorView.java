/*
 * A mentions edit text that holds message recipients as UserMention chips. addRecipient builds a
 * chip from a user, using the display name, or from a type-ahead result, using its name or else
 * its email, and inserts it. removeRecipient removes every chip with a matching user id.
 * UserMention is Parcelable, so the mentions library can write chips out and restore them.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

/**
 * The recipients of a message as chips ("name, "), with the search text typed after them. A chip
 * names its user by id: a user's id, or a type-ahead result's numeric id.
 */
public class RichUserEditorView extends MentionsEditText {

    /** A recipient's chip. */
    public static class UserMention implements Mentionable {
        /**
         * The id, not the name, identifies a recipient; removal matches on it.
         */
        private final long userId;
        private final String name;

        UserMention(long userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public long getUserId() {
            return userId;
        }

        @Override
        public String getSuggestiblePrimaryText() {
            // Each chip's text ends in ", ", so two chips read "Ann, Bob, " with the search text
            // after them.
            return name + ", ";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // createFromParcel reads in the same order, long then string; changing one means
            // changing both.
            dest.writeLong(userId);
            dest.writeString(name);
        }

        public static final Creator<UserMention> CREATOR = new Creator<UserMention>() {
            @Override
            public UserMention createFromParcel(Parcel source) {
                return new UserMention(source.readLong(), source.readString());
            }

            @Override
            public UserMention[] newArray(int size) {
                return new UserMention[size];
            }
        };
    }

    public RichUserEditorView(Context context) {
        super(context);
    }

    public RichUserEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichUserEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the cursor after the chips, where the search text goes. */
    public void initialize() {
        setSelection(getText().length());
    }

    public void addRecipient(DsApiUser user) {
        insertMention(new UserMention(user.id, ApiResponses.getDisplayName(getContext(), user)));
    }

    public void addRecipient(DsApiTypeAheadResult result) {
        // Long.parseLong throws NumberFormatException for a non-numeric id; a null or empty name
        // falls back to the email.
        insertMention(new UserMention(Long.parseLong(result.id), TextUtils.isEmpty(result.name) ? result.email : result.name));
    }

    public void removeRecipient(DsApiUser user) {
        removeRecipient(user.id);
    }

    public void removeRecipient(DsApiTypeAheadResult result) {
        removeRecipient(Long.parseLong(result.id));
    }

    private void removeRecipient(long userId) {
        for (Mentionable mention : getMentions()) {
            // Every chip with the id is removed, so a user added twice loses both chips.
            if (((UserMention) mention).getUserId() == userId) {
                removeMention(mention);
            }
        }
    }
}
