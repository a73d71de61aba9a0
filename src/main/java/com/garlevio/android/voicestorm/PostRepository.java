/*
 * Keeps, in static fields shared by the whole app, what the server sent for the signed-in user.
 * That covers categories and the current stream of posts, search results, every loaded post by id,
 * comment threads, broadcast recipient pages, notification lists, user-activity states and the
 * observers of single posts. Reads and writes run under the PostRepository class lock, through
 * synchronized static methods or blocks. Methods that tell listeners do so after leaving the lock.
 * Listener lists are copy-on-write, so a callback may add or remove listeners while they are being
 * told.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;

import com.garlevio.android.voicestorm.custompage.PageModules;
import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's store of what the server sent for the signed-in user's community: dedicated areas,
 * custom links and, as the screens load them, subscriptions, posts and comments.
 */
public final class PostRepository {

    /**
     * Maps a dedicated area's enum name to the id of its page. setDedicatedAreas may set it to
     * null, which getDedicatedAreaId checks for.
     */
    private static HashMap<String, String> dedicatedAreas = new HashMap<>();
    private static DsApiCustomLinks customLinks;
    /**
     * Every post put by the stream, search or keepPost, keyed by postId. getPost reads it, and so
     * do the like, bookmark and view updates further down.
     */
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

    /** Keeps a post that a screen shows outside the feed's streams. */
    public static synchronized void keepPost(DsApiPost post) {
        // Replaces any earlier post with that id; the stream and search lists are left as they
        // are.
        postsById.put(post.postId, post);
    }

    /**
     * Keeps loaded posts as the first page of the current stream; a later copy of a post replaces
     * the earlier one.
     */
    public static synchronized void storePosts(List<DsApiPost> posts) {
        // Starting from an empty list makes this page the whole stream. prepareNewPosts then skips
        // repeated ids: a page [A, B, A'] leaves the stream [A, B], while getPost returns A'.
        streamPosts = new ArrayList<>();
        prepareNewPosts(posts);
    }

    /** Forgets everything of the previous session. */
    public static synchronized void reset() {
        // Clears the session state. This method does not touch the listeners, activeStreamId, the
        // subscription setting, the refresh flags, the post observers, the recipient cache or the
        // notification lists.
        dedicatedAreas = new HashMap<>();
        customLinks = null;
        postsById.clear();
        categories = null;
        selectedCategoryId = 0;
        subscriptionsStale = true;
        streamPosts = new ArrayList<>();
        streamRefName = null;
        searchQuery = null;
        searchResults = new ArrayList<>();
        customPages = null;
        // Also drops the discussion listeners, so screens that want comment updates have to add
        // themselves again.
        resetDiscussions();
    }

    // region Feed: subscriptions, streams, posts and search

    /** Hears what changes in the repository. */
    public interface Listener {
        void insertBookmarkPost(DsApiPost post);

        void insertDiscussionPost(DsApiPost post, int sourceViewId, Object... data);

        void insertLiveStreamPost(DsApiPost post, DsApiEnums.LiveStreamStateEnum state);

        void insertQuickPollPost(DsApiPost post, DsApiSurveyResults results);

        void insertUnknownPost(DsApiPost post);

        void onStreamChanged(StreamChange streamChange, int resumeState);

        void onApiResult(DsApiResponse response, int callId, Object tag);

        void onNotificationEvent(DsApiUserNotification notification, int displayedUnreadCount, Bundle resolveSource);

        void onNotificationsLoaded(List<DsApiUserNotification> notifications, DsApiCursors cursors, int action);

        void onSettingsLoaded(Map<String, String> settings, int action);
    }

    /** A stream (the posts of a category) that became the one to show. */
    public static class StreamChange {
        public final long streamId;

        public StreamChange(long streamId) {
            this.streamId = streamId;
        }
    }

