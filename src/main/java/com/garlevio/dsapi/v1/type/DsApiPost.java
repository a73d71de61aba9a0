/*
 * Holds the fields of one post as public, mutable members that DsApiPost$$Parcelable reads and
 * assigns directly. Fields whose values come from a DsApiEnums type are stored as plain strings.
 * Each such field has a getter that parses the string into the enum and a setter that stores the
 * enum's text. The getters return null rather than throwing when the string is null or names no
 * constant, so callers must check for null.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiPost {
    public String actions;
    public String mentions;
    public DsApiPostAuthor author;
    public Date publishDate;
    public Date modifiedDate;
    public Date startDate;
    public Date endDate;
    public Date eventStartDate;
    public Date eventEndDate;
    public int sharePoints;
    public int clickPoints;
    public boolean receivedPublishPoints;
    public boolean userHidden;
    public boolean isBookmarkedByUser;
    public boolean isSharedByUser;
    public boolean isCommentedByUser;
    public boolean isLikedByUser;
    public boolean isViewedByUser;
    public boolean isDiscussionViewedByUser;
    public String classification;
    public DsApiUserOverview creatorInfo;
    public String providerPostId;
    public String provider;
    public Date providerTimeStamp;
    public String postId;
    public String title;
    public String tagLine;
    public String urlSlug;
    public boolean isLikeable;
    public boolean userLikeable;
    public boolean isLiveStream;
    public String liveStreamState;    // Values from DsApiEnums.LiveStreamStateEnum. The live stream state
    public String cleanPermaLink;
    public String description;
    public String content;
    public String rawContent;
    public String postBylineType;    // Values from DsApiEnums.ArticleBylineTypeEnum.
    public String status;    // Values from DsApiEnums.StatusEnum.
    public String approvalState;    // Values from DsApiEnums.ApprovalStateEnum.
    public String displayMode;    // Values from DsApiEnums.DisplayModeEnum.
    public String pageTemplateId;
    public String pageTemplateName;    // The name of the template
    public boolean pinned;
    public boolean isSocialPost;
    public boolean isSocialPostProvider;
    public boolean broadcasted;    // True if Post has been broadcast
    public String creatorComments;
    public String permaLink;
    public String largeImageAssetId;
    public boolean userTranslatable;
    public boolean userEditable;
    public boolean userCommentable;
    public boolean userShareable;
    public boolean sharable;
    public boolean shareWithImages;
    public boolean shareImagesOnly;

    public String language;
    public String postType;    // Values from DsApiEnums.ArticleTypeEnum.

    public String suggestedShareText;
    public String shortSuggestedShareText;


    /**
     * Either list may be null. Parcelling keeps null distinct from empty by writing the count -1
     * for null.
     */
    public ArrayList<String> suggestedShareTextList;
    public ArrayList<String> shortSuggestedShareTextList;

    /**
     * Parsed by getPostSourceType against DsApiEnums.ArticleSourceTypeEnum.
     */
    public String postSourceType;

    public Date currentTime;
    public String location;

    public boolean internalDiscussionsEnabled;
    public DsApiPostStatistics statistics;


    public DsApiSurveyWithAnswers survey;
    public  DsApiPostUserShareInfo userShareInfo;

    /**
     * directShares, targets, categories, socialComments and documents are parcelled with
     * writeSerializable, so their element objects must be Serializable or the parcel write fails.
     */
    public ArrayList<DsApiDirectShare> directShares;
    public ArrayList<DsApiPostShareCommentRules> shareCommentRules;

    public ArrayList<DsApiTargetOverview> targets;
    public ArrayList<DsApiPostTag> tags;
    public ArrayList<DsApiPostShareDisclosure> shareDisclosures;
    public ArrayList<DsApiPostCandidateImage> candidateImages;
    public ArrayList<DsApiPostLinkInfo> links;
    public ArrayList<DsApiCategoryOverview> categories;
    public ArrayList<DsApiPostSocialComment> socialComments;
    public ArrayList<DsApiPostMedia> media;
    public ArrayList<DsApiDocumentInfo> documents;
    public ArrayList<DsApiImageInfo> imageGallery;
    /**
     * Parcelling rebuilds this map as a new HashMap holding the same key/value pairs.
     */
    public HashMap<String, DsApiImageInfo> images;
    public HashMap<String, String> properties;
    public boolean visible;

    public Date createdDate;

    public long postSourceId; // The ID of the source a Post was created from.

    public long surveyId;

    /**
     * valueOf matches only an exact constant name. A null approvalState throws
     * NullPointerException and any other unmatched string throws IllegalArgumentException; both
     * are caught, so the result is null.
     */
    public DsApiEnums.ApprovalStateEnum getApprovalState() {
        DsApiEnums.ApprovalStateEnum foundValue = null;
        try { foundValue = DsApiEnums.ApprovalStateEnum.valueOf(approvalState); } catch (Exception ignored) { }
        return foundValue;
    }

    /**
     * Follows the same parsing rule as getApprovalState, applied to displayMode; the getters below
     * follow it for their own fields.
     */
    public DsApiEnums.DisplayModeEnum getDisplayMode() {
        DsApiEnums.DisplayModeEnum foundValue = null;
        try { foundValue = DsApiEnums.DisplayModeEnum.valueOf(displayMode); } catch (Exception ignored) { }
        return foundValue;
    }

    public DsApiEnums.LiveStreamStateEnum getLiveStreamState() {
        DsApiEnums.LiveStreamStateEnum foundValue = null;
        try { foundValue = DsApiEnums.LiveStreamStateEnum.valueOf(liveStreamState); } catch (Exception ignored) { }
        return foundValue;
    }

    public DsApiEnums.ArticleBylineTypeEnum getPostBylineType() {
        DsApiEnums.ArticleBylineTypeEnum foundValue = null;
        try { foundValue = DsApiEnums.ArticleBylineTypeEnum.valueOf(postBylineType); } catch (Exception ignored) { }
        return foundValue;
    }

    public DsApiEnums.ArticleSourceTypeEnum getPostSourceType() {
        DsApiEnums.ArticleSourceTypeEnum foundValue = null;
        try { foundValue = DsApiEnums.ArticleSourceTypeEnum.valueOf(postSourceType); } catch (Exception ignored) { }
        return foundValue;
    }

    public DsApiEnums.ArticleTypeEnum getPostType() {
        DsApiEnums.ArticleTypeEnum foundValue = null;
        try { foundValue = DsApiEnums.ArticleTypeEnum.valueOf(postType); } catch (Exception ignored) { }
        return foundValue;
    }

    public DsApiEnums.StatusEnum getStatus() {
        DsApiEnums.StatusEnum foundValue = null;
        try { foundValue = DsApiEnums.StatusEnum.valueOf(status); } catch (Exception ignored) { }
        return foundValue;
    }

    /**
     * Stores newValue.toString(), and a null argument throws NullPointerException.
     * getApprovalState reads the value back through valueOf, so the round trip holds only while
     * the enum's toString returns the constant name.
     */
    public void setApprovalState(DsApiEnums.ApprovalStateEnum newValue) {
        approvalState = newValue.toString();
    }

    public void setDisplayMode(DsApiEnums.DisplayModeEnum newValue) {
        displayMode = newValue.toString();
    }

    public void setLiveStreamState(DsApiEnums.LiveStreamStateEnum newValue) {
        liveStreamState = newValue.toString();
    }

    public void setPostBylineType(DsApiEnums.ArticleBylineTypeEnum newValue) {
        postBylineType = newValue.toString();
    }

    public void setPostSourceType(DsApiEnums.ArticleSourceTypeEnum newValue) {
        postSourceType = newValue.toString();
    }

    public void setPostType(DsApiEnums.ArticleTypeEnum newValue) {
        postType = newValue.toString();
    }

    /**
     * Like every setter here, this overwrites the string outright. Because a null argument throws,
     * these setters cannot clear a field back to null; only direct field assignment can.
     */
    public void setStatus(DsApiEnums.StatusEnum newValue) {
        status = newValue.toString();
    }
}
