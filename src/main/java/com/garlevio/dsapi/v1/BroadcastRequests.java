package com.garlevio.dsapi.v1;

import android.text.TextUtils;

import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

    // endregion

    // region Submit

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
        return send(DsApiUploadBroadcastImage.class, "POST", "broadcasts/images",
                params("fileName", fileName, "mimeType", mimeType, "imageData", imageData));
    }

    /** A page of a broadcast's recipients; each non-null filter keeps only those with that state. */
    public static DsApiResponse<DsApiBroadcastRecipientList> getBroadcastRecipients(long broadcastId, int offset,
            int limit, Boolean viewed, Boolean readConfirmed, Boolean viewedPost, Boolean sharedPost) {
        return send(DsApiBroadcastRecipientList.class, "GET", "broadcasts/" + broadcastId + "/recipients",
                params("offset", offset, "limit", limit, "viewed", viewed, "readConfirmed", readConfirmed,
                        "viewedPost", viewedPost, "sharedPost", sharedPost));
    }

    /** Users, groups, tags or email addresses that match query. */
    public static DsApiResponse<DsApiTypeAhead> typeAhead(String query, DsApiEnums.SearchRequestType type, int limit,
            boolean includeImages, boolean includeEmail, boolean activeOnly, Long groupId, boolean includeSelf,
            int detailLevel, boolean includeWhitelistInfo) {
        return typeAheadForIds(null, query, type, limit, includeImages, includeEmail, activeOnly, groupId,
                includeSelf, detailLevel, includeWhitelistInfo);
    }

    /** As typeAhead, among the ids given when ids is not null. */
    public static DsApiResponse<DsApiTypeAhead> typeAheadForIds(List<Long> ids, String query,
            DsApiEnums.SearchRequestType type, int limit, boolean includeImages, boolean includeEmail,
            boolean activeOnly, Long groupId, boolean includeSelf, int detailLevel, boolean includeWhitelistInfo) {
        return send(DsApiTypeAhead.class, "GET", "search/typeahead", params("query", query, "type", type,
                "limit", limit, "includeImages", includeImages, "includeEmail", includeEmail, "activeOnly", activeOnly,
                "groupId", groupId, "includeSelf", includeSelf, "detailLevel", detailLevel,
                "includeWhitelistInfo", includeWhitelistInfo, "ids", ids != null ? TextUtils.join(",", ids) : null));
    }

    /** A user of the community by id. */
    public static DsApiResponse<DsApiUser> getUser(long userId) {
        return send(DsApiUser.class, "GET", "users/" + userId, null);
    }

    /**
     * Starts a conversation of that type with the users and email addresses given, or adds the
     * message to the one they already have, and hands it back with its last messageCount messages.
     */
    public static DsApiResponse<DsApiConversation> postConversation(DsApiEnums.ConversationTypeEnum type,
            String messageText, String postId, String subject, int messageCount, List<Long> userIds,
            List<String> emails, boolean includeParticipants) {
        return send(DsApiConversation.class, "POST", "conversations", params("conversationType", type,
                "messageText", messageText, "postId", postId, "subject", subject, "messageCount", messageCount,
                "userIds", userIds, "emails", emails, "includeParticipants", includeParticipants));
    }

    /** The posts a message can take along, newest first. */
    public static DsApiResponse<DsApiPosts> getConversationPosts(int offset, int limit) {
        return send(DsApiPosts.class, "GET", "conversations/posts", params("offset", offset, "limit", limit));
    }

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
