/*
 * Holds the settings for one mobile app as public strings. The download mode is stored as text and
 * converted to and from DsApiEnums.MobileAppModeEnum by the getter and setter.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiMobileAppInfo {
    public String downloadMode; //DsApiEnums.MobileAppModeEnum
    public String downloadUrl;
    public String appId;
    public String minimumVersion;
    public String updateMessageVersion;
    public String belowMinimumVersionMessage;
    public String iosBrowserScheme;
    public String iosSecureBrowserScheme;

    public DsApiEnums.MobileAppModeEnum getDownloadMode() {
        // If valueOf throws, for example on an unknown or null name, the getter returns null
        // instead of failing.
        try {
            return DsApiEnums.MobileAppModeEnum.valueOf(downloadMode);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDownloadMode(DsApiEnums.MobileAppModeEnum appMode) {
        // Stores the argument's toString text, so passing null throws NullPointerException.
        this.downloadMode = appMode.toString();
    }
}
