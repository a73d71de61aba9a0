/*
 * Wraps each community API call in one static method: the method puts its ids into a path relative
 * to the API URL, packs its other arguments into a key/value map with params, and passes the HTTP
 * verb, path and map to send. send builds a new DsApiRequest typed to the expected reply class and
 * returns its DsApiResponse, so every call stands alone and the class keeps no state. Values left
 * null are dropped from the map, which is how callers leave out optional fields. postLoginToken
 * builds its request itself so it can turn authentication off, and shareDelete reshapes its reply
 * into a Void response. Several calls join id lists into comma-separated strings, and byte arrays
 * are turned into Base64 text by encode.
 */
package com.garlevio.dsapi.v1;

import android.text.TextUtils;
import android.util.Base64;

import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiProviders;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserAddress;
import com.garlevio.dsapi.v1.type.DsApiUserAffiliation;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards;
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community API's calls, one method each, against the community's API URL.
 */
public final class BroadcastRequests {

    /**
     * Private and empty so that this holder of static calls is never instantiated.
     */
    private BroadcastRequests() {
    }

    /**
     * Builds a new DsApiRequest on every call, so no request object or its settings carry over
     * from one call to the next. execute takes the path before the method, though send's own
     * signature lists the method first. The request's authenticated flag is left as DsApiRequest
     * sets it. body may be null, as the calls without options pass it.
     */
    static <T> DsApiResponse<T> send(Class<T> type, String method, String path, Object body) {
        return new DsApiRequest<>(type).execute(path, method, body);
    }

    /**
     * Turns alternating key and value arguments into the map that every call hands to send. Keys
     * must be at even positions and be Strings, or the cast throws ClassCastException. An odd
     * number of arguments makes the read of the last key's value run past the end and throw
     * ArrayIndexOutOfBoundsException. The map is a new HashMap each time, so the order of the keys
     * is not kept.
     */
    static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Steps two at a time, with i the key's index and i + 1 its value; with ("skip", 0,
        // "take", 20) the loop runs for i = 0 and i = 2.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Null values are skipped rather than stored, so an optional argument passed as null
            // is missing from the request entirely: params("q", null, "skip", 0) yields just
            // {skip=0}. Primitive arguments are boxed and so are never null, which means int, long
            // and boolean values are always sent, zero and false included.
            if (keysAndValues[i + 1] != null) {
                // A key given twice keeps the later value, because HashMap.put replaces the
                // earlier one.
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        // Empty when there were no arguments or every value was null.
        return params;
    }

    // region Session

    /** The signed-in user, as much of it as detailLevel asks for. */
    public static DsApiResponse<DsApiUser> getCurrentUser(int detailLevel) {
        // detailLevel is an int, so it is always in the map, even when it is 0.
        return send(DsApiUser.class, "GET", "users/current", params("detailLevel", detailLevel));
    }

    /** A new access token for the refresh token of this device; needs no access token. */
    public static DsApiResponse<DsApiLogin> postLoginToken(String refreshToken, String deviceId,
                                                           DsApiEnums.UserActivitySourceEnum source) {
        // Builds the request directly instead of calling send, because the authenticated flag has
        // to be cleared before execute runs.
        DsApiRequest<DsApiLogin> request = new DsApiRequest<>(DsApiLogin.class);
        // Set before execute so this call goes out without an access token; no other method in
        // this class changes the flag.
        request.authenticated = false;
        // source is turned into a String with toString() here, so a null source throws
        // NullPointerException before any request is made. The other calls pass their enums as
        // objects. A null refreshToken or deviceId is dropped from the map.
        return request.execute("login/token", "POST",
                params("refreshToken", refreshToken, "deviceId", deviceId, "source", source.toString()));
    }

    /** The user's answer to the community's agree page. */
    public static DsApiResponse<DsApiSuccess> postLoginCompliance(boolean agreed) {
        // agreed is a primitive boolean, so the answer is always sent, whether it is true or
        // false.
        return send(DsApiSuccess.class, "POST", "login/compliance", params("agreed", agreed));
    }

    /**
     * Takes no options, so the body is null.
     */
    public static DsApiResponse<DsApiLanguages> getUtilityLanguages() {
        return send(DsApiLanguages.class, "GET", "utility/languages", null);
    }

    // endregion

    // region Feed: subscriptions, categories, posts, search, bookmarks, likes

    /** The categories the user is subscribed to, with the landing category. */
    public static DsApiResponse<DsApiCategories> getUserSubscriptions(long userId) {
        // userId goes into the path, not the map, and the request has no body.
        return send(DsApiCategories.class, "GET", "users/" + userId + "/subscriptions", null);
    }

    /**
     * Fetches a single category by the id in the path, with no options.
     */
    public static DsApiResponse<DsApiCategory> getCategory(long categoryId) {
        return send(DsApiCategory.class, "GET", "categories/" + categoryId, null);
    }

    /** One page of the posts that match the query. */
    public static DsApiResponse<DsApiSearch> searchPosts(String query, int skip, int take) {
        // skip and take page through the matches, so skip = 40 and take = 20 asks for matches 41
        // to 60. Both are ints and always sent; a null query drops "q".
        return send(DsApiSearch.class, "GET", "posts/search", params("q", query, "skip", skip, "take", take));
    }

