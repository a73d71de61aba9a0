/*
 * Records that the user viewed a post. enqueue builds the job and hands it to the app's job
 * manager without blocking the caller. performRequest then posts the view event with Android as
 * the source, and onSuccess tells PostRepository that the post was viewed. The constructor is
 * private, so enqueue is the only way to create one.
 */
package com.garlevio.android.voicestorm.job;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.birbit.android.jobqueue.Params;

public class PostViewedJob extends ApiJob<DsApiSuccess> {

  private String postId;
  private DsApiEnums.UserActivityReasonEnum reason;
  private String sourceId;

  private PostViewedJob(String postId,
                        DsApiEnums.UserActivityReasonEnum reason,
                        String sourceId) {
    // Only the options go to the base job here, with no context: priority 5 and no tag.
    super(new Params(5));
    this.postId = postId;
    this.reason = reason;
    this.sourceId = sourceId;
  }

  public static void enqueue(String postId,
                             DsApiEnums.UserActivityReasonEnum reason,
                             String sourceId) {
    PostViewedJob request = new PostViewedJob(postId, reason, sourceId);
    VoiceStormApp.getInstance().getJobManager().addJobInBackground(request);
  }

  @Override
  public DsApiResponse<DsApiSuccess> performRequest() {
    // The second and third arguments are null. sourceId is forwarded as given, even when it is
    // null.
    DsApiResponse<DsApiSuccess> response = BroadcastRequests.postViewEvent(postId,
            null,
            null,
            DsApiEnums.UserActivitySourceEnum.Android,
        reason,
            sourceId);
    ApiResponses.logResponse("PostViewedJob", "postEventPostMediaView", response);
    return response;
  }

  @Override
  protected void onSuccess() {
    PostRepository.onPostViewed(postId);
  }

  @Override
  protected void onComplete() {
  }

}
