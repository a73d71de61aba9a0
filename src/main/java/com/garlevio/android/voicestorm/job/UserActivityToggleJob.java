/*
 * Adds or removes a user toggle on an activity through the job queue, as chosen by removeFlag, and
 * keeps PostRepository in step. On success the repository records the new toggle state. On
 * completion it receives the response together with the network id. The caller's tag lets the
 * queue find or cancel these jobs as a group.
 */
package com.garlevio.android.voicestorm.job;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.birbit.android.jobqueue.Params;

public class UserActivityToggleJob extends ApiJob<DsApiSuccess> {
  private int networkId;
  private String activityId;
  private boolean removeFlag;

  @Override
  protected void onSuccess() {
    PostRepository.updateToggle(this.activityId, this.removeFlag);
  }

  @Override
  public DsApiResponse<DsApiSuccess> performRequest() {
    // removeFlag true calls removeUserToggle and false calls addUserToggle; both pass Android as
    // the source, Organic as the reason and two nulls.
    return this.removeFlag ? BroadcastRequests.removeUserToggle(this.activityId,
        DsApiEnums.UserActivitySourceEnum.Android,
        DsApiEnums.UserActivityReasonEnum.Organic, null, null) : BroadcastRequests.addUserToggle(this.activityId,
        DsApiEnums.UserActivitySourceEnum.Android,
        DsApiEnums.UserActivityReasonEnum.Organic, null, null);
  }

  @Override
  protected void onComplete() {
    PostRepository.onToggleResponse(this.networkId, this.activityId, getResponse());
  }

  public UserActivityToggleJob(Context context, int networkId, String activityId, boolean removeFlag, String jobTag) {
    super(context, optionsWithTag(jobTag));
    this.networkId = networkId;
    this.activityId = activityId;
    this.removeFlag = removeFlag;
  }

  /**
   * Priority 5 plus the caller's tag, built the same way as in GetNotificationsJob.
   */
  private static Params optionsWithTag(final String jobTag) {
    Params opts = new Params(5);
    opts.addTags(jobTag);
    return opts;
  }
}
