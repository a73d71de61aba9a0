/*
 * Turns a post's fields into the strings that screens show: its HTML body, a plain-text body, a
 * title, and for live streams a schedule or replay banner and a live badge. Each method reads only
 * the post it is given, plus the context for string resources, so the methods do not depend on
 * each other and can be called in any order.
 */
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
        // A provider that names no social channel maps to ChannelTypeEnum.None; any other channel
        // type makes this false.
        return ChannelTypes.toChannelType(provider) == DsApiEnums.ChannelTypeEnum.None;
    }

    /** The post's body as HTML. */
    public static String getContentHtml(com.garlevio.dsapi.v1.type.DsApiPost post) {
        // Never returns null, so callers can load the result directly; a post with no content
        // gives the empty string.
        return post.content != null ? post.content : "";
    }

    /** The post's body as plain text: its content without markup, else its description. */
    public static CharSequence getBodyText(com.garlevio.dsapi.v1.type.DsApiPost post) {
        // fromHtml ends block elements with newlines, and trim removes them, so "<p>Hi</p>" gives
        // "Hi". When content is null or empty, the description is returned unchanged, and it may
        // itself be null.
        return !android.text.TextUtils.isEmpty(post.content)
                ? android.text.Html.fromHtml(post.content, android.text.Html.FROM_HTML_MODE_COMPACT).toString().trim()
                : post.description;
    }

    public static CharSequence getTitle(android.content.Context context, com.garlevio.dsapi.v1.type.DsApiPost post) {
        return !android.text.TextUtils.isEmpty(post.title) ? post.title : post.description;
    }

    /** For a live stream: when it starts, or that it can be watched again; null for other posts. */
    public static CharSequence getStreamBanner(android.content.Context context, com.garlevio.dsapi.v1.type.DsApiPost post) {
        // A post that is not a live stream gets a null state, so neither branch below matches and
        // the method returns null.
        DsApiEnums.LiveStreamStateEnum state = post.isLiveStream ? post.getLiveStreamState() : null;
        if (state == DsApiEnums.LiveStreamStateEnum.Completed) {
            return context.getString(com.garlevio.appstore.webconnect.R.string.view_post_stream_recorded);
        }
        // The scheduled text is shown only for Pending or PreparingToRun with a known start date,
        // formatted in the device's locale. A Running stream falls through to null here, because
        // getLiveStreamBadge covers that state.
        if ((state == DsApiEnums.LiveStreamStateEnum.Pending || state == DsApiEnums.LiveStreamStateEnum.PreparingToRun)
                && post.eventStartDate != null) {
            return context.getString(com.garlevio.appstore.webconnect.R.string.view_post_stream_scheduled,
                    android.text.format.DateUtils.formatDateTime(context, post.eventStartDate.getTime(),
                            android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME));
        }
        return null;
    }

    /** "LIVE" while the post's live stream runs, else null. */
    public static CharSequence getLiveStreamBadge(android.content.Context context, com.garlevio.dsapi.v1.type.DsApiPost post) {
        return post.isLiveStream && post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running
                ? context.getString(com.garlevio.appstore.webconnect.R.string.view_post_live_badge) : null;
    }
}
