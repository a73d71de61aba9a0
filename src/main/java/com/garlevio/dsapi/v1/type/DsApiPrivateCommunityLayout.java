/*
 * Holds a community name and its translated form as two strings.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPrivateCommunityLayout {
    public String communityName;
    public String translatedCommunityName;
}
