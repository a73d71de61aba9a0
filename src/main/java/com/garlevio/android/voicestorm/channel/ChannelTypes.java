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

    /** True when the provider name (any case) names one of the channels. */
    public static boolean isKnownProvider(String provider) {
        return toChannelType(provider) != DsApiEnums.ChannelTypeEnum.None;
    }
}
