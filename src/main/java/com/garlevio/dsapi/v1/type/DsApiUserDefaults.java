/*
 * Holds a user's default settings for new posts, keeping the approval state and post state as raw
 * strings behind enum accessors.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserDefaults {
public String defaultPostApprovalState;
public boolean defaultPostShowInternalDiscussions;
public boolean defaultPostShowCreatorComments;
public boolean defaultPostShowCreatorInfo;
public String defaultPostState;

  /**
   * Returns null for a null or unknown string, because the exception from valueOf is caught.
   */
  public DsApiEnums.ApprovalStateEnum getDefaultPostApprovalState() {
    try {
      return DsApiEnums.ApprovalStateEnum.valueOf(defaultPostApprovalState);
    } catch (Exception e) {
      return null;
    }
  }

  public DsApiEnums.PostSharingStateEnum getDefaultPostState() {
    try {
      return DsApiEnums.PostSharingStateEnum.valueOf(defaultPostState);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Stores the enum's toString text for the getter to parse; a null argument throws
   * NullPointerException.
   */
  public void setDefaultPostApprovalState(DsApiEnums.ApprovalStateEnum defaultPostApprovalState) {
    this.defaultPostApprovalState = defaultPostApprovalState.toString();
  }

  public void setDefaultPostState(DsApiEnums.PostSharingStateEnum defaultPostState) {
    this.defaultPostState = defaultPostState.toString();
  }
}
