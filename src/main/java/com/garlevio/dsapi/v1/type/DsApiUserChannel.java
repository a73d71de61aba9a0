/*
 * Holds one user channel's profile, counters and sharing flags, with provider and status kept as
 * raw strings behind enum accessors.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiUserChannel {
public boolean authRequired;
public String providerUserId;
public int posts;
public boolean canDirectShare;
public int friends;
public HashMap<String, DsApiImageInfo> profilePictureImages;
public String provider;
public String providerDisplayName;
public boolean sharable;
public boolean sharingDefault;
public String displayName;
public int followers;
public String url;
public String sourceDisplayName;
public int following;
public String name;
public int views;
public long userChannelId;
public long userId;
public int reach;
public long pointBalance;
public String status;
public DsApiPostStatistics statistics;

  /**
   * Returns null when provider is null or matches no ChannelTypeEnum constant, because the
   * exception from valueOf is caught.
   */
  public DsApiEnums.ChannelTypeEnum getProvider() {
    try {
      return DsApiEnums.ChannelTypeEnum.valueOf(provider);
    } catch (Exception e) {
      return null;
    }
  }

  public DsApiEnums.UserChannelStatusEnum getStatus() {
    try {
      return DsApiEnums.UserChannelStatusEnum.valueOf(status);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Stores the enum's toString text, which getProvider parses back with valueOf; the argument must
   * not be null.
   */
  public void setProvider(DsApiEnums.ChannelTypeEnum provider) {
    this.provider = provider.toString();
  }

  public void setStatus(DsApiEnums.UserChannelStatusEnum status) {
    this.status = status.toString();
  }
}
