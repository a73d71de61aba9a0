package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;

import com.garlevio.android.voicestorm.activity.DialogUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Decides whether a share can go to the share screen.
 */
public final class SharePostRouter {

    private SharePostRouter() {
    }

    /** True when the share was handled here: a post that cannot be shared only shows why. */
    public static boolean route(Activity activity, DsApiPost post, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        if (post == null || !post.userShareable) {
            DialogUtils.showMessage(activity, activity.getString(R.string.share_post_not_shareable), false);
            return true;
        }
        return false;
    }
}
