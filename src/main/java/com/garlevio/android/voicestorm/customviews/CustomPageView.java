/*
 * Rebuilds its children on every bind: one TopPostModuleView per page section, in the map's
 * iteration order. It also listens to each module: a share tap opens the share screen for that
 * post, and a post tap opens the full post.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.widget.LinearLayout;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.custompage.PageModules;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.Map;

/**
 * The header of the feed: the modules of the community's showcase page.
 */
public class CustomPageView extends LinearLayout implements TopPostModuleView.EventListener {

    public CustomPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bind(Map<Long, PageModules> pages) {
        // Old modules are removed first, so binding twice does not stack them, and a null map
        // leaves the view empty.
        removeAllViews();
        if (pages == null) {
            return;
        }
        // Follows the map's order; the view model's TreeMap gives ascending display order.
        for (PageModules modules : pages.values()) {
            TopPostModuleView module = new TopPostModuleView(getContext());
            module.setEventListener(this);
            module.bind(modules);
            addView(module);
        }
    }

    @Override
    public void onSharesCtaClick(TopPostModuleView topPostModuleView, DsApiPost post) {
        // The share intent gets only the post id, under the PostId key.
        getContext().startActivity(ActivityLauncher.createShareIntent(getContext(),
                BundleBuilder.create().put("com.garlevio.android.voicestorm.PostId", post.postId).build()));
    }

    /**
     * Title taps are ignored.
     */
    @Override
    public void onTitleClick(TopPostModuleView topPostModuleView, String title) {
    }

    @Override
    public void onPostClick(TopPostModuleView topPostModuleView, DsApiPost post) {
        CarouselView.openPost(getContext(), post.postId);
    }
}
