/*
 * Sends a published or unpublished user activity for one activity id and mirrors it into
 * PostRepository. The published flag picks the request. On success, the same activity id, user,
 * timestamp and flag are written to the repository. On completion, the response goes to the
 * repository together with the network id, whatever the response holds.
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

public class UserActivityJob extends ApiJob<DsApiSuccess> {

  private String activityId;
  private int networkId;
  private long userId;
  private long timestamp;
  private boolean published;

  public UserActivityJob(Context context,
                         int networkId,
                         String activityId,
                         long userId,
                         long timestamp,
                         boolean published) {
    // Priority 0, lower than the priority 5 the other jobs here use, and no tag.
    super(context, new Params(0));
    this.activityId = activityId;
    this.networkId = networkId;
    this.userId = userId;
    this.timestamp = timestamp;
    this.published = published;
  }

  @Override
  public DsApiResponse<DsApiSuccess> performRequest() {
    // Both branches send Android as the source, Organic as the reason and the caller's timestamp;
    // only the endpoint differs.
    if (published) {
      return BroadcastRequests.sendPublishedActivity(activityId,
          DsApiEnums.UserActivitySourceEnum.Android,
          DsApiEnums.UserActivityReasonEnum.Organic,
          null,
          timestamp,
          null);
    } else {
      return BroadcastRequests.sendUnpublishedActivity(activityId,
          DsApiEnums.UserActivitySourceEnum.Android,
          DsApiEnums.UserActivityReasonEnum.Organic,
          null,
          timestamp,
          null);
    }
  }

  @Override
  protected void onSuccess() {
    PostRepository.updateActivity(activityId, userId, timestamp, published);
  }

  @Override
  protected void onComplete() {
    PostRepository.onActivityResponse(networkId, activityId, userId, getResponse());
  }
}
