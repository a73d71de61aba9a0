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

    // endregion
}
