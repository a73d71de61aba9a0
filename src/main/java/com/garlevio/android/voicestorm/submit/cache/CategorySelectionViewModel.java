/*
 * Holds the category choices allowed by a DsApiCategoryPermissions response and the user's chosen
 * IDs, on a process-wide singleton. applyPermissions flattens the permission tree into overviews
 * in pre-order and records which IDs are user-selectable. The selection mode it copies decides
 * whether choosing is offered and whether at least one choice is required. Chosen IDs live in a
 * LiveData that screens observe; reset drops the singleton so the next getInstance starts empty.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums.AllowOrRequireEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the flattened list of categories that can be chosen and the user's current selection state.
 */
public class CategorySelectionViewModel extends ResettableSingleton
{
	private static CategorySelectionViewModel instance;

	private CategorySelectionViewModel()
	{
	}

	public static CategorySelectionViewModel getInstance()
	{
		if (instance == null)
			instance = new CategorySelectionViewModel();
		return instance;
	}

	/**
	 * Starts with an empty set, so no thread has to install one.
	 */
	private MutableLiveData<Set<Long>> selectedIdsLive = new MutableLiveData<>(new HashSet<>());
	private AllowOrRequireEnum selectionMode = AllowOrRequireEnum.Disabled;
	private List<DsApiCategorySelectOverview> overviews = new ArrayList<>();
	private Set<Long> selectableIds = new HashSet<>();

	/**
	 * postValue takes a copy of the set and applies it later on the main thread, so it may be
	 * called from any thread. A getValue made right after may still return the old set.
	 */
	public void setSelectedIds(Set<Long> ids)
	{
		selectedIdsLive.postValue(new HashSet<>(ids));
	}

	/**
	 * Returns false when nothing is loaded or the mode is Disabled. Otherwise it returns true as
	 * soon as any flattened overview, at any depth, is user-selectable.
	 */
	public boolean hasSelectableCategories()
	{
		if (overviews == null || overviews.isEmpty())
			return false;
		if (selectionMode == AllowOrRequireEnum.Disabled)
			return false;

		for (DsApiCategorySelectOverview overview : overviews)
			if (overview.isUserSelectable)
				return true;
		return false;
	}

	public boolean isSelectionSatisfied()
	{
		// When REQUIRED, must have at least one selection; otherwise always satisfied
		if (selectionMode == AllowOrRequireEnum.Required)
			return selectedIdsLive.getValue() != null && !selectedIdsLive.getValue().isEmpty();
		return true;
	}

	public List<DsApiCategorySelectOverview> getOverviews()
	{
		return overviews;
	}

	/**
	 * Returns a new list holding at most the first three overviews in flattened order. With five
	 * overviews it holds indices 0 to 2; with two it holds both.
	 */
	public List<DsApiCategorySelectOverview> getPreviewOverviews()
	{
		List<DsApiCategorySelectOverview> preview = new ArrayList<>();
		if (overviews.size() < 3)
			preview.addAll(overviews);
		else
		{
			preview.add(overviews.get(0));
			preview.add(overviews.get(1));
			preview.add(overviews.get(2));
		}
		return preview;
	}

	/**
	 * Installing the empty set uses setValue, which LiveData allows only on the main thread.
	 */
	public LiveData<Set<Long>> getSelectedIdsLive()
	{
		if (selectedIdsLive.getValue() == null)
			selectedIdsLive.setValue(new HashSet<>());
		return selectedIdsLive;
	}

	/**
	 * Uses setValue, so it must be called on the main thread.
	 */
	public void resetSelection()
	{
		selectedIdsLive.setValue(new HashSet<>());
	}

	/**
	 * Answers from the IDs gathered by the last applyPermissions; the set is empty before the
	 * first call.
	 */
	public boolean isIdSelectable(long id)
	{
		return selectableIds.contains(id);
	}

	/**
	 * Both collections are cleared first; with null permissions or a null category list they stay
	 * empty and selectionMode keeps its previous value. getOverviews hands out this same list, so
	 * callers holding it see it emptied.
	 */
	public void applyPermissions(DsApiCategoryPermissions permissions)
	{
		overviews.clear();
		selectableIds.clear();
		if (permissions != null)
		{
			selectionMode = permissions.getSelectionMode();
			buildOverviewTree(permissions.categories);
		}
	}

	private void buildOverviewTree(ArrayList<DsApiCategorySelectOverview> categories)
	{
		if (categories != null)
		{
			// A synthetic root gives collectOverviews one entry point for the whole top-level
			// list. Example: top-level [A with child B, C] collects [root, A, B, C], and removing
			// index 0 leaves [A, B, C].
			DsApiCategorySelectOverview root = new DsApiCategorySelectOverview();
			root.childCategories = categories;
			List<DsApiCategorySelectOverview> list = new ArrayList<>();
			collectOverviews(root, list);
			overviews = list;
			overviews.remove(0); // Remove the root (nominal category with only the child list)
		}
	}

	/**
	 * Only the static reference is dropped; this object's fields are not cleared, so holders of
	 * the old instance keep its state.
	 */
	@Override
	public void reset()
	{
		// Reset the instance to an uninitialized state so the next getInstance() creates fresh
		instance = null;
	}

	/**
	 * Pre-order walk: adds the node, records its id if it is user-selectable, then recurses into
	 * the children in list order. Null nodes are skipped. Results go into the passed list, which
	 * is also returned.
	 */
	private List<DsApiCategorySelectOverview> collectOverviews(DsApiCategorySelectOverview category,
															   List<DsApiCategorySelectOverview> overviews)
	{
		if (category == null)
			return overviews;

		overviews.add(category);
		if (category.isUserSelectable)
			selectableIds.add(category.id);

		if (category.childCategories == null)
			return overviews;

		int numChildren = category.childCategories.size();
		for (int i = 0; i < numChildren; i++)
			collectOverviews(category.childCategories.get(i), overviews);

		return overviews;
	}
}
