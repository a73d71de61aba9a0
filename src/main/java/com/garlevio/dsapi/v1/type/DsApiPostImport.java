/*
 * Carries a whole post as public fields: text and links, dates, media, images, tags, targets,
 * survey, author and many per-user flags. Seven fields that name DsApiEnums values are kept as raw
 * strings. Each has a getter that parses it with valueOf and returns null when the string is null
 * or matches no constant. Each also has a setter that stores the constant's toString(). Several
 * nested types, such as the media, link, candidate image and author entries, have Parceler
 * wrappers in this package.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiPostImport {
    public String postId;

    public String description;

    public String title;

    public Date publishDate;

    public Date eventEndDate;

    public DsApiUserOverview creatorInfo;

    public boolean visible;

    public String status;

    public ArrayList<DsApiPostMedia> media;

    public HashMap<String, String> properties;

    public String permaLink;

    public String cleanPermaLink;

    public ArrayList<DsApiImageInfo> imageGallery;

    public boolean pinned;

    public Date eventStartDate;

    public String largeImageAssetId;

    /**
     * Parsed by getPostBylineType against ArticleBylineTypeEnum.
     */
    public String postBylineType;

    public HashMap<String, DsApiImageInfo> images;

    public String creatorComments;

    /**
     * Parsed by getPostType against ArticleTypeEnum.
     */
    public String postType;

    public Date endDate;

    public String rawContent;

    public ArrayList<DsApiPostTag> tags;

    public ArrayList<DsApiDirectShare> directShares;

    public String language;

    public String shortSuggestedShareText;

    public String provider;

    public DsApiPostUserShareInfo userShareInfo;

    public boolean sharable;

    public Date modifiedDate;

    public String tagLine;

    /**
     * Parsed by getPostSourceType against ArticleSourceTypeEnum.
     */
    public String postSourceType;

    public DsApiPostStatistics statistics;

    public String mentions;

    public long postSourceId;

    public String approvalState;

    public Date startDate;

    public String location;

    public String liveStreamState;

    public String suggestedShareText;
    
    public ArrayList<String> suggestedShareTextList;

    public ArrayList<String> shortSuggestedShareTextList;
    
    public String providerPostId;

    public Date providerTimeStamp;

    public int clickPoints;

    public ArrayList<DsApiPostLinkInfo> links;

    public boolean isSocialPost;

    public boolean isLiveStream;

    public boolean isLikedByUser;

    public ArrayList<DsApiPostCandidateImage> candidateImages;

    public boolean receivedPublishPoints;

    public String urlSlug;

    public boolean userEditable;

    public boolean userLikeable;

    public ArrayList<DsApiDocumentInfo> documents;

    public ArrayList<DsApiCategoryOverview> categories;

    public boolean isSocialPostProvider;

    public String content;

    public ArrayList<DsApiPostSocialComment> socialComments;

    public boolean internalDiscussionsEnabled;

    public boolean userCommentable;

    public boolean broadcasted;

    public boolean userHidden;

    public boolean userTranslatable;

    public boolean userShareable;

    public Date createdDate;

    public boolean isPotentialDuplicate;

    public boolean isViewedByUser;

    public String actions;

    public long surveyId;

    public boolean isCommentedByUser;

    public boolean shareImagesOnly;

    public ArrayList<DsApiPostShareDisclosure> shareDisclosures;

    public String displayMode;

    public boolean shareWithImages;

    public String pageTemplateName;

    public boolean isDiscussionViewedByUser;

    public boolean isBookmarkedByUser;

    public ArrayList<DsApiTargetOverview> targets;

    public boolean isSharedByUser;

    public int sharePoints;

    public DsApiSurveyWithAnswers survey;

    public String classification;

    public boolean isSharingBlacklisted;

    public Date currentTime;

    public String pageTemplateId;

    public boolean isLikeable;

    public DsApiPostAuthor author;

    public ArrayList<DsApiPostShareCommentRules> shareCommentRules;

    /**
     * A failed parse returns null instead of throwing. A displayMode of null, or of text naming no
     * DisplayModeEnum constant, both give null. The same holds for every getter below.
     */
    public DsApiEnums.DisplayModeEnum getDisplayMode() {
        try {
            return DsApiEnums.DisplayModeEnum.valueOf(displayMode);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setDisplayMode(DsApiEnums.DisplayModeEnum dme) {
        // Stores the constant's toString(). A null argument throws NullPointerException here, as
        // in every setter below.
        displayMode = dme.toString();
    }
    
    /**
     * The string is parsed again on every call and nothing is cached, so a direct change to
     * approvalState shows up on the next call.
     */
    public DsApiEnums.ApprovalStateEnum getApprovalState() {
        try {
            return DsApiEnums.ApprovalStateEnum.valueOf(approvalState);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setApprovalState(DsApiEnums.ApprovalStateEnum ase) {
        // The getter can read this value back only while toString equals the constant's name,
        // since valueOf matches by name.
        approvalState = ase.toString();
    }
    
    public DsApiEnums.LiveStreamStateEnum getLiveStreamState() {
        try {
            return DsApiEnums.LiveStreamStateEnum.valueOf(liveStreamState);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setLiveStreamState(DsApiEnums.LiveStreamStateEnum lsse) {
        liveStreamState = lsse.toString();
    }

    public DsApiEnums.ArticleBylineTypeEnum getPostBylineType() {
        try {
            return DsApiEnums.ArticleBylineTypeEnum.valueOf(postBylineType);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setPostBylineType(DsApiEnums.ArticleBylineTypeEnum abte) {
        postBylineType = abte.toString();
    }

    public DsApiEnums.ArticleTypeEnum getPostType() {
        try {
            return DsApiEnums.ArticleTypeEnum.valueOf(postType);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setPostType(DsApiEnums.ArticleTypeEnum ate) {
        postType = ate.toString();
    }

    /**
     * Uses the same StatusEnum as DsApiPostComment.getStatus, so both classes accept the same
     * status strings.
     */
    public DsApiEnums.StatusEnum getStatus() {
        try {
            return DsApiEnums.StatusEnum.valueOf(status);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setStatus(DsApiEnums.StatusEnum se) {
        status = se.toString();
    }
    
    public DsApiEnums.ArticleSourceTypeEnum getPostSourceType() {
        try {
            return DsApiEnums.ArticleSourceTypeEnum.valueOf(postSourceType);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setPostSourceType(DsApiEnums.ArticleSourceTypeEnum aste) {
        postSourceType = aste.toString();
    }

}
