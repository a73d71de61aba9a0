/*
 * A static helper with no instances: open starts a view intent when ExternalLinkUtils says the URL
 * should open externally, and otherwise hands the URL to CustomTabHelper.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.Intent;

import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ExternalLinkUtils;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * A link that the community puts in the app; opening it shows its page.
 */
public final class QuickLinkView {

    private QuickLinkView() {
    }

    /** Opens the link: in the app that handles it, or as a web page in a custom tab. */
    public static void open(Context context, DsApiCustomLink link, DsApiEnums.CustomLinkTypeEnum type) {
        if (ExternalLinkUtils.shouldOpenExternally(link.url)) {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity.
            context.startActivity(ExternalLinkUtils.createViewIntent(context, link.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            CustomTabHelper.openUrl(link.url);
        }
    }
}
