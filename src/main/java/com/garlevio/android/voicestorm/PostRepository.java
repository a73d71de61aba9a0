package com.garlevio.android.voicestorm;

import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's store of what the server sent for the signed-in user's community: dedicated areas,
 * custom links and, as the screens load them, subscriptions, posts and comments.
 */
public final class PostRepository {

    private static HashMap<String, String> dedicatedAreas = new HashMap<>();
    private static DsApiCustomLinks customLinks;
    private static final Map<String, DsApiPost> postsById = new HashMap<>();

    private PostRepository() {
    }

    public static synchronized void setDedicatedAreas(HashMap<String, String> areas) {
        dedicatedAreas = areas;
    }

    public static synchronized void setCustomLinks(DsApiCustomLinks links) {
        customLinks = links;
    }

    /** A post the app has loaded, or null. */
    public static synchronized DsApiPost getPost(String postId) {
        return postsById.get(postId);
    }

    /** Keeps loaded posts; a later copy of a post replaces the earlier one. */
    public static synchronized void storePosts(List<DsApiPost> posts) {
        for (DsApiPost post : posts) {
            postsById.put(post.postId, post);
        }
    }

    /** Forgets everything of the previous session. */
    public static synchronized void reset() {
        dedicatedAreas = new HashMap<>();
        customLinks = null;
        postsById.clear();
    }

    // region Feed: subscriptions, streams, posts and search

    // endregion

    // region Posts and comments

    // endregion

    // region Broadcast recipients

    // endregion

    // region Notifications and user activity

    /** Where one user activity stands, as the app last sent it to the server. */
    public static class ActivityState {
        public final long userId;
        public final long timestamp;
        public final boolean published;

        ActivityState(long userId, long timestamp, boolean published) {
            this.userId = userId;
            this.timestamp = timestamp;
            this.published = published;
        }
    }

    /** The notification lists by id (see AppNotificationManager), each newest first. */
    private static final Map<Integer, com.garlevio.dsapi.v1.type.DsApiUserNotifications> notificationLists = new HashMap<>();
    private static final Map<String, ActivityState> activities = new HashMap<>();
    /** Forgets the notifications and activities of a user who signs out. */
    private static final ResettableSingleton notificationsReset = new ResettableSingleton() {
        @Override
        public void reset() {
            synchronized (PostRepository.class) {
                notificationLists.clear();
                activities.clear();
            }
            AppNotificationManager.getInstance().stop();
        }
    };

    /** A first page: the list becomes its notifications. */
    public static synchronized void replaceNotifications(com.garlevio.dsapi.v1.type.DsApiUserNotifications page, int listId) {
        notificationLists.put(listId, page);
    }

    /** A newer or older page: its notifications join the list, which stays newest first. */
    public static synchronized void appendNotifications(com.garlevio.dsapi.v1.type.DsApiUserNotifications page, int listId) {
        com.garlevio.dsapi.v1.type.DsApiUserNotifications list = notificationLists.get(listId);
        if (list == null) {
            notificationLists.put(listId, page);
            return;
        }
        java.util.Map<Long, com.garlevio.dsapi.v1.type.DsApiUserNotification> byId = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (com.garlevio.dsapi.v1.type.DsApiUserNotification notification : list.notifications) {
            byId.put(notification.notificationIds.get(0), notification);
        }
        for (com.garlevio.dsapi.v1.type.DsApiUserNotification notification : page.notifications) {
            byId.put(notification.notificationIds.get(0), notification);
        }
        list.notifications = new java.util.ArrayList<>(byId.values());
        list.cursors.afterId = list.notifications.get(0).notificationIds.get(0);
        list.cursors.beforeId = list.notifications.get(list.notifications.size() - 1).notificationIds.get(0);
    }

    /** The list's notifications and cursors, or null before its first page. */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiUserNotifications getNotifications(int listId) {
        return notificationLists.get(listId);
    }

    /** The end of a notifications request: a failed one lets AppNotificationManager start again. */
    public static void onNotificationsResponse(com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiUserNotifications> response,
                                               int listId, Object tag) {
        if (!com.garlevio.dsapi.v1.ApiResponses.isSuccessful(response)) {
            AppNotificationManager.getInstance().stop();
        }
    }

    /** Keeps what the server accepted for the user's activity. */
    public static synchronized void updateActivity(String activityId, long userId, long timestamp, boolean published) {
        activities.put(activityId, new ActivityState(userId, timestamp, published));
    }

    /** Where the activity stands, or null when the app has sent nothing for it. */
    public static synchronized ActivityState getActivity(String activityId) {
        return activities.get(activityId);
    }

    /**
     * The title of the feed stream the user reads, which the post screen takes as its Title extra;
     * the scheduled shares are in no stream, so there is none here.
     */
    public static String getStreamTitleValue() {
        return null;
    }

    /** The end of a user-activity request; nothing in this region waits for it. */
    public static void onActivityResponse(int requestId, String activityId, long userId,
                                          com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiSuccess> response) {
    }

    // endregion

    // region Live streams

    // endregion
}
