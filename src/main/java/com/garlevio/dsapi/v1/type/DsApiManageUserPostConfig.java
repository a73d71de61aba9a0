package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * The mutable post section of the ManageUserConfig page.
 */
public class DsApiManageUserPostConfig {
    public DsApiCategoryPermissions managedCategoryPermissions;

    public DsApiUserDefaults defaults;

    /**
     * Must be Enabled or Disabled exactly for getPostAutoNotification to return a constant.
     */
    public String postAutoNotification;

    public DsApiCategoryPermissions openCategoryPermissions;

    public ArrayList<DsApiTargetDefPermissions> targetPermissions;

    /**
     * Gets the postAutoNotification field as its enum equivalent. (Will return null if not possible).
     */
    public DsApiEnums.PostAutoNotificationStatusEnum getPostAutoNotification() {
        // A null or unknown string makes valueOf throw, and both cases return null.
        try {
            return DsApiEnums.PostAutoNotificationStatusEnum.valueOf(postAutoNotification);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the postAutoNotification field using its enum equivalent.
     */
    public void setPostAutoNotification(DsApiEnums.PostAutoNotificationStatusEnum postAutoNotificationStatus) {
        // Throws NullPointerException for null.
        postAutoNotification = postAutoNotificationStatus.toString();
    }

}
