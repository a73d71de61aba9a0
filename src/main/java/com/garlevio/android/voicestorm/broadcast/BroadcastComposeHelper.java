/*
 * Holds the plain fields of a composed broadcast and routes posting through the screen's retained
 * BroadcastApi fragment, so a caller needs only its FragmentActivity. Fields left unset stay null,
 * or 0 for managerId.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.Date;
import java.util.List;

/**
 * Gathers what a broadcast is posted with and posts it from a screen.
 */
public final class BroadcastComposeHelper {

    /**
     * Only static members; never instantiated.
     */
    private BroadcastComposeHelper() {
    }

    /** A broadcast as composed. */
    public static class PostBroadcastParams {
        public String title;
        public String body;
        public String comment;
        /** The image to upload first, or null. */
        public Uri imageUri;
        /** In-app (0), email (1), mobile push (2), read confirmation (3), SMS (4); null is off. */
        public Boolean[] flags = new Boolean[5];
        public List<Long> channelIds;
        public List<Long> groupIds;
        public List<Long> userIds;
        public List<Long> tagIds;
        /** An OrganizationalSearchTypeEnum name to send to a manager's reports, or null. */
        public String searchType;
        /** The manager whose reports get it; 0 or less for the signed-in user. */
        public long managerId;
        /** When to send it; null for now. */
        public Date scheduledAt;
        /**
         * allowReplies, notifyAll and folderId are boxed, so they start as null rather than false
         * or 0.
         */
        public Boolean allowReplies;
        public Boolean notifyAll;
        public Long folderId;
        /** A UserNotificationPriorityEnum name, or null for Normal. */
        public String priority;

        /**
         * Turns the priority name into the enum, and gives Normal when it is null.
         */
        public DsApiEnums.UserNotificationPriorityEnum notificationPriority() {
            // valueOf needs the exact constant name, case included. Any other string, e.g.
            // "normal" for Normal, throws IllegalArgumentException.
            return priority != null ? DsApiEnums.UserNotificationPriorityEnum.valueOf(priority)
                    : DsApiEnums.UserNotificationPriorityEnum.Normal;
        }
    }

    /** Posts the broadcast from the activity; callback gets the activity and a BroadcastApi.PostResult. */
    public static void post(FragmentActivity activity, PostBroadcastParams params, Callback callback) {
        // Finds or adds the retained BroadcastApi in the activity's support fragment manager, so
        // the result reaches whichever instance of the screen is attached when it arrives.
        BroadcastApi.getInstance(activity.getSupportFragmentManager()).postBroadcast(params, callback);
    }
}
