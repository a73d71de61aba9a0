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
        resetDiscussions();
    }

    // region Feed: subscriptions, streams, posts and search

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
        final List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> comments = new java.util.ArrayList<>();
        final Map<Long, androidx.core.util.Pair<Integer, com.garlevio.dsapi.v1.type.DsApiDiscussionComment>> pending = new HashMap<>();
        com.garlevio.dsapi.v1.type.DsApiCursors cursors = new com.garlevio.dsapi.v1.type.DsApiCursors();
    }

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
        return new java.util.ArrayList<>(discussion(postId, parentCommentId).comments);
    }

    /** afterId: the newest loaded comment, for newer ones; beforeId: the oldest, for older ones (0 when there are none). */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiCursors getCommentCursors(String postId, long parentCommentId) {
        return discussion(postId, parentCommentId).cursors;
    }

    public static void setComments(String postId, long parentCommentId, com.garlevio.dsapi.v1.type.DsApiDiscussionComments page,
                                   com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(postId, parentCommentId);
            discussion.comments.clear();
            if (page.comments != null) {
                discussion.comments.addAll(page.comments);
            }
            discussion.cursors = cursors != null ? cursors : new com.garlevio.dsapi.v1.type.DsApiCursors();
        }
        notifyDiscussionChanged(postId);
    }

    /** Newer comments, on top; a comment already loaded is replaced. */
    public static void prependComments(String postId, long parentCommentId, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> comments,
                                       com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(postId, parentCommentId);
            for (int i = comments.size() - 1; i >= 0; i--) {
                putComment(discussion, 0, comments.get(i));
            }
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
            discussion.cursors.beforeId = cursors.beforeId;
        }
        notifyDiscussionChanged(postId);
    }

    /** A new comment, on top; a pending one is held back until onPendingCommentRemoved shows it. */
    public static void addComment(String postId, long parentCommentId, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment,
                                  boolean pending) {
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(postId, parentCommentId);
            if (pending) {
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
        return discussion(postId, parentCommentId).pending.remove(commentId);
    }

    /** Shows a comment that removePendingComment took out (none when null) at its position. */
    public static void onPendingCommentRemoved(androidx.core.util.Pair<Integer, com.garlevio.dsapi.v1.type.DsApiDiscussionComment> removed) {
        if (removed == null) {
            return;
        }
        synchronized (PostRepository.class) {
            Discussion discussion = discussion(removed.second.postId, removed.second.parentCommentId);
            putComment(discussion, Math.min(removed.first, discussion.comments.size()), removed.second);
        }
        notifyDiscussionChanged(removed.second.postId);
    }

    public static void commentFailed(int index, String postId, long commentId, com.garlevio.dsapi.v1.DsApiError error) {
        for (DiscussionListener listener : discussionListeners) {
            listener.onDiscussionFailed(postId, index, error);
        }
    }

    public static void markDiscussionViewed(String postId) {
        DsApiPost post = getPost(postId);
        if (post != null) {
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
        if (post != null && post.isLikedByUser == removed) {
            post.isLikedByUser = !removed;
            post.statistics.likeCount += removed ? -1 : 1;
        }
        notifyDiscussionChanged(activityId);
    }

    /** Tells the listeners when a like request (requestId) failed. */
    public static void onToggleResponse(int requestId, String activityId,
                                        com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiSuccess> response) {
        if (!com.garlevio.dsapi.v1.ApiResponses.isSuccessful(response)) {
            for (DiscussionListener listener : discussionListeners) {
                listener.onDiscussionFailed(activityId, requestId, response != null ? response.error : null);
            }
        }
    }

    private static Discussion discussion(String postId, long parentCommentId) {
        String key = postId + "/" + Math.max(parentCommentId, 0);
        Discussion discussion = discussions.get(key);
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

    private static void putComment(Discussion discussion, int index, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment) {
        int existing = indexOfComment(discussion, comment.commentId);
        if (existing >= 0) {
            discussion.comments.set(existing, comment);
        } else {
            discussion.comments.add(index, comment);
        }
    }

    private static void notifyDiscussionChanged(String postId) {
        for (DiscussionListener listener : discussionListeners) {
            listener.onDiscussionChanged(postId);
        }
    }

    private static synchronized void resetDiscussions() {
        discussions.clear();
        discussionListeners.clear();
    }

    // endregion

    // region Broadcast recipients

    // endregion

    // region Notifications and user activity

    // endregion

    // region Live streams

    // endregion
}
