/*
 * Opens the full view of a post, given its id, through ActivityLauncher.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;

/**
 * Posts shown side by side; opening one shows the whole post.
 */
public final class CarouselView {

    /**
     * Only static members; never instantiated.
     */
    private CarouselView() {
    }

    public static void openPost(Context context, String postId) {
        // The post id is sent under the PostId key to the full-post screen.
        ActivityLauncher.launch(context, ActivityLauncher.Destination.ViewPostFull,
                BundleBuilder.create().put("com.garlevio.android.voicestorm.PostId", postId).build());
    }
}
