/*
 * Holds one discussion comment with its counts, text, creator, like state and dates.
 * visibilityStatus is stored as a String: getVisibilityStatus parses it with valueOf and returns
 * null when it is null or unknown, and setVisibilityStatus stores the argument's toString().
 */
package com.garlevio.dsapi.v1.type;

import com.garlevio.dsapi.v1.type.DsApiEnums.CommentVisibilityStatus;

import java.util.Date;

public class DsApiDiscussionComment {

    public long commentId;
    public long numberOfLikes;
    public long numberOfReplies;
    public long parentCommentId;
    public String postId;
    public String commentText;
    public String commentTextWithEntities;
    public DsApiUserOverview creatorInfo;
    public boolean isLikedByUser;
    public String visibilityStatus;
    public Date createdDate;
    public Date modifiedDate;
    public Date currentTime;

    public CommentVisibilityStatus getVisibilityStatus() {
        try {
            return CommentVisibilityStatus.valueOf(visibilityStatus);
        } catch (Exception e) {
        }
        return null;
    }

    public void setVisibilityStatus(CommentVisibilityStatus status) {
        // A null status throws NullPointerException here.
        this.visibilityStatus = status.toString();
    }

}