    /**
     * Copy-on-write: a loop works on a snapshot, so adding or removing a listener inside a
     * callback does not disturb it. addListener and removeListener take no lock.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static List<DsApiCategory> categories;
    private static long selectedCategoryId;
    private static long activeStreamId;
    private static boolean enableCategorySubscription;
    private static boolean subscriptionsStale = true;
    private static boolean refreshPending;
    private static boolean refreshing;
    private static List<DsApiPost> streamPosts = new ArrayList<>();
    private static String streamRefName;
    private static String searchQuery;
    private static List<DsApiPost> searchResults = new ArrayList<>();
    private static Map<Long, PageModules> customPages;

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static synchronized boolean isRefreshPending() {
        return refreshPending;
    }

    public static synchronized void setRefreshPending(boolean pending) {
        refreshPending = pending;
    }

    public static synchronized void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
    }

    public static synchronized StreamChange getCurrentStream() {
        // Built from selectedCategoryId, not from activeStreamId.
        return new StreamChange(selectedCategoryId);
    }

    /** The stream that the feed shows and refreshes. */
    public static synchronized void setActiveStream(long streamId) {
        activeStreamId = streamId;
    }

    /** The user's categories, and the one the feed shows. */
    public static synchronized void updateCategories(List<DsApiCategory> list, long selectedId) {
        // Stores a copy, so later changes to the caller's list are not seen here.
        categories = new ArrayList<>(list);
        selectedCategoryId = selectedId;
    }

    /** The user's categories, or null before they are loaded. */
    public static synchronized List<DsApiCategory> getCachedCategories() {
        return categories;
    }

