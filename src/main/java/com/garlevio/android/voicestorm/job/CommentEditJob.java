/*
 * Sends edited comment text to the server and, on success, swaps the local copy for the server's
 * version through PostRepository.updateComment. Jobs are tagged by group id like creates. Failures
 * are reported with the caller's index and the comment id.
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
 * Job class to edit an existing comment for the post.
 */
public class CommentEditJob extends ApiJob<DsApiDiscussionComment> {
  int index;
  DsApiDiscussionComment comment;

  public CommentEditJob(Context context, int index, DsApiDiscussionComment discussionComment, String groupId) {
    // Priority 5 and tagged with the group id, matching CommentCreateJob so both can be looked up
    // by the same tag.
    super(context, createParams(groupId));
    this.index = index;
    this.comment = discussionComment;
  }

  private static Params createParams(String groupId) {
    Params params = new Params(5);
    params.addTags(new String[]{groupId});
    return params;
  }

  @Override
  public DsApiResponse<DsApiDiscussionComment> performRequest() {
    // Only the comment id plus the plain and entity-annotated text are sent; the post id scopes
    // the request.
    return BroadcastRequests.editComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums
            .UserActivityReasonEnum.Organic, null,
        comment.commentId, comment.commentText, comment.commentTextWithEntities, null);
  }

  @Override
  protected void onSuccess() {
    // The server's returned comment is stored rather than the locally edited object, so any fields
    // the server sets on edit are kept.
    PostRepository.updateComment(comment.postId, response.result);
  }

  @Override
  protected void onFailure() {
    PostRepository.commentFailed(index, comment.postId, comment.commentId, getFailure());
  }
}
