/*
 * Looks up users matching an @-mention being typed in a comment and hands the query and results to
 * a callback. The constructor tags the job with a search tag. performRequest strips a leading '@'
 * and calls the type-ahead endpoint for users. onSuccess invokes the callback with an Activity
 * context. Failures are ignored.
 */
package com.garlevio.android.voicestorm.job;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.ApiJob;
import com.birbit.android.jobqueue.Params;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import com.linkedin.android.spyglass.tokenization.QueryToken;

public class CommentMentionTypeAheadJob extends ApiJob<DsApiTypeAhead> {
  /**
   * The token being completed; it is passed back to the callback with the results so the receiver
   * can match results to their query.
   */
  private QueryToken query;
  /**
   * Receives an Object array of the query token and the result list; may be null, in which case
   * results are only logged.
   */
  private Callback callback;

  public CommentMentionTypeAheadJob(Context context, String searchQueryTag,
      QueryToken query, Callback callback) {
    // Tagging by searchQueryTag lets the queue find or cancel earlier searches that share the tag.
    super(context, createParams(searchQueryTag));
    this.query = query;
    this.callback = callback;
  }

  private static Params createParams(String searchQueryTag) {
    Params params = new Params(5);
    params.addTags(new String[]{searchQueryTag});
    return params;
  }

  @Override
  public DsApiResponse<DsApiTypeAhead> performRequest() {
    String queryString = query.getTokenString();
    // Drops one leading '@', so "@ann" becomes "ann" and "ann" stays "ann". A null or empty token
    // is passed through unchanged, because TextUtils.isEmpty covers both.
    String handleLookup = TextUtils.isEmpty(queryString) ? queryString :
        (queryString.charAt(0) == '@' ? queryString.substring(1) : queryString);

    // Requests results of the User search type; the other literal arguments are passed to
    // postTypeAhead as given.
    DsApiResponse<DsApiTypeAhead> response = BroadcastRequests.postTypeAhead(handleLookup,
        DsApiEnums.SearchRequestType.User, 50,
        true, true, false, null, false,
        33, true);

    ApiResponses.logResponse("CommentMentionTypeAheadJob", "postTypeAhead", response);

    return response;
  }

  @Override
  protected void onSuccess() {
    // dispatch query and results to the callback
    if (callback != null) {
      Context ctx = getContext();
      // Callback.call needs an Activity, so a job built with any other context logs and drops the
      // results.
      if (ctx instanceof Activity) {
        callback.call((Activity) ctx, new Object[]{query, response.result.results});
      } else {
        Log.d("CommentMentionTypeAhead", "onSuccess: context is not Activity" + ctx);
      }
    } else {
      Log.d("CommentMentionTypeAhead", "onSuccess: null callback");
    }
  }

  @Override
  protected void onFailure() {
  }
}