    /** The position of the category among the user's categories, or 0 when it is not one. */
    public static synchronized int indexOfCategory(long categoryId) {
        // A null list or an unknown id gives 0, the same as the first category.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            if (categories.get(i).id == categoryId) {
                return i;
            }
        }
        return 0;
    }

    public static synchronized long getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public static synchronized int getSelectedPosition() {
        return indexOfCategory(selectedCategoryId);
    }

    /** Makes the category the current stream; true when that changed it (its posts are dropped). */
    public static synchronized boolean changeCategory(long categoryId) {
        // Selecting the same category again keeps its loaded posts.
        if (categoryId == selectedCategoryId) {
            return false;
        }
        selectedCategoryId = categoryId;
        // Only the stream list is emptied; the posts stay in postsById.
        streamPosts = new ArrayList<>();
        return true;
    }

    /** Adds a further page to the current stream and returns the posts it did not hold yet. */
    public static synchronized List<DsApiPost> prepareNewPosts(List<DsApiPost> posts) {
        List<DsApiPost> added = new ArrayList<>();
        for (DsApiPost post : posts) {
            // Every copy goes into postsById, a later copy replacing the earlier one. Only the
            // first copy of an id joins the stream and the returned list, and each check scans the
            // whole stream.
            postsById.put(post.postId, post);
            if (!contains(streamPosts, post.postId)) {
                streamPosts.add(post);
                added.add(post);
            }
        }
        return added;
    }

    public static synchronized List<DsApiPost> getStreamPosts() {
        // Returns a copy of the list, so callers may keep or change it without touching the
        // stream.
        return new ArrayList<>(streamPosts);
    }

    public static synchronized boolean isStreamEmpty() {
        return streamPosts.isEmpty();
    }

    /** The name of the current stream's category. */
    public static synchronized String getStreamTitle() {
        DsApiCategory category = selectedCategory();
        return category != null ? category.name : null;
    }

    /** The text shown under the current stream: its category's description. */
    public static synchronized String getStreamBanner() {
        DsApiCategory category = selectedCategory();
        return category != null ? category.description : null;
    }

    /** How the feed is made: 1, from the user's subscriptions. */
    public static int getStreamMode() {
        // Fixed at 1 here.
        return 1;
    }

    /** Names the stream the feed was opened on; true when that changed it. */
    public static synchronized boolean setStreamRefName(String refName) {
        // null to null is no change, while null to "a" or "a" to "b" is a change; the new name is
        // stored either way.
        boolean changed = refName == null ? streamRefName != null : !refName.equals(streamRefName);
        streamRefName = refName;
        return changed;
    }

    public static synchronized void setSearchQuery(String query) {
        searchQuery = query;
    }

    public static synchronized String getSearchQuery() {
        return searchQuery;
    }

    /** Keeps the first page of search results. */
    public static synchronized void storeSearchResults(List<DsApiSearchResult> results) {
        searchResults = new ArrayList<>();
        // Starting from an empty list makes this page all of the results.
        prepareSearchResults(results);
    }

    /** Adds a further page of search results and returns the posts it did not hold yet. */
    public static synchronized List<DsApiPost> prepareSearchResults(List<DsApiSearchResult> results) {
        List<DsApiPost> added = new ArrayList<>();
        for (DsApiSearchResult result : results) {
            // Results without a post are skipped. Unlike prepareNewPosts, a post id already among
            // the results does not update postsById.
            if (result.post != null && !contains(searchResults, result.post.postId)) {
                postsById.put(result.post.postId, result.post);
                searchResults.add(result.post);
                added.add(result.post);
            }
        }
        return added;
    }

    public static synchronized List<DsApiPost> getSearchResults() {
        return new ArrayList<>(searchResults);
    }

    public static synchronized void setEnableCategorySubscription(boolean enable) {
        enableCategorySubscription = enable;
    }

    /** Whether the user may choose the categories they subscribe to. */
    public static synchronized boolean canManageSubscriptions() {
        return enableCategorySubscription;
    }

    public static synchronized boolean isSubscriptionsStale() {
        return subscriptionsStale;
    }

    public static synchronized void setSubscriptionsStale(boolean stale) {
        subscriptionsStale = stale;
    }

    public static synchronized boolean isSubscriptionsEmpty() {
        return categories == null || categories.isEmpty();
    }

    /** Forgets the subscriptions and the stream, so that both load again. */
    public static synchronized void resetSubscriptions() {
        categories = null;
        streamPosts = new ArrayList<>();
        subscriptionsStale = true;
    }

    /** The id of the page that the community shows in the dedicated area, or null. */
    public static synchronized String getDedicatedAreaId(DsApiEnums.DedicatedAreaEnum area) {
        // Looked up by the enum's name, the key format setDedicatedAreas is given.
        return dedicatedAreas != null ? dedicatedAreas.get(area.name()) : null;
    }

    public static synchronized Map<Long, PageModules> getCustomPages() {
        return customPages;
    }

    public static synchronized void setCustomPages(Map<Long, PageModules> pages) {
        customPages = pages;
    }

    public static synchronized boolean hasCustomHeader() {
        // True only when at least one custom page is held.
        return customPages != null && !customPages.isEmpty();
    }

    /** Marks the post bookmarked or not and tells the listeners. */
    public static void setBookmarked(String postId, boolean bookmarked) {
        // Only a loaded post is changed and announced. getPost takes the lock just for the lookup,
        // and the flag is set outside it.
        DsApiPost post = getPost(postId);
        if (post != null) {
            post.isBookmarkedByUser = bookmarked;
            for (Listener listener : listeners) {
                listener.insertBookmarkPost(post);
            }
        }
    }

    /**
     * Its only callers, getStreamTitle and getStreamBanner, already hold the class lock.
     */
    private static DsApiCategory selectedCategory() {
        for (int i = 0; categories != null && i < categories.size(); i++) {
            if (categories.get(i).id == selectedCategoryId) {
                return categories.get(i);
            }
        }
        return null;
    }

    private static boolean contains(List<DsApiPost> posts, String postId) {
        for (DsApiPost post : posts) {
            if (post.postId.equals(postId)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region Posts and comments

    /** Told on the main thread when a post's discussion, like or view state changes here. */
    public interface DiscussionListener {
        void onDiscussionChanged(String postId);

        /** A request about the post failed; requestId is the list position or id the job was given. */
        void onDiscussionFailed(String postId, int requestId, com.garlevio.dsapi.v1.DsApiError error);
    }

    /** The loaded comments of a post (or replies of a comment), newest first, and those held back. */
    private static final class Discussion {
        /**
         * Loaded comments with index 0 the newest; putComment keeps one entry per commentId.
         */
        final List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> comments = new java.util.ArrayList<>();
        /**
         * Comments held back from the list, keyed by commentId, each with the position it is to
         * take when shown.
         */
        final Map<Long, androidx.core.util.Pair<Integer, com.garlevio.dsapi.v1.type.DsApiDiscussionComment>> pending = new HashMap<>();
        /**
         * A new Discussion starts with an empty cursors object until a page sets it.
         */
        com.garlevio.dsapi.v1.type.DsApiCursors cursors = new com.garlevio.dsapi.v1.type.DsApiCursors();
    }

    /**
     * Keyed by "postId/parent", as built in discussion().
     */
    private static final Map<String, Discussion> discussions = new HashMap<>();
    private static final List<DiscussionListener> discussionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addDiscussionListener(DiscussionListener listener) {
        discussionListeners.add(listener);
    }

    public static void removeDiscussionListener(DiscussionListener listener) {
        discussionListeners.remove(listener);
    }

    /** A post of the public feed, shown before sign-in; this app shows no public feed (BuildConfig.SHOW_PUBLIC_FEED). */
    public static DsApiPost getPublicFeedPost(String postId) {
        return null;
    }

    /** The loaded comments of the post, or replies of the comment parentCommentId (0 for none), newest first. */
    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> getComments(String postId, long parentCommentId) {
        // Returns a copy of the list; asking for a thread not seen yet creates an empty one.
        return new java.util.ArrayList<>(discussion(postId, parentCommentId).comments);
    }

    /** afterId: the newest loaded comment, for newer ones; beforeId: the oldest, for older ones (0 when there are none). */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiCursors getCommentCursors(String postId, long parentCommentId) {
        // Returns the held cursors object itself, not a copy, so later prepends and appends change
        // what the caller holds.
        return discussion(postId, parentCommentId).cursors;
    }

    public static void setComments(String postId, long parentCommentId, com.garlevio.dsapi.v1.type.DsApiDiscussionComments page,
                                   com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(postId, parentCommentId);
            // A first page replaces all loaded comments. A null comment list leaves the thread
            // empty, and null cursors start over with a new object.
            discussion.comments.clear();
            if (page.comments != null) {
                discussion.comments.addAll(page.comments);
            }
            discussion.cursors = cursors != null ? cursors : new com.garlevio.dsapi.v1.type.DsApiCursors();
        }
        // Listeners are told after the lock is released.
        notifyDiscussionChanged(postId);
    }

    /** Newer comments, on top; a comment already loaded is replaced. */
    public static void prependComments(String postId, long parentCommentId, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> comments,
                                       com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(postId, parentCommentId);
            // Walking the page from its end and inserting each comment at 0 keeps the page's order
            // on top: a page [c9, c8] over [c5] gives [c9, c8, c5]. A comment already loaded is
            // replaced where it is, not moved.
            for (int i = comments.size() - 1; i >= 0; i--) {
                putComment(discussion, 0, comments.get(i));
            }
            // An empty page keeps the old afterId, and cursors is read only when the page has
            // comments.
            if (!comments.isEmpty()) {
                discussion.cursors.afterId = cursors.afterId;
            }
        }
        notifyDiscussionChanged(postId);
    }

    /** Older comments, below; the cursors tell whether there are more. */
    public static void appendComments(String postId, long parentCommentId, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> comments,
                                      com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(postId, parentCommentId);
            for (com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment : comments) {
                putComment(discussion, discussion.comments.size(), comment);
            }
            // beforeId is taken even from an empty page, so the last answer's cursor decides
            // whether older comments remain.
            discussion.cursors.beforeId = cursors.beforeId;
        }
        notifyDiscussionChanged(postId);
    }

    /**
     * A new comment, on top, counted on the post; a pending one is held back until
     * onPendingCommentRemoved shows it.
     */
    public static void addComment(String postId, long parentCommentId, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment,
                                  boolean pending) {
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(postId, parentCommentId);
            DsApiPost post = getPost(postId);
            // The post's count rises only when the comment is not already among the loaded ones,
            // so adding a loaded comment again does not count it twice.
            if (post != null && post.statistics != null && indexOfComment(discussion, comment.commentId) < 0) {
                post.statistics.commentCount++;
            }
            if (pending) {
                // Held for position 0, the top, which is where onPendingCommentRemoved will put
                // it.
                discussion.pending.put(comment.commentId, androidx.core.util.Pair.create(0, comment));
            } else {
                putComment(discussion, 0, comment);
            }
        }
        notifyDiscussionChanged(postId);
    }

    /** Replaces the loaded copy of the comment. */
    public static void updateComment(String postId, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment) {
        synchronized (PostRepository.class) {
            // The thread is found from the comment's own parentCommentId. A comment that is not
            // loaded is left out, yet the listeners are still told.
            Discussion discussion = discussion(postId, comment.parentCommentId);
            int index = indexOfComment(discussion, comment.commentId);
            if (index >= 0) {
                discussion.comments.set(index, comment);
            }
        }
        notifyDiscussionChanged(postId);
    }

    /** Takes a held-back comment out; its position and the comment, or null when it was not held. */
    public static synchronized androidx.core.util.Pair<Integer, com.garlevio.dsapi.v1.type.DsApiDiscussionComment> removePendingComment(
            String postId, long parentCommentId, long commentId) {
        // Only takes the comment out; it returns to the list only when the result is passed to
        // onPendingCommentRemoved.
        return discussion(postId, parentCommentId).pending.remove(commentId);
    }

    /** Shows a comment that removePendingComment took out (none when null) at its position. */
    public static void onPendingCommentRemoved(androidx.core.util.Pair<Integer, com.garlevio.dsapi.v1.type.DsApiDiscussionComment> removed) {
        if (removed == null) {
            return;
        }
        synchronized (PostRepository.class) {
            // The thread comes from the comment's own postId and parentCommentId, so the comment
            // must carry both.
            Discussion discussion = discussion(removed.second.postId, removed.second.parentCommentId);
            // The held position is clamped to the list: position 5 in a list of 3 inserts at 3,
            // the end. An id that is already loaded is replaced in place.
            putComment(discussion, Math.min(removed.first, discussion.comments.size()), removed.second);
        }
        notifyDiscussionChanged(removed.second.postId);
    }

    public static void commentFailed(int index, String postId, long commentId, com.garlevio.dsapi.v1.DsApiError error) {
        for (DiscussionListener listener : discussionListeners) {
            // The index goes to the listeners as their requestId.
            listener.onDiscussionFailed(postId, index, error);
        }
    }

    public static void markDiscussionViewed(String postId) {
        DsApiPost post = getPost(postId);
        if (post != null) {
            // The flag is set outside the lock. Discussion listeners are told even for a post that
            // is not loaded; Listeners are told only for a loaded one.
            post.isDiscussionViewedByUser = true;
        }
        notifyDiscussionChanged(postId);
    }

    public static void onPostViewed(String postId) {
        DsApiPost post = getPost(postId);
        if (post != null) {
            post.isViewedByUser = true;
        }
        notifyDiscussionChanged(postId);
    }

    /** The like of the post activityId was taken back (removed) or given. */
    public static void updateToggle(String activityId, boolean removed) {
        DsApiPost post = getPost(activityId);
        // Acts only when the stored state differs from the one asked for. A liked post given
        // removed true is unliked and loses one like; an unliked post given removed true is left
        // alone, so a repeated report does not count twice.
        if (post != null && post.isLikedByUser == removed) {
            post.isLikedByUser = !removed;
            post.statistics.likeCount += removed ? -1 : 1;
        }
        notifyDiscussionChanged(activityId);
    }

    /** Tells the listeners when a like request (requestId) failed. */
    public static void onToggleResponse(int requestId, String activityId,
                                        com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiSuccess> response) {
        // A success changes nothing here. A failure reaches both kinds of listener, and the
        // Listeners get the loaded post, or null, as the tag.
        if (!com.garlevio.dsapi.v1.ApiResponses.isSuccessful(response)) {
            for (DiscussionListener listener : discussionListeners) {
                listener.onDiscussionFailed(activityId, requestId, response != null ? response.error : null);
            }
            for (Listener listener : listeners) {
                listener.onApiResult(response, requestId, getPost(activityId));
            }
        }
    }

    private static Discussion discussion(String postId, long parentCommentId) {
        // Replies and top-level comments live in separate threads: post p with parent 42 is
        // "p/42", and with parent 0 or any negative value it is "p/0".
        String key = postId + "/" + Math.max(parentCommentId, 0);
        Discussion discussion = discussions.get(key);
        // Created on first use, so every lookup returns a thread.
        if (discussion == null) {
            discussion = new Discussion();
            discussions.put(key, discussion);
        }
        return discussion;
    }

    private static int indexOfComment(Discussion discussion, long commentId) {
        for (int i = 0; i < discussion.comments.size(); i++) {
            if (discussion.comments.get(i).commentId == commentId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps commentIds unique. An existing copy is replaced at its own index, and index is used
     * only for a new comment.
     */
    private static void putComment(Discussion discussion, int index, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment) {
        int existing = indexOfComment(discussion, comment.commentId);
        if (existing >= 0) {
            discussion.comments.set(existing, comment);
        } else {
            discussion.comments.add(index, comment);
        }
    }

    /**
     * Called without the lock held; getPost takes it briefly.
     */
    private static void notifyDiscussionChanged(String postId) {
        for (DiscussionListener listener : discussionListeners) {
            listener.onDiscussionChanged(postId);
        }
        DsApiPost post = getPost(postId);
        if (post != null) {
            for (Listener listener : listeners) {
                // Each Listener gets the loaded post with sourceViewId 0 and no extra data.
                listener.insertDiscussionPost(post, 0);
            }
        }
    }

    /**
     * Runs inside reset's lock, which Java lets the same thread take again.
     */
    private static synchronized void resetDiscussions() {
        discussions.clear();
        discussionListeners.clear();
    }

    // endregion

    // region Broadcast recipients

    /** Recipient lists by broadcast and filters; dropped when the user signs out. */
    private static final RecipientCache recipientCache = new RecipientCache();

    private static final class RecipientCache extends ResettableSingleton {
        /**
         * An ExpiringMap, which reset empties.
         */
        final ExpiringMap<String, DsApiBroadcastRecipientList> lists = new ExpiringMap<>();

        @Override
        public void reset() {
            lists.reset();
        }
    }

    private static String recipientsKey(long broadcastId, Boolean viewed, Boolean readConfirmed, Boolean viewedPost,
                                        Boolean sharedPost) {
        // Every filter is part of the key, and a null Boolean prints as "null", so no filter and
        // false are kept apart. Broadcast 7 with only viewed true gives "7/true/null/null/null".
        return broadcastId + "/" + viewed + "/" + readConfirmed + "/" + viewedPost + "/" + sharedPost;
    }

    /** True when no list of these recipients is held or the held ones are stale. */
    public static boolean shouldFetchRecipients(long broadcastId, Boolean viewed, Boolean readConfirmed,
                                                Boolean viewedPost, Boolean sharedPost) {
        // Fetches when this key has no list, or when isExpired reports true; isExpired is asked of
        // the whole map, not of this key.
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
        // The page's starting offset, since next is the offset just past the page: a page of 20
        // with next 40 starts at 20.
        long offset = page.next - page.recipients.size();
        // Appends only when the page starts where the held list stops: a held list of 20 plus a
        // page starting at 20 gives 40. A first page (offset 0), a gap or an overlap replaces the
        // held list with the page.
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
    /**
     * The last state sent for each activity id; updateActivity overwrites it.
     */
    private static final Map<String, ActivityState> activities = new HashMap<>();
    /** Forgets the notifications and activities of a user who signs out. */
    private static final ResettableSingleton notificationsReset = new ResettableSingleton() {
        @Override
        public void reset() {
            // The maps are emptied under the class lock. The manager is stopped after the lock is
            // released, which marks it not started so the next start fetches the list again.
            synchronized (PostRepository.class) {
                notificationLists.clear();
                activities.clear();
            }
            AppNotificationManager.getInstance().stop();
        }
    };

    /** A first page: the list becomes its notifications. */
    public static synchronized void replaceNotifications(com.garlevio.dsapi.v1.type.DsApiUserNotifications page, int listId) {
        // The page object itself becomes the list, and appendNotifications later changes it in
        // place.
        notificationLists.put(listId, page);
    }

    /** A newer or older page: its notifications join the list, which stays newest first. */
    public static synchronized void appendNotifications(com.garlevio.dsapi.v1.type.DsApiUserNotifications page, int listId) {
        com.garlevio.dsapi.v1.type.DsApiUserNotifications list = notificationLists.get(listId);
        // With no first page yet, the page is taken as it is, unsorted.
        if (list == null) {
            notificationLists.put(listId, page);
            return;
        }
        // Merged by each notification's first id in descending order, with the page's copy of an
        // id replacing the list's: list [9, 7] plus page [8, 7] gives [9, 8, 7].
        java.util.Map<Long, com.garlevio.dsapi.v1.type.DsApiUserNotification> byId = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (com.garlevio.dsapi.v1.type.DsApiUserNotification notification : list.notifications) {
            byId.put(notification.notificationIds.get(0), notification);
        }
        for (com.garlevio.dsapi.v1.type.DsApiUserNotification notification : page.notifications) {
            byId.put(notification.notificationIds.get(0), notification);
        }
        // The held list object is changed in place, so anyone holding the result of
        // getNotifications sees the merge.
        list.notifications = new java.util.ArrayList<>(byId.values());
        // The cursors follow the merged ends: in the example, afterId is 9, the largest id, and
        // beforeId is 7, the smallest.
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
            // Only a failure stops the manager; a success changes nothing here.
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

    /** The end of a user-activity request; nothing in this region waits for it. */
    public static void onActivityResponse(int requestId, String activityId, long userId,
                                          com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiSuccess> response) {
    }

    // endregion

    // region Live streams

    /** What a screen that shows a post hears about it. */
    public interface PostObserver {
        void onPostAction(DsApiPost post, int serverRequest, Object... action);

        void onSurveyResults(DsApiPost post, com.garlevio.dsapi.v1.type.DsApiSurveyResults results);

        void onPostUpdated(DsApiPost post);

        void onPostRemoved(DsApiPost post);

        void onReset();

        void onLiveStreamStateChanged(DsApiPost post, com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamStateEnum state);

        void onApiResponse(com.garlevio.dsapi.v1.DsApiResponse apiResponse, int requestId, Object object);
    }

    /** The observers of one post. */
    public static class PostUpdates {
        /**
         * Copy-on-write, so an observer may unregister from inside its own callback.
         */
        private final List<PostObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void registerObserver(PostObserver observer) {
            // An observer is held once, however often it registers.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public boolean isRegistered(PostObserver observer) {
            return observers.contains(observer);
        }

        public void unregisterObserver(PostObserver observer) {
            observers.remove(observer);
        }

        public void notifyLiveStreamStateChanged(DsApiPost post, com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamStateEnum state) {
            for (PostObserver observer : observers) {
                observer.onLiveStreamStateChanged(post, state);
            }
        }
    }

    /**
     * Entries are only added, by getPostUpdates; nothing in this class removes them, reset
     * included.
     */
    private static final Map<String, PostUpdates> postUpdates = new HashMap<>();

    /** The observers of the post, kept from the first time they are asked for. */
    public static synchronized PostUpdates getPostUpdates(String postId) {
        // Created on the first request, so two screens asking about one post share the same
        // PostUpdates.
        PostUpdates updates = postUpdates.get(postId);
        if (updates == null) {
            updates = new PostUpdates();
            postUpdates.put(postId, updates);
        }
        return updates;
    }

    // endregion
}