    /**
     * Adds the bookmark with a POST to the user's collection and the post id in the body, while
     * removeBookmark puts the id in the path. postId is dropped from the map when it is null.
     */
    public static DsApiResponse<DsApiSuccess> addBookmark(long userId, String postId) {
        return send(DsApiSuccess.class, "POST", "users/" + userId + "/bookmarks", params("postId", postId));
    }

    public static DsApiResponse<DsApiSuccess> removeBookmark(long userId, String postId) {
        // postId is concatenated into the path as given, so a null becomes the text "null" there.
        return send(DsApiSuccess.class, "DELETE", "users/" + userId + "/bookmarks/" + postId, null);
    }

    /** The community's category tree, with the user's subscription to each category. */
    public static DsApiResponse<DsApiCategories> getCategories() {
        // Takes no options, so the body is null.
        return send(DsApiCategories.class, "GET", "categories", null);
    }

    /**
     * Subscribes with a POST that carries categoryId in the body; unsubscribeCategory sends a
     * DELETE with the id in the path.
     */
    public static DsApiResponse<DsApiSuccess> subscribeCategory(long userId, long categoryId) {
        return send(DsApiSuccess.class, "POST", "users/" + userId + "/subscriptions", params("categoryId", categoryId));
    }

    /**
     * Sends a DELETE with the category id in the path and no body, the reverse of
     * subscribeCategory.
     */
    public static DsApiResponse<DsApiSuccess> unsubscribeCategory(long userId, long categoryId) {
        return send(DsApiSuccess.class, "DELETE", "users/" + userId + "/subscriptions/" + categoryId, null);
    }

    /** The posts the user bookmarked. */
    public static DsApiResponse<DsApiPostStream> getBookmarks(long userId) {
        // Returns every bookmark in one reply; unlike searchPosts, this call takes no paging
        // values.
        return send(DsApiPostStream.class, "GET", "users/" + userId + "/bookmarks", null);
    }

    /** A custom page with its sections. */
    public static DsApiResponse<DsApiCustomPageSections> getCustomPage(String pageId) {
        // pageId is concatenated into the path as given.
        return send(DsApiCustomPageSections.class, "GET", "custompages/" + pageId, null);
    }

    // endregion

    // region Posts, comments, events and tracking

    /** A page of a post's comments (or of a comment's replies), newest first: the newer ones after a cursor, or the older ones before it. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionComments> getComments(String postId, Long parentCommentId, Long after, Long before, int size) {
        // parentCommentId, after and before are boxed Longs, so any of them can be left out. With
        // after = 500 and before = null, the map holds after and size but not before. size is an
        // int and is always sent.
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionComments.class, "GET", "posts/" + postId + "/comments",
                params("parentCommentId", parentCommentId, "after", after, "before", before, "size", size));
    }

    /** One comment with its parent comment. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment> getComment(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                                             DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                             Long commentId, String sessionId) {
        // commentId is a Long concatenated into the path, so a null one becomes the text "null"
        // there. The enums and strings go into the map as objects and are left out when null.
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment.class, "GET", "posts/" + postId + "/comments/" + commentId,
                params("source", source, "reason", reason, "referrer", referrer, "sessionId", sessionId));
    }

    /** Adds a comment, or a reply when parentCommentId is given. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> postComment(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                                    DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                    String commentText, String commentTextWithEntities,
                                                                    Long parentCommentId, String sessionId) {
        // When parentCommentId is null, params drops the key and the comment goes to the post
        // itself rather than to a parent comment. The text is sent in two forms: commentText and
        // commentTextWithEntities.
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionComment.class, "POST", "posts/" + postId + "/comments",
                params("source", source, "reason", reason, "referrer", referrer, "commentText", commentText,
                        "commentTextWithEntities", commentTextWithEntities, "parentCommentId", parentCommentId,
                        "sessionId", sessionId));
    }

    /**
     * Replaces a comment's text with a PUT to the comment's own path. source, reason, referrer and
     * sessionId go along the same way as in postComment.
     */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> editComment(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                                    DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                    long commentId, String commentText,
                                                                    String commentTextWithEntities, String sessionId) {
        // commentId is a primitive long here, unlike getComment's Long, so the path always ends in
        // a number.
        return send(com.garlevio.dsapi.v1.type.DsApiDiscussionComment.class, "PUT", "posts/" + postId + "/comments/" + commentId,
                params("source", source, "reason", reason, "referrer", referrer, "commentText", commentText,
                        "commentTextWithEntities", commentTextWithEntities, "sessionId", sessionId));
    }

