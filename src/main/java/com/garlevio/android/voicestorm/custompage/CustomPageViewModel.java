/*
 * Runs one background job per page id. The job fetches the page's sections, then fetches trending
 * posts for each section that has a trending type, and keeps only the sections that got posts.
 * Kept sections are keyed by display order in a sorted map and handed to the Listener on
 * completion. When none are kept, the listener gets the page response instead.
 */
package com.garlevio.android.voicestorm.custompage;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiMethods;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;

import java.util.Map;
import java.util.TreeMap;

/**
 * Loads a custom page of the community: each top-posts section with its posts, by display order.
 */
public class CustomPageViewModel extends ViewModel {

    /** Hears the loaded page. */
    public interface Listener {
        void applyCustomPages(Map<Long, PageModules> pages);

        void onEmptyResponse(DsApiResponse response);
    }

    /** How many posts a top-posts section shows. */
    private static final int TOP_POSTS = 3;

    /**
     * Read when the job completes, not when it starts, so the listener set at that moment is the
     * one called. With null, the result is dropped.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads the page with that id; no id, no page. */
    public void setPageId(String pageId) {
        if (pageId == null) {
            return;
        }
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<DsApiCustomPageSections>() {
            // Filled on the job's worker thread and read in onComplete. Each job has its own map.
            private final Map<Long, PageModules> pages = new TreeMap<>();

            @Override
            public DsApiResponse<DsApiCustomPageSections> performRequest() {
                DsApiResponse<DsApiCustomPageSections> page = BroadcastRequests.getCustomPage(pageId);
                // A failed page, or one without sections, skips the post requests; its response is
                // still returned.
                if (page.success && page.result.sections != null) {
                    for (DsApiCustomPageSection section : page.result.sections) {
                        // A section without a trending type gets no request and is left out.
                        DsApiEnums.TrendingTypeEnum type = section.getTrendingType();
                        // Asks for TOP_POSTS (3) posts from offset 0. The section requests run one
                        // after another on the same thread.
                        DsApiResponse<DsApiTrendingPosts> posts = type == null ? null
                                : DsApiMethods.getPostsTrending(type, 0, TOP_POSTS, 465);
                        // A failed request or an empty post list leaves the section out.
                        if (posts != null && posts.success && !posts.result.posts.isEmpty()) {
                            // The TreeMap iterates keys in ascending display order. Two sections
                            // with the same displayOrder leave only the later one.
                            pages.put(section.displayOrder, new PageModules(section, posts.result.posts));
                        }
                    }
                }
                // The page response is returned whatever the post requests gave. It is the
                // response handed on when nothing was kept.
                return page;
            }

            @Override
            protected void onComplete() {
                if (listener == null) {
                    return;
                }
                // Empty covers a failed page, a page without sections, and sections none of which
                // got posts; only the response tells these apart.
                if (pages.isEmpty()) {
                    listener.onEmptyResponse(response);
                } else {
                    listener.applyCustomPages(pages);
                }
            }
        });
    }
}
