/*
 * Fetches a page of comments, or replies when a parent id is positive, and merges the page into
 * PostRepository according to which cursor was supplied. No cursors replaces the whole list. An
 * after cursor prepends newer items. A before cursor appends older ones. Each branch also stores
 * the returned cursors for the next fetch. Failures are reported with the caller's position and
 * the parent id.
 */
package com.garlevio.android.voicestorm.job;

import android.content.Context;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.ApiJob;
import com.birbit.android.jobqueue.Params;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;

/**
 * Update the comment list, either by initial load (no cursors), with an after cursor, or with a before cursor.
 * The page size defaults to 10 when none is given.
 */
public class CommentsFetchJob extends ApiJob<DsApiDiscussionComments> {
  /**
   * Caller's list position, used only in the failure report.
   */
  private int position;

  private String postId;
  private Long afterCursor;
  private Long beforeCursor;
  private Integer pageSize;
  /**
   * 0 or less means top-level comments; a positive value fetches replies to that comment.
   */
  private long parentCommentId;

  public CommentsFetchJob(Context context, int position, String postId, long parentCommentId, Long afterCursor, Long beforeCursor, Integer
      pageSize) {
    super(context, new Params(5));
    this.position = position;
    this.postId = postId;
    this.afterCursor = afterCursor;
    this.beforeCursor = beforeCursor;
    this.pageSize = pageSize;
    this.parentCommentId = parentCommentId;
  }

  @Override
  public DsApiResponse<DsApiDiscussionComments> performRequest() {
    // A non-positive parent is sent as null, and a null pageSize becomes 10; for example, (parent
    // 0, pageSize null) requests 10 top-level comments.
    return BroadcastRequests.getComments(postId, (0 < parentCommentId) ? parentCommentId : null, afterCursor,
        beforeCursor, pageSize == null ? 10 : pageSize);
  }

  @Override
  protected void onSuccess() {
    // The branches run in this order. Both cursors null replaces the list with setComments. Only
    // afterCursor given prepends. Only beforeCursor given appends. When both cursors are given, no
    // branch matches and the response is not stored.
    if (afterCursor == null && beforeCursor == null) {
      // initial load or refresh
      PostRepository.setComments(postId, parentCommentId, response.result, response.result.cursors);
    } else if (afterCursor != null && beforeCursor == null) {
      // incremental refresh (prepend)
      PostRepository.prependComments(postId, parentCommentId, response.result.comments, response.result.cursors);
    } else if (afterCursor == null) {
      // load more (append)
      PostRepository.appendComments(postId, parentCommentId, response.result.comments, response.result.cursors);
    }
  }

  @Override
  protected void onFailure() {
    // The failure is reported with the parent id, which is 0 or less for top-level loads.
    PostRepository.commentFailed(position, postId, parentCommentId, getFailure());
  }
}
