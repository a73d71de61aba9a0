/*
 * Maps a provider name to a ChannelTypeEnum constant by a case-insensitive match on the constant's
 * name, and from there to an icon or to whether the provider is known. None is the answer for null
 * or unmatched names.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Context;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * The social channels that posts come from and are shared to.
 */
public final class ChannelTypes {

    /**
     * Only static members; never instantiated.
     */
    private ChannelTypes() {
    }

    /** The channel of a provider name (any case), or None when it names none. */
    public static DsApiEnums.ChannelTypeEnum toChannelType(String provider) {
        // A null provider skips the scan and gives None.
        if (provider != null) {
            for (DsApiEnums.ChannelTypeEnum type : DsApiEnums.ChannelTypeEnum.values()) {
                // Linear scan over all constants. "twitter" and "TWITTER" both match Twitter, but
                // only the exact name counts, so "linked in" matches nothing.
                if (type.name().equalsIgnoreCase(provider)) {
                    return type;
                }
            }
        }
        return DsApiEnums.ChannelTypeEnum.None;
    }

    /** The icon of a provider's channel, grey when it is disabled. */
    public static int getIconResource(Context context, String provider, boolean enabled) {
        // A disabled channel gets the grey icon, whatever its provider.
        if (!enabled) {
            return R.drawable.ic_channel_disabled;
        }
        // Native, page and group variants share their network's icon.
        switch (toChannelType(provider)) {
            case LinkedIn:
            case LinkedInPage:
            case LinkedInGroup:
            case LinkedInNative:
                return R.drawable.ic_channel_linkedin;
            case Twitter:
            case TwitterNative:
                return R.drawable.ic_channel_twitter;
            case Facebook:
            case FacebookPage:
            case FacebookNative:
                return R.drawable.ic_channel_facebook;
            // None, and every type not listed above, gets the generic icon.
            default:
                return R.drawable.ic_channel_other;
        }
    }

    /** True when the provider name (any case) names one of the channels. */
    public static boolean isKnownProvider(String provider) {
        // A name matching the None constant itself, e.g. "none", also counts as unknown.
        return toChannelType(provider) != DsApiEnums.ChannelTypeEnum.None;
    }
}
