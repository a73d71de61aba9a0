/*
 * Fetches one comment from the server and merges it into PostRepository. In ADD mode it first
 * tries to resolve a matching pending comment. If one is removed, that removal is reported.
 * Otherwise the fetched comment is inserted. In EDIT mode it replaces the local entry. The parent
 * id is taken from the server response, not from the caller.
 */
package com.garlevio.android.voicestorm.job;

import android.content.Context;

import androidx.core.util.Pair;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.ApiJob;
import com.birbit.android.jobqueue.Params;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * Update the comment list for a single comment by requesting a single comment from the post comment API.
 */
public class IndividualCommentJob extends ApiJob<DsApiDiscussionIndividualComment> {
  /**
   * ADD reconciles a new comment with any pending local entry; EDIT overwrites an existing entry,
   * as CommentDeleteJob uses after a delete.
   */
  public enum Mode {
    ADD,
    EDIT
  }

  private int position;
  private String postId;
  private Long commentId;
  private Mode mode;

  /**
   * Defaults to ADD mode.
   */
  public IndividualCommentJob(Context context, int position, String postId, Long commentId) {
    this(context, position, postId, commentId, Mode.ADD);
  }

  public IndividualCommentJob(Context context, int position, String postId, Long commentId, Mode mode) {
    // Priority 0, the lowest of the jobs here, with no tag.
    super(context, new Params(0));
    this.position = position;
    this.postId = postId;
    this.commentId = commentId;
    this.mode = mode;
  }

  @Override
  public DsApiResponse<DsApiDiscussionIndividualComment> performRequest() {
    return BroadcastRequests.getComment(postId, DsApiEnums.UserActivitySourceEnum.Android, null, null, commentId, null);
  }

  @Override
  protected void onSuccess() {
    // A response without a parent comment yields 0, which the repository calls treat as a
    // top-level comment.
    long parentCommentId = (response.result.parentComment != null) ? response.result.parentComment.commentId : 0L;

    switch (mode) {
      case ADD:
        // If a pending entry with this id exists, it is removed and reported instead of adding the
        // comment, so the comment is not listed twice.
        Pair<Integer, DsApiDiscussionComment> removedPending = PostRepository.removePendingComment(postId, parentCommentId, commentId);
        if (removedPending != null) {
          PostRepository.onPendingCommentRemoved(removedPending);
        } else {
          // no pending comment was removed; add the comment here.
          PostRepository.addComment(postId, parentCommentId, response.result.comment, false);
        }
        break;

      case EDIT:
        PostRepository.updateComment(postId, response.result.comment);
        break;

      default:
        break;
    }
  }

  @Override
  protected void onFailure() {
    // The failure is always reported with parent id 0, whatever parent the comment has.
    PostRepository.commentFailed(position, postId, 0L, getFailure());
  }

}
