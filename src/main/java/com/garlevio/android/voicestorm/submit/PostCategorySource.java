package com.garlevio.android.voicestorm.submit;

import android.content.Context;

import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySelection;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionViewModel;
import com.garlevio.android.voicestorm.submit.source.CategorySource;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The categories a new post can go in: the managed ones (CategorySelection) and the open ones
 * (CategorySelectionViewModel) that the user's permissions list and the community shows. The
 * choice is kept in CategoryCache; each group's live selection follows it.
 */
public class PostCategorySource implements CategorySource {

    private final Context context;

    public PostCategorySource(Context context) {
        this.context = context;
    }

    /** True when the user may put the post in at least one category. */
    public boolean hasCategories() {
        return !getAllCategories(context).isEmpty() && CategoryCache.getInstance().hasSelectableCategories();
    }

    @Override
    public List<CategoryEntry> getAllCategories(Context context) {
        return entries(CategorySelection.getInstance().getCategories(),
                CategorySelectionViewModel.getInstance().getOverviews());
    }

    @Override
    public List<CategoryEntry> getBottomCategories(Context context) {
        return entries(CategorySelection.getInstance().getPreviewCategories(),
                CategorySelectionViewModel.getInstance().getPreviewOverviews());
    }

    @Override
    public List<CategoryEntry> search(String query, String[] headers) {
        String needle = query.toLowerCase(Locale.getDefault());
        List<CategoryEntry> found = new ArrayList<>();
        for (CategoryEntry entry : getAllCategories(context)) {
            List<DsApiCategorySelectOverview> matches = new ArrayList<>();
            for (DsApiCategorySelectOverview option : entry.getOptions()) {
                if (option.name != null && option.name.toLowerCase(Locale.getDefault()).contains(needle)) {
                    matches.add(option);
                }
            }
            if (!matches.isEmpty() && Arrays.asList(headers).contains(entry.getTitle())) {
                found.add(new CategoryEntry(entry.getTitle(), matches));
            }
        }
        return found;
    }

    @Override
    public boolean isCategorySelected(DsApiCategorySelectOverview category) {
        return CategoryCache.getInstance().getSelectedIds().contains(category.id);
    }

    /** Only a category that the permissions let the user choose can be chosen. */
    @Override
    public void setCategorySelected(DsApiCategorySelectOverview category, boolean selected) {
        if (!CategorySelection.getInstance().isSelected(category.id)
                && !CategorySelectionViewModel.getInstance().isIdSelectable(category.id)) {
            return;
        }
        CategoryCache.getInstance().setCategorySelected(category.id, selected);
        Set<Long> chosen = new HashSet<>(CategoryCache.getInstance().getSelectedIds());
        CategorySelection.getInstance().postSelectedIds(idsIn(chosen, CategorySelection.getInstance().getCategories()));
        CategorySelectionViewModel.getInstance().setSelectedIds(idsIn(chosen, CategorySelectionViewModel.getInstance().getOverviews()));
    }

    private List<CategoryEntry> entries(List<DsApiCategorySelectOverview> managed, List<DsApiCategorySelectOverview> open) {
        List<CategoryEntry> entries = new ArrayList<>();
        if (CategorySelection.getInstance().hasUserSelectable()) {
            entries.add(new CategoryEntry(context.getString(R.string.submit_categories_header_managed), shown(managed)));
        }
        if (CategorySelectionViewModel.getInstance().hasSelectableCategories()) {
            entries.add(new CategoryEntry(context.getString(R.string.submit_categories_header_open), shown(open)));
        }
        return entries;
    }

    /** The categories that the community shows (CategoryCache's visible ones). */
    private static List<DsApiCategorySelectOverview> shown(List<DsApiCategorySelectOverview> categories) {
        Set<Long> visible = new HashSet<>();
        List<DsApiCategory> visibleCategories = CategoryCache.getInstance().getVisibleCategories();
        if (visibleCategories != null) {
            for (DsApiCategory category : visibleCategories) {
                visible.add(category.id);
            }
        }
        List<DsApiCategorySelectOverview> shown = new ArrayList<>();
        for (DsApiCategorySelectOverview category : categories) {
            if (visible.contains(category.id)) {
                shown.add(category);
            }
        }
        return shown;
    }

    private static Set<Long> idsIn(Set<Long> ids, List<DsApiCategorySelectOverview> categories) {
        Set<Long> in = new HashSet<>();
        for (DsApiCategorySelectOverview category : categories) {
            if (ids.contains(category.id)) {
                in.add(category.id);
            }
        }
        return in;
    }
}