    /**
     * Deletes a comment with a DELETE on its path; the reply is only a DsApiSuccess. The tracking
     * values still go in the map, and each one is dropped when it is null.
     */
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
        // discussionId is placed in the post segment of the path, in front of discussion/views.
        return send(DsApiSuccess.class, "POST", "posts/" + discussionId + "/discussion/views",
                params("sessionId", sessionId, "source", source, "reason", reason, "referrer", referrer));
    }

    /** The user has viewed the post; sourceId names where it was opened from. */
    public static DsApiResponse<DsApiSuccess> postViewEvent(String postId, String sessionId, Long activityId,
                                                            DsApiEnums.UserActivitySourceEnum source,
                                                            DsApiEnums.UserActivityReasonEnum reason, String sourceId) {
        // activityId is a boxed Long, so a view without an activity leaves that key out, like the
        // other null values.
        return send(DsApiSuccess.class, "POST", "posts/" + postId + "/views",
                params("sessionId", sessionId, "activityId", activityId, "source", source, "reason", reason, "sourceId", sourceId));
    }

    /** What the user did with the media of the post mediaId (play, pause, end ...). */
    public static DsApiResponse<DsApiSuccess> postMediaViewEvent(String mediaId, DsApiEnums.MediaViewEventTypeEnum eventType,
                                                                 Long position, DsApiEnums.UserActivitySourceEnum source,
                                                                 DsApiEnums.UserActivityReasonEnum reason, String sessionId) {
        // mediaId fills the post segment of the path. position is a boxed Long, so an event
        // without a playback position leaves it out.
        return send(DsApiSuccess.class, "POST", "posts/" + mediaId + "/media/events",
                params("eventType", eventType, "position", position, "source", source, "reason", reason, "sessionId", sessionId));
    }

    /** Likes the activity (a post). */
    public static DsApiResponse<DsApiSuccess> addUserToggle(String activityId, DsApiEnums.UserActivitySourceEnum source,
                                                            DsApiEnums.UserActivityReasonEnum reason, String referrer, String sessionId) {
        // Shares its path with removeUserToggle; the two differ only in verb, POST to set the
        // toggle and DELETE to clear it.
        return send(DsApiSuccess.class, "POST", "activities/" + activityId + "/toggle",
                params("source", source, "reason", reason, "referrer", referrer, "sessionId", sessionId));
    }

    /** Takes the like of the activity back. */
    public static DsApiResponse<DsApiSuccess> removeUserToggle(String activityId, DsApiEnums.UserActivitySourceEnum source,
                                                               DsApiEnums.UserActivityReasonEnum reason, String referrer, String sessionId) {
        // Same path and values as addUserToggle, sent as a DELETE.
        return send(DsApiSuccess.class, "DELETE", "activities/" + activityId + "/toggle",
                params("source", source, "reason", reason, "referrer", referrer, "sessionId", sessionId));
    }

    /** Who (or what) of that type matches the query, for a mention; the server narrows by query, type and limit. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiTypeAhead> postTypeAhead(String query, DsApiEnums.SearchRequestType type, int limit,
                                                              boolean includeImages, boolean includeEmail, boolean includeInactive,
                                                              String scopeId, boolean includeExternal, int imageSize,
                                                              boolean mentionable) {
        // Posts to the mentions path, while typeAhead sends a GET to search/typeahead. limit is an
        // int and is always sent; a null query or type is left out.
        return send(com.garlevio.dsapi.v1.type.DsApiTypeAhead.class, "POST", "search/typeahead/mentions",
                params("query", query, "type", type, "limit", limit));
    }

    /** The app session that started at start and lasted seconds. */
    public static DsApiResponse<DsApiSuccess> trackUserActivity(java.util.Date start, int seconds, String referrer,
                                                                DsApiEnums.UserActivitySourceEnum source,
                                                                DsApiEnums.UserActivityReasonEnum reason, String detail) {
        // start goes into the map as a Date object, and DsApiRequest decides how it is written
        // out. seconds is an int and is always sent.
        return send(DsApiSuccess.class, "POST", "tracking/sessions",
                params("start", start, "seconds", seconds, "referrer", referrer, "source", source, "reason", reason, "detail", detail));
    }

    /** The view of a post (one session of it) that lasted seconds. */
    public static DsApiResponse<DsApiSuccess> trackUserActivity(String postId, Integer sessionId, int seconds, String referrer,
                                                                DsApiEnums.UserActivitySourceEnum source,
                                                                DsApiEnums.UserActivityReasonEnum reason, String detail) {
        // Java picks this overload when the first argument is a String and the other one when it
        // is a Date. The post id goes into the path, and sessionId is a boxed Integer that is
        // dropped when null.
        return send(DsApiSuccess.class, "POST", "tracking/posts/" + postId,
                params("sessionId", sessionId, "seconds", seconds, "referrer", referrer, "source", source, "reason", reason,
                        "detail", detail));
    }

    /** An analytics event, such as the app's startup time. */
    public static DsApiResponse<DsApiSuccess> postAnalyticsEvent(String category, String action, String label,
                                                                 Map<String, String> properties) {
        // properties goes in as the Map itself, nested inside the body map, and a null map drops
        // the key.
        return send(DsApiSuccess.class, "POST", "tracking/events",
                params("category", category, "action", action, "label", label, "properties", properties));
    }

    /** The post's texts in the language. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiPostTranslation> getPostTranslation(String postId, String language) {
        // language is sent as a single string value and is dropped when null.
        return send(com.garlevio.dsapi.v1.type.DsApiPostTranslation.class, "GET", "posts/" + postId + "/translation", params("language", language));
    }

    // endregion

    // region Submit

    /** What the user may do with a new post: its categories, audiences and notifications. */
    public static DsApiResponse<DsApiManageUserPostConfig> getPostConfig() {
        // Takes no options, so the body is null.
        return send(DsApiManageUserPostConfig.class, "GET", "submit/config", null);
    }

    /** How many members each of the categories reaches. */
    public static DsApiResponse<DsApiCategorySubCounts> getCategorySubCounts(List<Long> categoryIds) {
        // Joins the ids into one comma-separated string, so [3, 7, 12] goes out under "ids" as
        // "3,7,12".
        return send(DsApiCategorySubCounts.class, "GET", "submit/categories/counts",
                params("ids", TextUtils.join(",", categoryIds)));
    }

    /** The tags a post can have, by name. */
    public static DsApiResponse<DsApiPostTags> getPostTags() {
        // Takes no options, so the body is null.
        return send(DsApiPostTags.class, "GET", "submit/tags", null);
    }

    /** The post that the page at url makes; the other values, when given, win over the page's. */
    public static DsApiResponse<DsApiPostImport> importPost(String url, String title, String description,
                                                            String imageUrl, String tagLine, String language,
                                                            String provider) {
        // Only url identifies the page; each override that is left null is dropped.
        return send(DsApiPostImport.class, "POST", "submit/import", params("url", url, "title", title,
                "description", description, "imageUrl", imageUrl, "tagLine", tagLine, "language", language,
                "provider", provider));
    }

    /** Creates a post. */
    public static DsApiResponse<DsApiPost> postPost(String content, String tagLine, String description,
                                                    String location, String sourceLocation, String sourceUrl,
                                                    String eventLocation, String creatorComments, String title,
                                                    String videoUrl, DsApiEnums.ArticleTypeEnum postType,
                                                    DsApiEnums.ArticleBylineTypeEnum bylineType, String providerType,
                                                    DsApiEnums.ApprovalStateEnum approvalState,
                                                    DsApiEnums.DisplayModeEnum displayMode, Boolean sharable,
                                                    Date startDate, Date endDate, Date eventStartDate,
                                                    Date eventEndDate, Date providerTimeStamp,
                                                    String suggestedShareText, String shortSuggestedShareText,
                                                    Integer sharePoints, Integer clickPoints, String providerPostId,
                                                    String classification, Boolean shareWithImages,
                                                    Boolean shareImagesOnly, List<DsApiPostLinkInfo> links,
                                                    List<DsApiPostTag> tags, String largeImageAssetId,
                                                    String language, List<String> documentInfoIds,
                                                    DsApiPostAuthor author, Long externalAuthorId, Long categoryId,
                                                    List<Long> targetIds, List<Long> externalTargetIds,
                                                    List<?> mentionIds) {
        // Each argument is sent under a key with its own name. All of them are objects or boxed
        // types, so any one left null is left out. Lists such as links, tags, targetIds and
        // mentionIds go in as lists, not as joined strings.
        return send(DsApiPost.class, "POST", "submit/posts", params("content", content, "tagLine", tagLine,
                "description", description, "location", location, "sourceLocation", sourceLocation,
                "sourceUrl", sourceUrl, "eventLocation", eventLocation, "creatorComments", creatorComments,
                "title", title, "videoUrl", videoUrl, "postType", postType, "bylineType", bylineType,
                "providerType", providerType, "approvalState", approvalState, "displayMode", displayMode,
                "sharable", sharable, "startDate", startDate, "endDate", endDate,
                "eventStartDate", eventStartDate, "eventEndDate", eventEndDate,
                "providerTimeStamp", providerTimeStamp, "suggestedShareText", suggestedShareText,
                "shortSuggestedShareText", shortSuggestedShareText, "sharePoints", sharePoints,
                "clickPoints", clickPoints, "providerPostId", providerPostId, "classification", classification,
                "shareWithImages", shareWithImages, "shareImagesOnly", shareImagesOnly, "links", links,
                "tags", tags, "largeImageAssetId", largeImageAssetId, "language", language,
                "documentInfoIds", documentInfoIds, "author", author, "externalAuthorId", externalAuthorId,
                "categoryId", categoryId, "targetIds", targetIds, "externalTargetIds", externalTargetIds,
                "mentionIds", mentionIds));
    }

    /** Creates a post and notifies its audience the ways notificationTypes names. */
    public static DsApiResponse<DsApiPost> postPostWithNotifications(DsApiPostAuthor author, String title,
                                                                     String content, String description,
                                                                     Boolean sharable, String sourceUrl,
                                                                     String videoUrl,
                                                                     DsApiEnums.ApprovalStateEnum approvalState,
                                                                     DsApiEnums.DisplayModeEnum displayMode,
                                                                     Date startDate, Date endDate,
                                                                     String largeImageAssetId, String language,
                                                                     String providerType, String providerPostId,
                                                                     Date providerTimeStamp, String classification,
                                                                     List<Long> targetIds,
                                                                     List<Long> externalTargetIds,
                                                                     List<String> documentInfoIds, List<?> mentionIds,
                                                                     List<DsApiEnums.PostNotificationTypeEnum> notificationTypes) {
        // Uses the same key names as postPost for the fields they share, but posts to a separate
        // path. notificationTypes goes in as a list of enum values, and a null list is dropped.
        return send(DsApiPost.class, "POST", "submit/posts/notify", params("author", author, "title", title,
                "content", content, "description", description, "sharable", sharable, "sourceUrl", sourceUrl,
                "videoUrl", videoUrl, "approvalState", approvalState, "displayMode", displayMode,
                "startDate", startDate, "endDate", endDate, "largeImageAssetId", largeImageAssetId,
                "language", language, "providerType", providerType, "providerPostId", providerPostId,
                "providerTimeStamp", providerTimeStamp, "classification", classification,
                "targetIds", targetIds, "externalTargetIds", externalTargetIds,
                "documentInfoIds", documentInfoIds, "mentionIds", mentionIds, "notificationTypes", notificationTypes));
    }

    /** Makes the image at url the post's featured image. */
    public static DsApiResponse<DsApiSuccess> postPostImageUrl(String postId, String url) {
        // Sends the image by URL with a POST; putPostImageData sends the bytes to the same path
        // with a PUT.
        return send(DsApiSuccess.class, "POST", "submit/posts/" + postId + "/image", params("url", url));
    }

    /** Makes the image in data the post's featured image. */
    public static DsApiResponse<DsApiSuccess> putPostImageData(String postId, byte[] data, String contentType) {
        // data is encoded through encode, so a null array drops the "data" key instead of failing.
        return send(DsApiSuccess.class, "PUT", "submit/posts/" + postId + "/image",
                params("data", encode(data), "contentType", contentType));
    }

    /** Adds an image to the post's gallery: the one at url, or the one in data. */
    public static DsApiResponse<DsApiSuccess> putPostImage(String postId, String url, byte[] data, String contentType) {
        // Either source can be given. Whichever is null, url or data after encode, is left out of
        // the map, so passing both sends both.
        return send(DsApiSuccess.class, "PUT", "submit/posts/" + postId + "/gallery",
                params("url", url, "data", encode(data), "contentType", contentType));
    }

    /** Starts a video upload: the URL to send the file to and the ticket that completes it. */
    public static DsApiResponse<DsApiStartUploadPostVideo> postPostStartVideo(String postId, String contentType, long size) {
        // This POST is the first step of a video upload. postPostCompleteVideo later sends a PUT
        // to the same path with the ticket from this reply. size is a long and is always sent.
        return send(DsApiStartUploadPostVideo.class, "POST", "submit/posts/" + postId + "/video",
                params("contentType", contentType, "size", size));
    }

    /** Makes the uploaded video of the ticket the post's video. */
    public static DsApiResponse<DsApiSuccess> postPostCompleteVideo(String postId, String ticket, int width, int height,
                                                                   String contentType, long duration) {
        // The second step of the upload: a PUT to the path that postPostStartVideo posted to,
        // carrying that call's ticket. width, height and duration are primitives and are always
        // sent.
        return send(DsApiSuccess.class, "PUT", "submit/posts/" + postId + "/video", params("ticket", ticket,
                "width", width, "height", height, "contentType", contentType, "duration", duration));
    }

    /** Attaches a document to the post. */
    public static DsApiResponse<DsApiDocumentInfo> postPostDocument(String postId, String fileName, byte[] data,
                                                                    String mimeType) {
        // The file bytes go through encode before they enter the map, so a null data array is left
        // out.
        return send(DsApiDocumentInfo.class, "POST", "submit/posts/" + postId + "/documents",
                params("fileName", fileName, "data", encode(data), "mimeType", mimeType));
    }

    /** Bytes travel in the JSON body as Base64. */
    private static String encode(byte[] data) {
        // NO_WRAP keeps the Base64 text on one line, without the line breaks that Base64.DEFAULT
        // would add. A null array stays null, so params drops the key.
        return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
    }

    // endregion

    // region Broadcasts and messages

    /**
     * Posts a broadcast to the users, groups and tags given and, with orgHierarchy, to the reports
     * of a manager; at scheduledDate, or now when it is null. The Boolean flags pick the delivery
     * channels and the read confirmation; null ones count as false.
     */
    public static DsApiResponse<DsApiBroadcastDetails> postManageBroadcast(String subject, String headline,
            String customMessage, String emailSubject, String pushMessage, String smsMessage, List<Long> channelIds,
            List<Long> groupIds, List<Long> userIds, Boolean sendMobile, Boolean sendEmail,
            Boolean requestReadConfirmation, Boolean sendSms, Date scheduledDate, Boolean allowReplies,
            DsApiEnums.UserNotificationPriorityEnum priority, Boolean notifyAll, List<Long> tagIds, Long folderId,
            DsApiOrganizationalHierarchy orgHierarchy, boolean isTest, String imageIdentifier, String comment,
            List<String> postIds) {
        // isTest is the only primitive among the flags, so it is always sent. Every other value,
        // including the Boolean channel flags, is left out when null. The id lists go in as lists.
        return send(DsApiBroadcastDetails.class, "POST", "broadcasts", params("subject", subject, "headline", headline,
                "customMessage", customMessage, "emailSubject", emailSubject, "pushMessage", pushMessage,
                "smsMessage", smsMessage, "channelIds", channelIds, "groupIds", groupIds, "userIds", userIds,
                "sendMobile", sendMobile, "sendEmail", sendEmail, "requestReadConfirmation", requestReadConfirmation,
                "sendSms", sendSms, "scheduledDate", scheduledDate, "allowReplies", allowReplies, "priority", priority,
                "notifyAll", notifyAll, "tagIds", tagIds, "folderId", folderId, "orgHierarchy", orgHierarchy,
                "isTest", isTest, "imageIdentifier", imageIdentifier, "comment", comment, "postIds", postIds));
    }

    /** Uploads a broadcast's image (imageData in Base64) and hands back its identifier. */
    public static DsApiResponse<DsApiUploadBroadcastImage> postBroadcastImage(String fileName, String mimeType,
                                                                             String imageData) {
        // imageData is expected as Base64 text already; unlike putPostImageData, this method does
        // not encode any bytes itself.
        return send(DsApiUploadBroadcastImage.class, "POST", "broadcasts/images",
                params("fileName", fileName, "mimeType", mimeType, "imageData", imageData));
    }

    /** A page of a broadcast's recipients; each non-null filter keeps only those with that state. */
    public static DsApiResponse<DsApiBroadcastRecipientList> getBroadcastRecipients(long broadcastId, int offset,
            int limit, Boolean viewed, Boolean readConfirmed, Boolean viewedPost, Boolean sharedPost) {
        // offset and limit are ints and always sent, so offset 50 with limit 25 asks for
        // recipients 51 to 75. Filters left null are not in the map.
        return send(DsApiBroadcastRecipientList.class, "GET", "broadcasts/" + broadcastId + "/recipients",
                params("offset", offset, "limit", limit, "viewed", viewed, "readConfirmed", readConfirmed,
                        "viewedPost", viewedPost, "sharedPost", sharedPost));
    }

    /** Users, groups, tags or email addresses that match query. */
    public static DsApiResponse<DsApiTypeAhead> typeAhead(String query, DsApiEnums.SearchRequestType type, int limit,
            boolean includeImages, boolean includeEmail, boolean activeOnly, Long groupId, boolean includeSelf,
            int detailLevel, boolean includeWhitelistInfo) {
        // Passes null for ids, which params then drops, so the search is not limited to a set of
        // ids.
        return typeAheadForIds(null, query, type, limit, includeImages, includeEmail, activeOnly, groupId,
                includeSelf, detailLevel, includeWhitelistInfo);
    }

    /** As typeAhead, among the ids given when ids is not null. */
    public static DsApiResponse<DsApiTypeAhead> typeAheadForIds(List<Long> ids, String query,
            DsApiEnums.SearchRequestType type, int limit, boolean includeImages, boolean includeEmail,
            boolean activeOnly, Long groupId, boolean includeSelf, int detailLevel, boolean includeWhitelistInfo) {
        // The ids list is joined into one string, so [4, 9] goes out as "4,9". The booleans and
        // ints are always sent; groupId is sent only when it is not null.
        return send(DsApiTypeAhead.class, "GET", "search/typeahead", params("query", query, "type", type,
                "limit", limit, "includeImages", includeImages, "includeEmail", includeEmail, "activeOnly", activeOnly,
                "groupId", groupId, "includeSelf", includeSelf, "detailLevel", detailLevel,
                "includeWhitelistInfo", includeWhitelistInfo, "ids", ids != null ? TextUtils.join(",", ids) : null));
    }

    /** A user of the community by id. */
    public static DsApiResponse<DsApiUser> getUser(long userId) {
        // userId goes into the path, and the request has no body.
        return send(DsApiUser.class, "GET", "users/" + userId, null);
    }

    /**
     * Starts a conversation of that type with the users and email addresses given, or adds the
     * message to the one they already have, and hands it back with its last messageCount messages.
     */
    public static DsApiResponse<DsApiConversation> postConversation(DsApiEnums.ConversationTypeEnum type,
            String messageText, String postId, String subject, int messageCount, List<Long> userIds,
            List<String> emails, boolean includeParticipants) {
        // type is sent under the key "conversationType", not under the parameter's own name.
        // messageCount and includeParticipants are primitives and are always sent.
        return send(DsApiConversation.class, "POST", "conversations", params("conversationType", type,
                "messageText", messageText, "postId", postId, "subject", subject, "messageCount", messageCount,
                "userIds", userIds, "emails", emails, "includeParticipants", includeParticipants));
    }

    /** The posts a message can take along, newest first. */
    public static DsApiResponse<DsApiPosts> getConversationPosts(int offset, int limit) {
        // offset and limit are ints and always sent; offset 20 with limit 10 asks for posts 21 to
        // 30.
        return send(DsApiPosts.class, "GET", "conversations/posts", params("offset", offset, "limit", limit));
    }

    // endregion

    // region Shares, notifications and user activity

    /** The user's scheduled shares, soonest first; a page of them when offset or limit is given. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiScheduledShares> shareGetAllScheduled(Integer offset, Integer limit) {
        // offset and limit are boxed Integers, so passing both as null sends neither and asks for
        // the whole list instead of a page.
        return send(com.garlevio.dsapi.v1.type.DsApiScheduledShares.class, "GET", "shares/scheduled", params("offset", offset, "limit", limit));
    }

    /** Moves a scheduled share to the given dates; the answer is the share as it now stands. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiScheduledShare> sharePutScheduled(long shareId, java.util.List<java.util.Date> shareDates) {
        // shareDates goes in as a list of Date objects, and a null list drops the key.
        return send(com.garlevio.dsapi.v1.type.DsApiScheduledShare.class, "PUT", "shares/scheduled/" + shareId, params("shareDates", shareDates));
    }

    /** Deletes a scheduled share; a success has no result. */
    public static DsApiResponse<Void> shareDelete(long shareId, String reason) {
        // The reply is read as a DsApiSuccess and then reshaped, so callers only learn whether the
        // deletion worked.
        DsApiResponse<DsApiSuccess> response = send(DsApiSuccess.class, "DELETE", "shares/scheduled/" + shareId,
                params("reason", reason));
        // On success, a new response wraps a null Void value. Otherwise the error and exception
        // are copied into a response of the new type, because a DsApiResponse<DsApiSuccess> cannot
        // be returned as a DsApiResponse<Void>.
        return response.success ? new DsApiResponse<>((Void) null) : new DsApiResponse<>(response.error, response.exception);
    }

    /** Shares a post now to the user's channels of those ids. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiScheduledShare> sharePost(String postId, java.util.List<Long> userChannelIds) {
        // scheduleType is always Now here, so callers cannot schedule a share through this method.
        return send(com.garlevio.dsapi.v1.type.DsApiScheduledShare.class, "POST", "shares",
                params("postId", postId, "scheduleType", DsApiEnums.ScheduleTypeEnum.Now, "userChannelIds", userChannelIds));
    }

    /** The posts of those ids that the server has, as the user sees them. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiPosts> getPosts(java.util.List<String> postIds, int detail, long userId) {
        // postIds is joined with commas, so ["a1", "b2"] goes out as "a1,b2". detail and userId
        // are primitives and are always sent.
        return send(com.garlevio.dsapi.v1.type.DsApiPosts.class, "GET", "posts-by-id",
                params("postIds", android.text.TextUtils.join(",", postIds), "detail", detail, "userId", userId));
    }

    /** A page of the posts that the user submitted and that were approved. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments> getUserPostsApproved(long userId, int detail, int offset, int limit) {
        // detail, offset and limit are ints and always sent; offset 0 with limit 20 asks for the
        // first twenty approved posts.
        return send(com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments.class, "GET", "users/" + userId + "/approved-posts",
                params("detail", detail, "offset", offset, "limit", limit));
    }

    /** A page of the user's shares of posts, with their comments. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiPostComments> getUserComments(long userId, Integer offset, Integer limit, int detail) {
        // offset and limit are boxed and may be left out, while detail is an int and is always
        // sent.
        return send(com.garlevio.dsapi.v1.type.DsApiPostComments.class, "GET", "users/" + userId + "/post-comments",
                params("offset", offset, "limit", limit, "detail", detail));
    }

    /**
     * A page of the user's notifications in those states, newest first: those after sinceId, or
     * before untilId, when given.
     */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiUserNotifications> getUserNotifications(java.util.List<DsApiEnums.NotificationEventType> types,
                                                                             java.util.List<DsApiEnums.UserNotificationState> states,
                                                                             Long sinceId, Long untilId, int limit) {
        // A null types list drops its key, because the join only runs when the list is given.
        // states is joined without that guard. Both lists go out as comma-separated strings of
        // their values.
        return send(com.garlevio.dsapi.v1.type.DsApiUserNotifications.class, "GET", "users/current/notifications",
                params("types", types != null ? android.text.TextUtils.join(",", types) : null, "states", android.text.TextUtils.join(",", states),
                        "sinceId", sinceId, "untilId", untilId, "limit", limit));
    }

    /** Marks the activity published by the user at timestamp. */
    public static DsApiResponse<DsApiSuccess> sendPublishedActivity(String activityId, DsApiEnums.UserActivitySourceEnum source,
                                                                    DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                    long timestamp, String detail) {
        // Differs from sendUnpublishedActivity only in the last path segment, and both use POST.
        // timestamp is a long and is always sent.
        return send(DsApiSuccess.class, "POST", "activities/" + activityId + "/published",
                params("source", source, "reason", reason, "referrer", referrer, "timestamp", timestamp, "detail", detail));
    }

    /** Withdraws the user's publication of the activity at timestamp. */
    public static DsApiResponse<DsApiSuccess> sendUnpublishedActivity(String activityId, DsApiEnums.UserActivitySourceEnum source,
                                                                      DsApiEnums.UserActivityReasonEnum reason, String referrer,
                                                                      long timestamp, String detail) {
        // Mirrors sendPublishedActivity with the unpublished segment; timestamp is always sent.
        return send(DsApiSuccess.class, "POST", "activities/" + activityId + "/unpublished",
                params("source", source, "reason", reason, "referrer", referrer, "timestamp", timestamp, "detail", detail));
    }

    /** The realtime events that the server raised after the one numbered after, oldest first. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiEvents> getEvents(long after) {
        // after is a long and is always sent. Passing the number of the last event already
        // handled, for example 120, asks only for events raised after it.
        return send(com.garlevio.dsapi.v1.type.DsApiEvents.class, "GET", "events", params("after", after));
    }

    // endregion

    // region Users, profiles and leaderboards

    public static DsApiResponse<DsApiProfile> getUserProfile(long userId) {
        // userId goes into the path, and the request has no body.
        return send(DsApiProfile.class, "GET", "users/" + userId + "/profile", null);
    }

    /** Changes the user's editable fields; fields sent as null keep their value. */
    public static DsApiResponse<DsApiUser> postUser(long id, DsApiUserAddress address,
                                                    ArrayList<DsApiUserAffiliation> affiliations, String apiInfo,
                                                    Date birthday, ArrayList<DsApiDivision> divisions, String email,
                                                    String externalApiUserId, String firstName, String gender,
                                                    ArrayList<String> languages, String lastName, String location,
                                                    long managerUserId, DsApiPhoneNumber phoneNumber,
                                                    String primaryLanguage, ArrayList<String> profileUrls,
                                                    String timeZone, String title,
                                                    DsApiUserScheduleSettings scheduleSettings) {
        // id goes into the path, not the map. managerUserId is a primitive long, so unlike the
        // other fields it is always sent and cannot be left null to keep its value.
        return send(DsApiUser.class, "POST", "users/" + id, params("address", address,
                "affiliations", affiliations, "apiInfo", apiInfo, "birthday", birthday, "divisions", divisions,
                "email", email, "externalApiUserId", externalApiUserId, "firstName", firstName, "gender", gender,
                "languages", languages, "lastName", lastName, "location", location, "managerUserId", managerUserId,
                "phoneNumber", phoneNumber, "primaryLanguage", primaryLanguage, "profileUrls", profileUrls,
                "timeZone", timeZone, "title", title, "scheduleSettings", scheduleSettings));
    }

    /** The share providers offered to the signed-in user, named in the user's display language. */
    public static DsApiResponse<DsApiProviders> getProviders(DsApiEnums.ProviderListTypeEnum listType) {
        // Sends the constant's declared name from name(), so listType must not be null or a
        // NullPointerException is thrown before the request is made.
        return send(DsApiProviders.class, "GET", "users/current/providers", params("listType", listType.name()));
    }

    /**
     * Lists the community's divisions; it takes no options.
     */
    public static DsApiResponse<DsApiDivisions> getDivisions() {
        return send(DsApiDivisions.class, "GET", "divisions", null);
    }

    /**
     * Lists the leaderboards; it takes no options.
     */
    public static DsApiResponse<DsApiLeaderboardList> getLeaderboards() {
        return send(DsApiLeaderboardList.class, "GET", "leaderboards", null);
    }

    /** count rankings of the leaderboard from offset on; next is the offset of the page after, 0 at the end. */
    public static DsApiResponse<DsApiLeaderboardRanking> getLeaderboardRanking(long leaderboardId, int offset, int count,
                                                                              int detailLevel,
                                                                              DsApiEnums.LeaderboardSortModeEnum sortMode) {
        // sortMode is sent by name(), so a null sortMode throws NullPointerException. With offset
        // 0 and count 20, the next page starts at the reply's next value until that value is 0.
        return send(DsApiLeaderboardRanking.class, "GET", "leaderboards/" + leaderboardId + "/rankings",
                params("offset", offset, "count", count, "detailLevel", detailLevel, "sortMode", sortMode.name()));
    }

    /** The user's rank in each leaderboard the user is ranked in. */
    public static DsApiResponse<DsApiUserLeaderboards> getUserLeaderboards(long userId) {
        // userId goes into the path, and the request has no body.
        return send(DsApiUserLeaderboards.class, "GET", "users/" + userId + "/leaderboards", null);
    }

    // endregion

    // region Surveys

    /** The survey with its questions and the signed-in user's answers. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers> getSurveyWithAnswers(long surveyId) {
        // surveyId goes into the path, and the request has no body.
        return send(com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers.class, "GET", "surveys/" + surveyId, null);
    }

    /**
     * Replaces the user's answer to one question; position, the question's place in the survey,
     * comes back as the answers' displayOrder. The reply holds all the user's answers to the survey.
     */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiAnswers> postSurveyAnswer(long surveyId, long questionId, int position,
                                                              java.util.List<? extends com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer> answers) {
        // position is an int and is always sent. answers goes in as the list itself, and a null
        // list is dropped.
        return send(com.garlevio.dsapi.v1.type.DsApiAnswers.class, "POST", "surveys/" + surveyId + "/questions/" + questionId + "/answers",
                params("position", position, "answers", answers));
    }

    /** Removes the user's answer to one question; the reply holds the answers that are left. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiAnswers> deleteSurveyAnswer(long surveyId, long questionId) {
        // Sends a DELETE with both ids in the path and no body.
        return send(com.garlevio.dsapi.v1.type.DsApiAnswers.class, "DELETE", "surveys/" + surveyId + "/questions/" + questionId + "/answers", null);
    }

    // endregion

    // region Live streams

    /** Starts or joins the live stream of a post: where and how to connect to its media server. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiStartLiveStream> startLiveStream(
            String postId, DsApiEnums.LiveStreamConnectionType connectionType) {
        // connectionType is dropped from the map when it is null.
        return send(com.garlevio.dsapi.v1.type.DsApiStartLiveStream.class, "POST",
                "posts/" + postId + "/livestream/start", params("connectionType", connectionType));
    }

    // endregion
}
