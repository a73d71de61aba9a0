package com.garlevio.dsapi.v1;

import android.text.TextUtils;
import android.util.Base64;

import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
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

    /** What the user may do with a new post: its categories, audiences and notifications. */
    public static DsApiResponse<DsApiManageUserPostConfig> getPostConfig() {
        return send(DsApiManageUserPostConfig.class, "GET", "submit/config", null);
    }

    /** The community's categories, as a tree. */
    public static DsApiResponse<DsApiCategories> getCategories() {
        return send(DsApiCategories.class, "GET", "submit/categories", null);
    }

    /** How many members each of the categories reaches. */
    public static DsApiResponse<DsApiCategorySubCounts> getCategorySubCounts(List<Long> categoryIds) {
        return send(DsApiCategorySubCounts.class, "GET", "submit/categories/counts",
                params("ids", TextUtils.join(",", categoryIds)));
    }

    /** The tags a post can have, by name. */
    public static DsApiResponse<DsApiPostTags> getPostTags() {
        return send(DsApiPostTags.class, "GET", "submit/tags", null);
    }

    /** The post that the page at url makes; the other values, when given, win over the page's. */
    public static DsApiResponse<DsApiPostImport> importPost(String url, String title, String description,
                                                            String imageUrl, String tagLine, String language,
                                                            String provider) {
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
        return send(DsApiSuccess.class, "POST", "submit/posts/" + postId + "/image", params("url", url));
    }

    /** Makes the image in data the post's featured image. */
    public static DsApiResponse<DsApiSuccess> putPostImageData(String postId, byte[] data, String contentType) {
        return send(DsApiSuccess.class, "PUT", "submit/posts/" + postId + "/image",
                params("data", encode(data), "contentType", contentType));
    }

    /** Adds an image to the post's gallery: the one at url, or the one in data. */
    public static DsApiResponse<DsApiSuccess> putPostImage(String postId, String url, byte[] data, String contentType) {
        return send(DsApiSuccess.class, "PUT", "submit/posts/" + postId + "/gallery",
                params("url", url, "data", encode(data), "contentType", contentType));
    }

    /** Starts a video upload: the URL to send the file to and the ticket that completes it. */
    public static DsApiResponse<DsApiStartUploadPostVideo> postPostStartVideo(String postId, String contentType, long size) {
        return send(DsApiStartUploadPostVideo.class, "POST", "submit/posts/" + postId + "/video",
                params("contentType", contentType, "size", size));
    }

    /** Makes the uploaded video of the ticket the post's video. */
    public static DsApiResponse<DsApiSuccess> postPostCompleteVideo(String postId, String ticket, int width, int height,
                                                                   String contentType, long duration) {
        return send(DsApiSuccess.class, "PUT", "submit/posts/" + postId + "/video", params("ticket", ticket,
                "width", width, "height", height, "contentType", contentType, "duration", duration));
    }

    /** Attaches a document to the post. */
    public static DsApiResponse<DsApiDocumentInfo> postPostDocument(String postId, String fileName, byte[] data,
                                                                    String mimeType) {
        return send(DsApiDocumentInfo.class, "POST", "submit/posts/" + postId + "/documents",
                params("fileName", fileName, "data", encode(data), "mimeType", mimeType));
    }

    /** Bytes travel in the JSON body as Base64. */
    private static String encode(byte[] data) {
        return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
    }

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
