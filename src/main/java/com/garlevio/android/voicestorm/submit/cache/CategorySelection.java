package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds the flattened category list and selection mode for a post. isSelected reads selectedIds,
 * filled while flattening; isSelectionValid reads the live set.
 */
public class CategorySelection extends ResettableSingleton {

    private static CategorySelection instance;

    public static CategorySelection getInstance() {
        if (instance == null) {
            instance = new CategorySelection();
        }
        return instance;
    }

    private CategorySelection() {}

    private DsApiEnums.AllowOrRequireEnum selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;

    private List<DsApiCategorySelectOverview> categories = new ArrayList<>();

    private Set<Long> selectedIds = new HashSet<>();

    private MutableLiveData<Set<Long>> selectedIdsLive = new MutableLiveData<>(new HashSet<>());

    public void postSelectedIds(Set<Long> selectedIds) {
        // Copies the set so later changes by the caller are not seen. postValue applies on the
        // main thread later, so getValue right after can still return the old set.
        selectedIdsLive.postValue(new HashSet<>(selectedIds));
    }

    public boolean hasUserSelectable() {
        // False with no categories or in Disabled mode; otherwise true if any category is user
        // selectable.
        if (categories == null || categories.isEmpty() || selectionMode == DsApiEnums.AllowOrRequireEnum.Disabled) {
            return false;
        }
        boolean hadUserSelectable = false;
        Iterator<DsApiCategorySelectOverview> iterator = categories.iterator();
        while (iterator.hasNext()) {
            DsApiCategorySelectOverview next = iterator.next();
            if (hadUserSelectable || next.isUserSelectable) {
                hadUserSelectable = true;
            }
        }
        return hadUserSelectable;
    }

    public boolean isSelectionValid() {
        // Only Required mode needs a selection; a null live value counts as empty.
        return selectionMode != DsApiEnums.AllowOrRequireEnum.Required || selectedIdsLive.getValue() != null && !selectedIdsLive.getValue().isEmpty();
    }

    public List<DsApiCategorySelectOverview> getCategories() {
        return categories;
    }

    // limit the number if the amount of categories is too long
    public List<DsApiCategorySelectOverview> getPreviewCategories() {
        List<DsApiCategorySelectOverview> subList = new ArrayList<>();
        if (categories.size() < 3) {
            subList.addAll(categories);
            return subList;
        }
        subList.add(categories.get(0));
        subList.add(categories.get(1));
        subList.add(categories.get(2));
        return subList;
    }

    public LiveData<Set<Long>> getSelectedIdsLive() {
        if (selectedIdsLive.getValue() == null) { // start with an empty set
            selectedIdsLive.setValue(new HashSet<>());
        }
        return selectedIdsLive;
    }

    public void clearSelection() {
        // setValue must be called on the main thread; use postSelectedIds from other threads.
        selectedIdsLive.setValue(new HashSet<>());
    }

    public boolean isSelected(long categoryId) {
        return selectedIds.contains(categoryId);
    }

    public void setPermissions(DsApiCategoryPermissions permissions) {
        // The list and its ids are cleared even for null permissions, which keep the previous
        // selection mode.
        categories.clear();
        selectedIds.clear();
        if (permissions != null) {
            selectionMode = permissions.getSelectionMode();
            setCategoryTree(permissions.categories);
        }
    }

    private void setCategoryTree(ArrayList<DsApiCategorySelectOverview> rootCategories) {
        if (rootCategories != null) {
            // fake in a root category and flatten the tree so we don't need to refer any further to the tree structure
            DsApiCategorySelectOverview rootCategory = new DsApiCategorySelectOverview();
            rootCategory.childCategories = rootCategories;
            List<DsApiCategorySelectOverview> flattenedTree = new ArrayList<>();
            flattenCategories(rootCategory, flattenedTree);
            // An empty rootCategories leaves only the synthetic root, so categories ends up empty.
            categories = flattenedTree;
            categories.remove(0); //remove root category that we added before (the rootCategory instance)
        }
    }

    /**
     * Flattens the category overview tree into a list (depth first) and records the ids of
     * user selectable categories.
     *
     * @param category the category to add together with its children
     * @param results the list the categories are added to
     * @return the given results list
     */
    private List<DsApiCategorySelectOverview> flattenCategories(DsApiCategorySelectOverview category, List<DsApiCategorySelectOverview> results) {
        if (category == null) {
            return results;
        }
        // Parents are added before children: root A with children B (child C) and D gives A, B, C,
        // D.
        results.add(category);
        if (category.isUserSelectable) {
            selectedIds.add(category.id);
        }
        if (category.childCategories == null) {
            return results;
        }
        for (int i = 0; i < category.childCategories.size(); i++) {
            flattenCategories(category.childCategories.get(i), results);
        }
        return results;
    }

    @Override
    public void reset() {
        instance = null;
    }
}
