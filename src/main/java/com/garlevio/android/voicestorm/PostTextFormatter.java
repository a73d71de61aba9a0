package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.channel.ChannelTypes;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * The texts that screens show for a post.
 */
public final class PostTextFormatter {

    private PostTextFormatter() {
    }

    /** True when the provider is the community itself (no social channel): its media is hosted here. */
    public static boolean isHostedProvider(String provider) {
        return ChannelTypes.toChannelType(provider) == DsApiEnums.ChannelTypeEnum.None;
    }
}
