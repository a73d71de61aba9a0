package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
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

    /** Recipient lists by broadcast and filters; dropped when the user signs out. */
    private static final RecipientCache recipientCache = new RecipientCache();

    private static final class RecipientCache extends ResettableSingleton {
        final ExpiringMap<String, DsApiBroadcastRecipientList> lists = new ExpiringMap<>();

        @Override
        public void reset() {
            lists.reset();
        }
    }

    private static String recipientsKey(long broadcastId, Boolean viewed, Boolean readConfirmed, Boolean viewedPost,
                                        Boolean sharedPost) {
        return broadcastId + "/" + viewed + "/" + readConfirmed + "/" + viewedPost + "/" + sharedPost;
    }

    /** True when no list of these recipients is held or the held ones are stale. */
    public static boolean shouldFetchRecipients(long broadcastId, Boolean viewed, Boolean readConfirmed,
                                                Boolean viewedPost, Boolean sharedPost) {
        return !recipientCache.lists.containsKey(recipientsKey(broadcastId, viewed, readConfirmed, viewedPost, sharedPost))
                || recipientCache.lists.isExpired();
    }

    public static DsApiBroadcastRecipientList getRecipients(long broadcastId, Boolean viewed, Boolean readConfirmed,
                                                            Boolean viewedPost, Boolean sharedPost) {
        return recipientCache.lists.getItem(recipientsKey(broadcastId, viewed, readConfirmed, viewedPost, sharedPost));
    }

    /**
     * Keeps a page of recipients. A page that goes on where the held list ends (next is the offset
     * after the page) is added to that same list object, which the lists on screen hold; any other
     * page replaces it.
     */
    public static void putRecipients(long broadcastId, Boolean viewed, Boolean readConfirmed, Boolean viewedPost,
                                     Boolean sharedPost, DsApiBroadcastRecipientList page) {
        String key = recipientsKey(broadcastId, viewed, readConfirmed, viewedPost, sharedPost);
        DsApiBroadcastRecipientList held = recipientCache.lists.getItem(key);
        long offset = page.next - page.recipients.size();
        if (held != null && offset > 0 && offset == held.recipients.size()) {
            held.recipients.addAll(page.recipients);
            held.next = page.next;
            held.total = page.total;
            held.stats = page.stats;
        } else {
            recipientCache.lists.put(key, page);
        }
    }

    // endregion

    // region Notifications and user activity

    // endregion

    // region Live streams

    // endregion
}
