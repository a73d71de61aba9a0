package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.util.ExternalLinkUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Decides where a reaction to a post goes: a like or a comment on a post from a social network
 * happens on that network, so its page opens; anything else is left to the share screen.
 */
public final class SharePostRouter {

    private SharePostRouter() {
    }

    /** @return true when the reaction was sent elsewhere, false when the share screen should take it */
    public static boolean route(Activity activity, DsApiPost post, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        if (post == null || !post.isSocialPost || reactionType == null
                || reactionType == DsApiEnums.ProviderReactionTypeEnum.Share || TextUtils.isEmpty(post.permaLink)) {
            return false;
        }
        activity.startActivity(ExternalLinkUtils.createViewIntent(activity, post.permaLink));
        return true;
    }
}
