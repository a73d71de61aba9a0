/*
 * Groups one DsApiMobileAppInfo for android and one for ios.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiMobileApps {
    public DsApiMobileAppInfo android;
    public DsApiMobileAppInfo ios;
}
