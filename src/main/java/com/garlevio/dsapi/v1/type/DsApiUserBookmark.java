/*
 * Holds one user bookmark, storing its type as a raw string behind enum accessors.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

public class DsApiUserBookmark {
public String type;
public DsApiUserPostBookmark post;
public Date bookmarkDate;
public long bookmarkId;

  /**
   * Returns null when type is null or names no BookmarkTypeEnum constant.
   */
  public DsApiEnums.BookmarkTypeEnum getType() {
    try {
      return DsApiEnums.BookmarkTypeEnum.valueOf(this.type);
    } catch (Exception e) {
      return null;
    }
  }

  public void setType(DsApiEnums.BookmarkTypeEnum type) {
    this.type = type.toString();
  }
}
