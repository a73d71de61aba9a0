/*
 * Reports to the server that the user viewed a discussion post, then marks it viewed locally. Jobs
 * are created only through the static enqueue, which hands the job to the app's job manager.
 * performRequest sends the view event with the given reason and referrer and logs the response.
 * PostRepository is updated only after the server accepts the event. Failures are silent.
 */
package com.garlevio.android.voicestorm.job;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.ApiJob;
import com.birbit.android.jobqueue.Params;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Enqueue a job to submit a user_activity view event to the server for a discussion post.
 */
public class DiscussionViewedJob extends ApiJob<DsApiSuccess> {

  private String discussionId;
  private DsApiEnums.UserActivityReasonEnum reason;
  private String referrer;

  /**
   * Private, so enqueue is the only way to create one of these jobs.
   */
  private DiscussionViewedJob(String discussionId, DsApiEnums.UserActivityReasonEnum reason, String referrer) {
    // Built without a Context, unlike the comment jobs.
    super(new Params(5));
    this.discussionId = discussionId;
    this.reason = reason;
    this.referrer = referrer;
  }

  public static void enqueue(String discussionPostId, DsApiEnums.UserActivityReasonEnum reason, String referrer) {
    DiscussionViewedJob job = new DiscussionViewedJob(discussionPostId, reason, referrer);
    // addJobInBackground returns before the job is queued, so callers never block.
    VoiceStormApp.getInstance().getJobManager().addJobInBackground(job);
  }

  @Override
  public DsApiResponse<DsApiSuccess> performRequest() {
    DsApiResponse<DsApiSuccess> response = BroadcastRequests.postEventPostDiscussionView(discussionId, null, DsApiEnums.UserActivitySourceEnum.Android, reason, referrer);
    ApiResponses.logResponse("DiscussionViewedJob", "postEventPostDiscussionView", response);
    return response;
  }

  @Override
  protected void onSuccess() {
    // The local viewed flag is set only after the server accepted the event, so a failed request
    // leaves the post unmarked.
    PostRepository.markDiscussionViewed(discussionId);
  }

  @Override
  protected void onFailure() {
  }
}
