/*
 * Configures one sharing channel with its display data and share URL parts. The channel type is
 * stored as text and converted to DsApiEnums.ChannelTypeEnum by name.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiOtherSharingOptionConfig {
    public String channelType;
    public String appId;
    public String displayName;
    public int displayOrder;
    public String shareUrlBase;
    public ArrayList<String> shareUrlParameters;

    public DsApiEnums.ChannelTypeEnum getChannelType() {
        // If valueOf throws, for example on an unknown or null name, the getter returns null.
        try {
            return DsApiEnums.ChannelTypeEnum.valueOf(channelType);
        } catch (Exception e) {
            return null;
        }
    }

    public void setChannelType(DsApiEnums.ChannelTypeEnum type) {
        // Stores toString of the argument, so a null argument throws NullPointerException.
        this.channelType = type.toString();
    }
}
