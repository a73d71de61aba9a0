/*
 * Keeps the server's category tree, the last failed category response and the set of category IDs
 * the user picked, each in its own observable cache on a lazily created singleton. fetchCategories
 * queues a background job when the tree is stale. The job's response goes to onCategoriesResult,
 * which stores either the tree or the error, clears the other and drops the derived visible list.
 * getVisibleCategories rebuilds that list on demand: it sorts the tree, then flattens it to the
 * categories a user can pick and those that lead to one. releaseInstance tears the caches down so
 * the next getInstance starts fresh.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.submit.RunnableCallbackTask;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Caches the categories loaded from the server and the user's category selection.
 */
public class CategoryCache extends CacheOperations
{
	private static CategoryCache instance;

	public static CategoryCache getInstance()
	{
		if (instance == null)
			instance = new CategoryCache();
		return instance;
	}

	/**
	 * Unregisters every observer, empties and drops the three caches, then forgets the singleton.
	 * A later getInstance builds new caches with their initial values, including an empty
	 * selection.
	 */
	public static void releaseInstance()
	{
		if (instance != null)
		{
			instance.clearCaches();
			instance = null;
		}
	}

	/**
	 * Removes all caches and clears their entries.
	 */
	private void clearCaches()
	{
		// Each cache is null-checked because this method nulls these fields.
		if (categoriesCache != null)
		{
			categoriesCache.unregisterAll();
			categoriesCache.clear();
			categoriesCache = null;
		}

		if (categoryErrorsCache != null)
		{
			categoryErrorsCache.unregisterAll();
			categoryErrorsCache.clear();
			categoryErrorsCache = null;
		}

		if (selectionCache != null)
		{
			selectionCache.unregisterAll();
			selectionCache.clear();
			selectionCache = null;
		}
	}

	public void observeCategoryErrors(Lifecycle lifecycle,
									  ObservableCache.ValueCallback<DsApiResponse<DsApiCategories>> valueCallback)
	{
		categoryErrorsCache.observe(lifecycle, valueCallback);
	}

	public void observeCategories(Lifecycle lifecycle,
								  ObservableCache.ValueCallback<DsApiCategories> valueCallback)
	{
		categoriesCache.observe(lifecycle, valueCallback);
	}

	public void observeSelection(Lifecycle lifecycle, ObservableCache.ValueCallback<Set<Long>> valueCallback)
	{
		selectionCache.observe(lifecycle, valueCallback);
	}

	/**
	 * Walks the full, unfiltered tree depth-first, so a hidden, non-selectable parent still counts
	 * when any descendant is selectable. Returns false until a tree has loaded.
	 */
	public boolean hasSelectableCategories()
	{
		DsApiCategories categories = categoriesCache.getValue();
		if (categories != null)
			return containsSelectable(categories.categories);
		return false;
	}

	/**
	 * Installs a new empty set rather than emptying the current one, so code still holding the
	 * previous set does not see it change.
	 */
	public void resetSelection()
	{
		selectionCache.logObservers("resetSelection");
		selectionCache.setValue(new HashSet<>());
	}

	/**
	 * Handles the categories (DsApiCategories) response from DsApi. Updates the observable clients.
	 *
	 * @param response triggers the callbacks with the received response.
	 */
	private synchronized void onCategoriesResult(DsApiResponse<DsApiCategories> response)
	{
		// Exactly one of categoriesCache and categoryErrorsCache receives this response, and the
		// other is cleared. Both branches null filteredCategories, so the next
		// getVisibleCategories rebuilds from whatever is now cached. The method is synchronized
		// with getVisibleCategories, so a reset cannot interleave with a rebuild.
		if (ApiResponses.isSuccessful(response))
		{
			// A null or empty list is only logged; it is still stored as a successful result.
			if (response.result.categories == null)
			{
				Log.w(OBSERVABLE_TAG, "onResult: received null categories list");
			} else if (response.result.categories.isEmpty())
				Log.w(OBSERVABLE_TAG, "onResult: received empty categories list");
			else
				Log.i(OBSERVABLE_TAG,
						"onResult: received categories list with " + response.result.categories.size() + " categories");

			categoriesCache.setValue(response.result);
			categoryErrorsCache.clear();
			filteredCategories = null;
		} else
		{
			categoriesCache.clear();
			categoryErrorsCache.setValue(response);
			filteredCategories = null;
		}
	}

	/**
	 * A category can be picked only if it is not hidden and is marked user-selectable; a hidden
	 * category fails even when selectable.
	 */
	private static boolean isSelectable(DsApiCategory category)
	{
		return !category.isHidden && category.isUserSelectable;
	}

	/**
	 * @return the cached, sorted and flattened list of visible categories, or null if not yet loaded.
	 */
	public synchronized List<DsApiCategory> getVisibleCategories()
	{
		// Built once per stored response and reused until onCategoriesResult resets it. While no
		// tree is cached the field stays null and null is returned, so callers must handle null.
		if (filteredCategories == null)
		{
			DsApiCategories cachedCategories = categoriesCache.getValue();
			if (cachedCategories != null)
			{
				// Sorting comes first so the flattened order follows displayOrder at every level.
				List<DsApiCategory> sortedCategories = sortCategories(cachedCategories.categories);
				filteredCategories = filterVisible(sortedCategories);
			}
		}
		return filteredCategories;
	}

