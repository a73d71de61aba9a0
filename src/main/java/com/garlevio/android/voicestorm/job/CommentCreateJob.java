/*
 * Sends a new comment or reply to the server from the job queue, then records the outcome in
 * PostRepository. The constructor tags the job with the group id. performRequest posts the
 * comment's text in plain and entity-annotated forms. onSuccess inserts the comment the server
 * returned under the original parent. onFailure reports the failure together with the
 * caller-supplied index.
 */
package com.garlevio.android.voicestorm.job;

import android.content.Context;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.ApiJob;
import com.birbit.android.jobqueue.Params;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * Job class to add a new comment (or reply) for the post.
 */
public class CommentCreateJob extends ApiJob<DsApiDiscussionComment> {

  /**
   * Position supplied by the caller; it is only handed back to PostRepository.commentFailed when
   * the request fails.
   */
  int index;
  DsApiDiscussionComment comment;

  public CommentCreateJob(Context context, int index, DsApiDiscussionComment comment, String groupId) {
    super(context, createParams(groupId));
    this.index = index;
    this.comment = comment;
  }

  private static Params createParams(String groupId) {
    // Priority 5 in the job queue; the group id tag lets the queue find or cancel all jobs for
    // that group together.
    Params params = new Params(5);
    params.addTags(new String[]{groupId});
    return params;
  }

  @Override
  public DsApiResponse<DsApiDiscussionComment> performRequest() {
    long parentCommentId = comment.parentCommentId;

    // A parentCommentId of 0 or less is sent as null, so 0 posts a top-level comment while 42
    // posts a reply to comment 42.
    return BroadcastRequests.postComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums
            .UserActivityReasonEnum.Organic, null,
        comment.commentText, comment.commentTextWithEntities, (0 < parentCommentId) ? parentCommentId : null, null);
  }

  @Override
  protected void onSuccess() {
    // add the created comment (or reply)
    PostRepository.addComment(comment.postId, comment.parentCommentId, response.result, false);
  }

  @Override
  protected void onFailure() {
    // mark comment failed
    PostRepository.commentFailed(index, comment.postId, comment.parentCommentId, getFailure());
  }
}
