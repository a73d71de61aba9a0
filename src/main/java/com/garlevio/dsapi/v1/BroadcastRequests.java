package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The community API's calls, one method each, against the community's API URL.
 */
public final class BroadcastRequests {

    private BroadcastRequests() {
    }

    static <T> DsApiResponse<T> send(Class<T> type, String method, String path, Object body) {
        return new DsApiRequest<>(type).execute(path, method, body);
    }

    static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    // region Session

    /** The signed-in user, as much of it as detailLevel asks for. */
    public static DsApiResponse<DsApiUser> getCurrentUser(int detailLevel) {
        return send(DsApiUser.class, "GET", "users/current", params("detailLevel", detailLevel));
    }

    /** A new access token for the refresh token of this device; needs no access token. */
    public static DsApiResponse<DsApiLogin> postLoginToken(String refreshToken, String deviceId,
                                                           DsApiEnums.UserActivitySourceEnum source) {
        DsApiRequest<DsApiLogin> request = new DsApiRequest<>(DsApiLogin.class);
        request.authenticated = false;
        return request.execute("login/token", "POST",
                params("refreshToken", refreshToken, "deviceId", deviceId, "source", source.toString()));
    }

    /** The user's answer to the community's agree page. */
    public static DsApiResponse<DsApiSuccess> postLoginCompliance(boolean agreed) {
        return send(DsApiSuccess.class, "POST", "login/compliance", params("agreed", agreed));
    }

    public static DsApiResponse<DsApiLanguages> getUtilityLanguages() {
        return send(DsApiLanguages.class, "GET", "utility/languages", null);
    }

    // endregion

    // region Feed: subscriptions, categories, posts, search, bookmarks, likes

    // endregion

    // region Posts, comments, events and tracking

    /** A page of a post's comments (or of a comment's replies), newest first: the newer ones after a cursor, or the older ones before it. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionComments> getComments(String postId, Long parentCommentId, Long after, Long before, int size) {
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionComments.class, "GET", "posts/" + postId + "/comments",
                params("parentCommentId", parentCommentId, "after", after, "before", before, "size", size));
    }

    /** One comment with its parent comment. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment> getComment(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                                             DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                             Long commentId, String sessionId) {
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment.class, "GET", "posts/" + postId + "/comments/" + commentId,
                params("source", source, "reason", reason, "referrer", referrer, "sessionId", sessionId));
    }

    /** Adds a comment, or a reply when parentCommentId is given. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> postComment(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                                    DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                    String commentText, String commentTextWithEntities,
                                                                    Long parentCommentId, String sessionId) {
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionComment.class, "POST", "posts/" + postId + "/comments",
                params("source", source, "reason", reason, "referrer", referrer, "commentText", commentText,
                        "commentTextWithEntities", commentTextWithEntities, "parentCommentId", parentCommentId,
                        "sessionId", sessionId));
    }

    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> editComment(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                                    DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                    long commentId, String commentText,
                                                                    String commentTextWithEntities, String sessionId) {
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionComment.class, "PUT", "posts/" + postId + "/comments/" + commentId,
                params("source", source, "reason", reason, "referrer", referrer, "commentText", commentText,
                        "commentTextWithEntities", commentTextWithEntities, "sessionId", sessionId));
    }

    public static DsApiResponse<DsApiSuccess> deleteComment(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                            DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                            long commentId, String sessionId) {
        return send(DsApiSuccess.class, "DELETE", "posts/" + postId + "/comments/" + commentId,
                params("source", source, "reason", reason, "referrer", referrer, "sessionId", sessionId));
    }

    /** The user has seen the discussion of the post discussionId. */
    public static DsApiResponse<DsApiSuccess> postEventPostDiscussionView(String discussionId, String sessionId,
                                                                          DsApiEnums.UserActivitySourceEnum source,
                                                                          DsApiEnums.UserActivityReasonEnum reason, String referrer) {
        return send(DsApiSuccess.class, "POST", "posts/" + discussionId + "/discussion/views",
                params("sessionId", sessionId, "source", source, "reason", reason, "referrer", referrer));
    }

