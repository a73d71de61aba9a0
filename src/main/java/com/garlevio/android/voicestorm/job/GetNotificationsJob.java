/*
 * Fetches one page of notifications in the New, Read and Acknowledged states through the job queue
 * and feeds them into PostRepository for one group. The since and until ids pick the page. With
 * neither id set, the fetch counts as a fresh load and replaces the stored list. Otherwise its
 * results are appended to it. onComplete then hands the raw response to the repository and logs
 * it.
 */
package com.garlevio.android.voicestorm.job;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

import com.birbit.android.jobqueue.Params;

import java.util.Arrays;

public class GetNotificationsJob extends ApiJob<DsApiUserNotifications> {

  private Long sinceId;
  private Long untilId;
  private Integer limit;
  private int groupId;

  public GetNotificationsJob(Context context,
                             int groupId,
                             Long sinceId,
                             Long untilId,
                             Integer limit,
                             final String jobTag) {
    // The job gets priority 5 and the caller's tag, so the queue can find or cancel it by that
    // tag.
    super(context, optionsWithTag(jobTag));
    this.groupId = groupId;
    this.sinceId = sinceId;
    this.untilId = untilId;
    this.limit = limit;
  }

  private static Params optionsWithTag(final String jobTag) {
    Params opts = new Params(5);
    opts.addTags(jobTag);
    return opts;
  }

  @Override
  public DsApiResponse<DsApiUserNotifications> performRequest() {
    // A null limit falls back to 50. For example, new GetNotificationsJob(ctx, 7, null, null,
    // null, tag) asks for up to 50 notifications. On success, because both ids are null, it
    // replaces group 7's list instead of appending to it.
    return BroadcastRequests.getUserNotifications(null,
        Arrays.asList(DsApiEnums.UserNotificationState.New,
            DsApiEnums.UserNotificationState.Read,
            DsApiEnums.UserNotificationState.Acknowledged),
        sinceId,
        untilId,
        limit != null ? limit : 50);
  }

  @Override
  protected void onSuccess() {
    if (sinceId == null && untilId == null) {
      PostRepository.replaceNotifications(result, groupId);
    } else {
      PostRepository.appendNotifications(result, groupId);
    }
  }

  @Override
  protected void onComplete() {
    PostRepository.onNotificationsResponse(getResponse(), groupId, null);
    ApiResponses.logResponse(ApiJob.TAG, "GetNotificationsJob", getResponse());
  }
}