	/**
	 * @return the IDs of selected categories.
	 */
	public List<Long> getSelectedIds()
	{
		// Returns a copy so callers cannot change the stored selection; the order comes from the
		// HashSet and carries no meaning. The list is empty when no set is stored.
		Set<Long> selected = selectionCache.getValue();
		if (selected != null)
			return new ArrayList<>(selected);
		return new ArrayList<>();
	}

	/***
	 * Flattens the category hierarchy, keeping categories that are selectable or have selectable descendants.
	 */
	@NonNull
	private static List<DsApiCategory> filterVisible(List<DsApiCategory> categories)
	{
		// Flattens depth-first in pre-order, so each kept parent is followed by its kept
		// descendants. Example: a hidden P with children A (selectable) and B (not selectable,
		// childless) yields [P, A]. P stays because it leads to A, and B is dropped.
		List<DsApiCategory> filtered = new ArrayList<>();
		if (categories != null)
		{
			for (int index = 0; index < categories.size(); index++)
			{
				DsApiCategory category = categories.get(index);
				// Children are filtered first because the parent is kept when any of them
				// survives.
				List<DsApiCategory> filteredChildren = filterVisible(category.childCategories);
				if (isSelectable(category) || !filteredChildren.isEmpty())
					filtered.add(category);
				filtered.addAll(filteredChildren);
			}
		}

		assignDepth(filtered, 0);
		return filtered;
	}

	/**
	 * Recursively sorts all categories in a category hierarchy.
	 *
	 * @return a copy of the categories, sorted.
	 */
	private static List<DsApiCategory> sortCategories(List<DsApiCategory> categories)
	{
		// A null list returns null, which the recursion writes back into childCategories for
		// leaves.
		if (categories != null)
		{
			// The new ArrayList copies only the list itself; the category objects are shared, so
			// their childCategories fields are replaced on the objects held by the cached
			// response.
			List<DsApiCategory> sorted = new ArrayList<>(categories);
			// Integer.compare orders by ascending displayOrder without the overflow a subtraction
			// could hit. Collections.sort is stable, so categories with equal displayOrder keep
			// the server's order.
			Collections.sort(sorted,
					(DsApiCategory category, DsApiCategory other) ->
							Integer.compare(category.displayOrder,
									other.displayOrder));
			// then recursively sort children
			ObjectUtils.forEach(sorted, category -> category.childCategories =
					(ArrayList<DsApiCategory>) sortCategories(category.childCategories));

			return sorted;
		}
		return null;
	}

	/**
	 * Requests the category list in the background when the cached one is stale.
	 */
	public void fetchCategories()
	{
		// Nothing is requested while categoriesCache is still fresh, within the hour it was given.
		// The request runs on the JobManager's background queue, not on the calling thread.
		if (categoriesCache.isStale())
		{
			VoiceStormApp.getInstance().getJobManager().addJobInBackground(new RunnableCallbackTask(() ->
			{
				// The singleton is looked up when the job runs, so after releaseInstance the
				// response reaches a newly created instance rather than the released one.
				CategoryCache categoryCache = CategoryCache.getInstance();
				DsApiResponse<DsApiCategories> response = BroadcastRequests.getCategories();
				ApiResponses.logResponse(OBSERVABLE_TAG, "getCategories", response);
				categoryCache.onCategoriesResult(response);
			}));
		}
	}

	/**
	 * Depth-first; stops at the first selectable category found.
	 */
	private static boolean containsSelectable(List<DsApiCategory> categories)
	{
		if (categories != null)
			for (DsApiCategory category : categories)
				if (isSelectable(category) || containsSelectable(category.childCategories))
					return true;
		return false;
	}

	private static final String OBSERVABLE_TAG = "ObservableCategories";
	private ObservableCache<DsApiCategories> categoriesCache =
			new ObservableCache<>("Categories", DateUtils.HOUR_IN_MILLIS); // refresh every hour
	private ObservableCache<DsApiResponse<DsApiCategories>> categoryErrorsCache =
			new ObservableCache<>("Categories-Errors");
	/**
	 * Starts with an empty HashSet so setCategorySelected has a set to change right away.
	 */
	private ObservableCache<Set<Long>> selectionCache =
			new ObservableCache<>("Categories-Selection", new HashSet<>());
	/**
	 * Null means the visible list must be rebuilt from categoriesCache on the next
	 * getVisibleCategories.
	 */
	private List<DsApiCategory> filteredCategories = null;

	/**
	 * Changes the stored set in place and passes it back to setValue. Adding a duplicate ID or
	 * removing an absent one leaves the set as it was. Nothing happens when no set is stored.
	 */
	public void setCategorySelected(long id, boolean isSelected)
	{
		Set<Long> selection = selectionCache.getValue();
		if (selection != null)
		{
			if (isSelected)
				selection.add(id);
			else
				selection.remove(id);
			selectionCache.setValue(selection);
		}
	}

	/**
	 * Matches on category.id only.
	 */
	public boolean isSelected(DsApiCategory category)
	{
		Set<Long> selection = selectionCache.getValue();
		return selection != null && selection.contains(category.id);
	}


	/**
	 * Walks every category in the hierarchy, tracking the depth of each level.
	 */
	private static void assignDepth(Collection<DsApiCategory> categories, int depth)
	{
		if (categories != null)
		{
			for (DsApiCategory category : categories)
			{
				assignDepth(category.childCategories, depth + 1);
			}
		}
	}
}