    /** The user has viewed the post; sourceId names where it was opened from. */
    public static DsApiResponse<DsApiSuccess> postViewEvent(String postId, String sessionId, Long activityId,
                                                            DsApiEnums.UserActivitySourceEnum source,
                                                            DsApiEnums.UserActivityReasonEnum reason, String sourceId) {
        return send(DsApiSuccess.class, "POST", "posts/" + postId + "/views",
                params("sessionId", sessionId, "activityId", activityId, "source", source, "reason", reason, "sourceId", sourceId));
    }

    /** What the user did with the media of the post mediaId (play, pause, end ...). */
    public static DsApiResponse<DsApiSuccess> postMediaViewEvent(String mediaId, DsApiEnums.MediaViewEventTypeEnum eventType,
                                                                 Long position, DsApiEnums.UserActivitySourceEnum source,
                                                                 DsApiEnums.UserActivityReasonEnum reason, String sessionId) {
        return send(DsApiSuccess.class, "POST", "posts/" + mediaId + "/media/events",
                params("eventType", eventType, "position", position, "source", source, "reason", reason, "sessionId", sessionId));
    }

    /** Likes the activity (a post). */
    public static DsApiResponse<DsApiSuccess> addUserToggle(String activityId, DsApiEnums.UserActivitySourceEnum source,
                                                            DsApiEnums.UserActivityReasonEnum reason, String referrer, String sessionId) {
        return send(DsApiSuccess.class, "POST", "activities/" + activityId + "/toggle",
                params("source", source, "reason", reason, "referrer", referrer, "sessionId", sessionId));
    }

    /** Takes the like of the activity back. */
    public static DsApiResponse<DsApiSuccess> removeUserToggle(String activityId, DsApiEnums.UserActivitySourceEnum source,
                                                               DsApiEnums.UserActivityReasonEnum reason, String referrer, String sessionId) {
        return send(DsApiSuccess.class, "DELETE", "activities/" + activityId + "/toggle",
                params("source", source, "reason", reason, "referrer", referrer, "sessionId", sessionId));
    }

    /** Who (or what) of that type matches the query, for a mention; the server narrows by query, type and limit. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiTypeAhead> postTypeAhead(String query, DsApiEnums.SearchRequestType type, int limit,
                                                              boolean includeImages, boolean includeEmail, boolean includeInactive,
                                                              String scopeId, boolean includeExternal, int imageSize,
                                                              boolean mentionable) {
        return send(com.garlevio.dsapi.v1.type.DsApiTypeAhead.class, "POST", "search/typeahead/mentions",
                params("query", query, "type", type, "limit", limit));
    }

    /** The app session that started at start and lasted seconds. */
    public static DsApiResponse<DsApiSuccess> trackUserActivity(java.util.Date start, int seconds, String referrer,
                                                                DsApiEnums.UserActivitySourceEnum source,
                                                                DsApiEnums.UserActivityReasonEnum reason, String detail) {
        return send(DsApiSuccess.class, "POST", "tracking/sessions",
                params("start", start, "seconds", seconds, "referrer", referrer, "source", source, "reason", reason, "detail", detail));
    }

    /** The view of a post (one session of it) that lasted seconds. */
    public static DsApiResponse<DsApiSuccess> trackUserActivity(String postId, Integer sessionId, int seconds, String referrer,
                                                                DsApiEnums.UserActivitySourceEnum source,
                                                                DsApiEnums.UserActivityReasonEnum reason, String detail) {
        return send(DsApiSuccess.class, "POST", "tracking/posts/" + postId,
                params("sessionId", sessionId, "seconds", seconds, "referrer", referrer, "source", source, "reason", reason,
                        "detail", detail));
    }

    /** An analytics event, such as the app's startup time. */
    public static DsApiResponse<DsApiSuccess> postAnalyticsEvent(String category, String action, String label,
                                                                 Map<String, String> properties) {
        return send(DsApiSuccess.class, "POST", "tracking/events",
                params("category", category, "action", action, "label", label, "properties", properties));
    }

    /** The post's texts in the language. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiPostTranslation> getPostTranslation(String postId, String language) {
        return send(com.garlevio.dsapi.v1.type.DsApiPostTranslation.class, "GET", "posts/" + postId + "/translation", params("language", language));
    }

    // endregion

    // region Submit

    // endregion

    // region Broadcasts and messages

    // endregion

    // region Shares, notifications and user activity

    // endregion

    // region Users, profiles and leaderboards

    // endregion

    // region Surveys

    // endregion

    // region Live streams

    // endregion
}
