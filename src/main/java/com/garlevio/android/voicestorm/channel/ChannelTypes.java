package com.garlevio.android.voicestorm.channel;

import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * The social channels that posts come from and are shared to.
 */
public final class ChannelTypes {

    private ChannelTypes() {
    }

    /** The channel of a provider name (any case), or None when it names none. */
    public static DsApiEnums.ChannelTypeEnum toChannelType(String provider) {
        if (provider != null) {
            for (DsApiEnums.ChannelTypeEnum type : DsApiEnums.ChannelTypeEnum.values()) {
                if (type.name().equalsIgnoreCase(provider)) {
                    return type;
                }
            }
        }
        return DsApiEnums.ChannelTypeEnum.None;
    }
}
