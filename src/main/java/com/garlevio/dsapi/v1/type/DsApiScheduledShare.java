/*
 * Holds one scheduled share: owner, post, comment, target channel ids, planned dates, priority and
 * counts of shares requested, attempted and completed. getScheduleType parses the raw schedule
 * type string into ScheduleTypeEnum and returns null for a null or unknown string.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;

public class DsApiScheduledShare
{
  public long id;
  public long userId;
  public String scheduleType;
  public String comment;
  public String postId;
  public long lastPostCommentId;
  public Date nextShareDate;
  public ArrayList<Date> shareDates;
  public ArrayList<Long> userChannelIds;
  public ArrayList<Long> postCommentIds;
  public int sharesAttempted;
  public int sharesCompleted;
  public int sharesRequested;
  public int priority;
  
  public DsApiEnums.ScheduleTypeEnum getScheduleType()
  {
    try
    {
      return DsApiEnums.ScheduleTypeEnum.valueOf(this.scheduleType);
    }
    catch (Exception e) {}
    return null;
  }
  
  public void setScheduleType(DsApiEnums.ScheduleTypeEnum value) {
    this.scheduleType = value.toString();
  }
}
