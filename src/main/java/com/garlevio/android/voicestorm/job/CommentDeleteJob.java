/*
 * Deletes a comment on the server and then reconciles local state in three steps. It marks the
 * shared comment object as member-deleted. It takes the comment out of the repository's pending
 * list and reports that removal. It queues an IndividualCommentJob in EDIT mode so the server's
 * own copy of the deleted comment replaces the local one. On failure it only reports the error
 * with the caller's index.
 */
package com.garlevio.android.voicestorm.job;

import android.content.Context;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.ApiJob;
import com.birbit.android.jobqueue.Params;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Job class to delete an existing comment for the post. Changes local data copy to show the comment has been deleted, then enqueues an
 * {@link IndividualCommentJob} to reload that comment from the server.
 */
public class CommentDeleteJob extends ApiJob<DsApiSuccess> {
  int index;
  DsApiDiscussionComment comment;

  public CommentDeleteJob(Context context, int index, DsApiDiscussionComment discussionComment) {
    // Priority 5 with no group tag, so queries or cancellations by group tag do not reach delete
    // jobs.
    super(context, new Params(5));
    this.index = index;
    this.comment = discussionComment;
  }

  @Override
  public DsApiResponse<DsApiSuccess> performRequest() {
    return BroadcastRequests.deleteComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums
            .UserActivityReasonEnum.Organic, null,
        comment.commentId, null);
  }

  @Override
  protected void onSuccess() {
    // This mutates the same comment instance the caller passed in, so anything holding that
    // reference sees the deleted status before the refetch completes.
    comment.setVisibilityStatus(DsApiEnums.CommentVisibilityStatus.MemberDeleted);
    // The pair returned by removePendingComment goes straight to onPendingCommentRemoved.
    PostRepository.onPendingCommentRemoved(PostRepository.removePendingComment(comment.postId, comment.parentCommentId, comment.commentId));
    // EDIT mode makes the refetch call updateComment rather than add, so the existing entry is
    // overwritten instead of duplicated.
    IndividualCommentJob job = new IndividualCommentJob(getContext(), index, comment.postId, comment.commentId, IndividualCommentJob.Mode.EDIT);
    VoiceStormApp.getInstance().getJobManager().addJobInBackground(job);
  }

  @Override
  protected void onFailure() {
    // The failure is reported against the original index and this comment's own id.
    PostRepository.commentFailed(index, comment.postId, comment.commentId, getFailure());
  }
}
