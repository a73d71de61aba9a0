/*
 * Reports a media view event for one media item through the job queue, with Android as the source
 * and a session id attached. The request and its logged response are the whole effect: the failure
 * and completion hooks are empty, and no local state is touched afterwards.
 */
package com.garlevio.android.voicestorm.job;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.birbit.android.jobqueue.Params;

public class MediaViewEventJob extends ApiJob<DsApiSuccess> {
  private final String mediaId;
  private final DsApiEnums.MediaViewEventTypeEnum eventType;
  private final DsApiEnums.UserActivityReasonEnum reason;
  private final String sessionId;


  public MediaViewEventJob(Context context,
                           String mediaId,
                           DsApiEnums.MediaViewEventTypeEnum eventType,
                           DsApiEnums.UserActivityReasonEnum reason,
                           String sessionId) {
    // Queued at priority 5 with no tag.
    super(context, new Params(5));
    this.mediaId = mediaId;
    this.eventType = eventType;
    this.reason = reason;
    this.sessionId = sessionId;
  }

  @Override
  public DsApiResponse<DsApiSuccess> performRequest() {
    // The third argument is passed as null; only the media id, event type, source, reason and
    // session id are supplied by this job.
    DsApiResponse<DsApiSuccess> response = BroadcastRequests.postMediaViewEvent(mediaId,
        eventType,
        null,
        DsApiEnums.UserActivitySourceEnum.Android,
        reason,
        sessionId);
    ApiResponses.logResponse("MediaEventJob", "postEventPostMediaView", response);
    return response;
  }

  @Override
  protected void onFailure() {
  }

  @Override
  protected void onComplete() {
  }

}
