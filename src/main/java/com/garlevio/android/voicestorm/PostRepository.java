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
        private final List<PostObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void registerObserver(PostObserver observer) {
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

    private static final Map<String, PostUpdates> postUpdates = new HashMap<>();

    /** The observers of the post, kept from the first time they are asked for. */
    public static synchronized PostUpdates getPostUpdates(String postId) {
        PostUpdates updates = postUpdates.get(postId);
        if (updates == null) {
            updates = new PostUpdates();
            postUpdates.put(postId, updates);
        }
        return updates;
    }

    // endregion
}
