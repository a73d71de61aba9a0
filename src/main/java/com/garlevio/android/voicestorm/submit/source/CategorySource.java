/*
 * Declares how the submit screen reads categories and records choices: search narrows the named
 * groups by a query, two Context-based calls build grouped lists, and a get/set pair tracks each
 * category's chosen state. CategoryEntry pairs a group title with its list of options.
 */
package com.garlevio.android.voicestorm.submit.source;

import android.content.Context;

import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

import java.util.List;

/**
 * The categories a post can be put in, in titled groups, and which of them are chosen.
 */
public interface CategorySource {

    /** One titled group of categories. */
    class CategoryEntry {
        private final String title;
        /**
         * The list reference is stored as passed, so later changes the caller makes to that list
         * also show through getOptions.
         */
        private final List<DsApiCategorySelectOverview> options;

        public CategoryEntry(String title, List<DsApiCategorySelectOverview> options) {
            this.title = title;
            this.options = options;
        }

        public String getTitle() {
            return title;
        }

        public List<DsApiCategorySelectOverview> getOptions() {
            return options;
        }
    }

    /** The groups among headers, each with only the categories whose name holds the query. */
    List<CategoryEntry> search(String query, String[] headers);

    /** Every group with the first few of its categories. */
    List<CategoryEntry> getBottomCategories(Context context);

    List<CategoryEntry> getAllCategories(Context context);

    boolean isCategorySelected(DsApiCategorySelectOverview category);

    void setCategorySelected(DsApiCategorySelectOverview category, boolean selected);
}
