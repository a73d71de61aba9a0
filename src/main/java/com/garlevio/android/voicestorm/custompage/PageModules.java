/*
 * Holds one custom-page section with the posts loaded for it, both fixed at construction and read
 * back through getters.
 */
package com.garlevio.android.voicestorm.custompage;

import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

/**
 * One section of a custom page with the posts it shows.
 */
public class PageModules {
    private final DsApiCustomPageSection customPageSection;
    /**
     * The list is stored as given, without a copy, so later changes to it by its owner show here.
     */
    private final List<DsApiPost> posts;

    public PageModules(DsApiCustomPageSection customPageSection, List<DsApiPost> posts) {
        this.customPageSection = customPageSection;
        this.posts = posts;
    }

    public DsApiCustomPageSection getCustomPageSection() {
        return customPageSection;
    }

    public List<DsApiPost> getPosts() {
        return posts;
    }
}
