/*
 * A post row that reports whether its media view is playing and places the points banner over that
 * media. layoutPointsBanner clears the alignment rules it may have set earlier before adding new
 * ones, so it can run again when a recycled row shows a different kind of post.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.appstore.webconnect.R;

/**
 * A post as a list shows it; its media is the MediaView post_media_container, which the post's
 * points banner (post_points_banner) lies over.
 */
public class PostView extends LinearLayout {

    public PostView(Context context) {
        super(context);
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while the post's video plays in its media view. */
    public boolean isNativeVideoPlaying() {
        // findViewById searches this row's descendants; a row without the media container reports
        // false.
        MediaView mediaView = findViewById(R.id.post_media_container);
        return mediaView != null && mediaView.isPlaying();
    }

    /**
     * Places the points banner (in the RelativeLayout of the media) over the media's corner: at its
     * top for a video, which has its controls at the bottom, else at its bottom; without media, at
     * the top. The banner is hidden when points are not shown.
     */
    public static void layoutPointsBanner(Context context, TextView banner, RelativeLayout.LayoutParams params,
                                          boolean showPoints, boolean hasMedia, boolean isVideo) {
        if (banner == null || params == null) {
            return;
        }
        if (!showPoints) {
            banner.setVisibility(View.GONE);
            return;
        }
        // RelativeLayout keeps one rule per verb, so without these removals a banner placed at the
        // parent's top for a post without media would keep that rule alongside a later
        // ALIGN_BOTTOM.
        params.removeRule(RelativeLayout.ALIGN_TOP);
        params.removeRule(RelativeLayout.ALIGN_BOTTOM);
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (hasMedia) {
            params.addRule(isVideo ? RelativeLayout.ALIGN_TOP : RelativeLayout.ALIGN_BOTTOM, R.id.post_media_container);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        // 8 dp converted to pixels on every side, e.g. 16 px on a screen of density 2.
        int margin = ObjectUtils.dpToPx(context, 8);
        params.setMargins(margin, margin, margin, margin);
        banner.setLayoutParams(params);
    }
}
