/*
 * Keeps the server's post tags, the last failed tag response and the names of the tags the user
 * picked, each in an observable cache on a lazily created singleton. fetchTags queues a background
 * job when the tag list is stale. onTagsResult then stores either the tags or the error, clears
 * the other and drops the derived filtered collection. getFilteredTags rebuilds that collection on
 * demand from the tag map minus any TagFilter set through setTagFilter. Selection is kept by tag
 * name, and getSelectedTags maps those names back to tag objects from the current map.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunnableCallbackTask;
import com.garlevio.android.voicestorm.submit.source.TagSelectionListener;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps a cache of tag names, last retrieved. Supports grabbing tag names in the background,
 * observing updates as they're retrieved, and maintaining a cache of selected tag names.
 */
public class PostTagCache extends CacheOperations implements TagSelectionListener
{
	private static PostTagCache instance;

	public static PostTagCache getInstance()
	{
		if (instance == null)
			instance = new PostTagCache();
		return instance;
	}

	/**
	 * Unregisters observers, empties and drops all three caches, and forgets the singleton. The
	 * next getInstance starts with an empty TreeSet selection.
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
	 * Removes the caches and clears each one.
	 */
	private void clearCaches()
	{
		if (tagsCache != null)
		{
			tagsCache.unregisterAll();
			tagsCache.clear();
			tagsCache = null;
		}

		if (tagErrorsCache != null)
		{
			tagErrorsCache.unregisterAll();
			tagErrorsCache.clear();
			tagErrorsCache = null;
		}

		if (selectedTagNames != null)
		{
			selectedTagNames.unregisterAll();
			selectedTagNames.clear();
			selectedTagNames = null;
		}
	}

	public void observeTagErrors(Lifecycle lifecycle,
								 ObservableCache.ValueCallback<DsApiResponse<DsApiPostTags>> valueCallback)
	{
		tagErrorsCache.observe(lifecycle, valueCallback);
	}

	public void observeTags(Lifecycle lifecycle, ObservableCache.ValueCallback<DsApiPostTags> valueCallback)
	{
		tagsCache.observe(lifecycle, valueCallback);
	}

	public void observeSelectedTags(Lifecycle lifecycle, ObservableCache.ValueCallback<Set<String>> valueCallback)
	{
		selectedTagNames.observe(lifecycle, valueCallback);
	}

	@NonNull
	public Set<String> getSelectedTagNames()
	{
		// Installs an empty HashSet when the stored value is null. The set returned is the stored
		// one, not a copy, so changes made to it bypass setTagSelected.
		if (selectedTagNames.getValue() == null)
			selectedTagNames.setValue(new HashSet<>());

		return selectedTagNames.getValue();
	}

	/**
	 * Looks only at getFilteredTags: returns true when any tag survives the filter, whatever the
	 * selection holds.
	 */
	public boolean hasSelectedTags()
	{
		Collection<DsApiPostTag> selected = getFilteredTags();
		return selected != null && !selected.isEmpty();
	}

	/**
	 * Installs a new, empty TreeSet rather than emptying the current set, so the selection is kept
	 * sorted by name.
	 */
	public void resetSelection()
	{
		selectedTagNames.logObservers("resetSelection");
		selectedTagNames.setValue(new TreeSet<>());
	}

	/**
	 * Handles the tags (DsApiPostTags) response from DsApi. Updates the tags observable callbacks.
	 *
	 * @param response triggers the callbacks with the received response.
	 */
	private synchronized void onTagsResult(DsApiResponse<DsApiPostTags> response)
	{
		// Exactly one of tagsCache and tagErrorsCache receives this response, and the other is
		// cleared. filteredTags is reset in both branches so getFilteredTags rebuilds from the new
		// state. The method is synchronized with getFilteredTags, so a reset cannot interleave
		// with a rebuild.
		if (ApiResponses.isSuccessful(response))
		{
			// A null or empty map is only logged and is still stored as a success.
			if (response.result.tags == null)
			{
				Log.w(OBSERVABLE_TAG, "onResult: received null tags list");
			} else if (response.result.tags.isEmpty())
				Log.w(OBSERVABLE_TAG, "onResult: received empty tags list");
			else
				Log.i(OBSERVABLE_TAG, "onResult: received tags list with " + response.result.tags.size() + " " +
						"tags");

			tagsCache.setValue(response.result);
			tagErrorsCache.clear();
			filteredTags = null;
		} else
		{
			tagsCache.clear();
			tagErrorsCache.setValue(response);
			filteredTags = null;
		}
	}

	/**
	 * Requests the tag list in the background when the cached one is stale.
	 */
	public void fetchTags()
	{
		// No request is made while tagsCache is fresh, within the hour set on it. The request runs
		// on the JobManager's background queue.
		if (tagsCache.isStale())
		{
			VoiceStormApp.getInstance().getJobManager().addJobInBackground(new RunnableCallbackTask(() ->
			{
				// Looks up the singleton when the job runs, so after releaseInstance the response
				// goes to the newly created instance.
				PostTagCache tagCache = getInstance();
				DsApiResponse<DsApiPostTags> response = BroadcastRequests.getPostTags();
				ApiResponses.logResponse(OBSERVABLE_TAG, "getPostTags", response);
				tagCache.onTagsResult(response);
			}));
		}
	}

	@NonNull
	public List<DsApiPostTag> getSelectedTags()
	{
		// Walks the names in the cached map and keeps those present in the selection. Selected
		// names missing from the map are skipped, and the result follows the map's order. Example:
		// selection {"a", "z"} with map keys "a" and "b" gives only the tag for "a". The result is
		// empty when no tags or no selection are stored.
		List<DsApiPostTag> selectedTags = new ArrayList<>();
		Set<String> selectedNames = selectedTagNames.getValue();

		if (selectedNames != null)
		{
			DsApiPostTags allTags = tagsCache.getValue();
			if (allTags != null && allTags.tags != null)
				for (String tagName : allTags.tags.keySet())
					if (selectedNames.contains(tagName))
						selectedTags.add(allTags.tags.get(tagName));
		}
		return selectedTags;
	}

	public void setTagSelected(DsApiPostTag tag, boolean selected)
	{
		// Selection is keyed by tag.name, so two tag objects with the same name share one entry.
		// Nothing happens when the stored set is null.
		Set<String> selectedTags = selectedTagNames.getValue();
		if (selectedTags != null)
		{
			if (selected)
				selectedTags.add(tag.name);
			else
				selectedTags.remove(tag.name);
			selectedTagNames.setValue(selectedTags);
		}
	}

	/**
	 * Stores the given set as it is, including null. With null, setTagSelected does nothing and
	 * no tag counts as selected until a set is stored again.
	 */
	public void setSelectedTagNames(Set<String> tagNames)
	{
		selectedTagNames.setValue(tagNames);
	}

	public boolean isTagSelected(DsApiPostTag tag)
	{
		Set<String> selectedNames = selectedTagNames.getValue();
		return selectedNames != null && selectedNames.contains(tag.name);
	}

	private static final String OBSERVABLE_TAG = "ObservablePostTags";
	private ObservableCache<DsApiPostTags> tagsCache = new ObservableCache<>("PostTags", DateUtils.HOUR_IN_MILLIS); // cache for an
	// hour.
	private ObservableCache<Set<String>> selectedTagNames = new ObservableCache<>("PostTags-Selection", new TreeSet<>());
	/**
	 * Null means rebuild from tagsCache on the next getFilteredTags.
	 */
	private Collection<DsApiPostTag> filteredTags;
	private ObservableCache<DsApiResponse<DsApiPostTags>> tagErrorsCache =
			new ObservableCache<>("PostTags-Errors");
	/**
	 * Null means no tags are excluded.
	 */
	private PostTagCache.TagFilter tagFilter;

	public synchronized Collection<DsApiPostTag> getFilteredTags()
	{
		// Returns null while no non-empty tag map is cached. The built collection is kept until
		// onTagsResult resets it. setTagFilter does not reset it, so a new filter applies only to
		// a collection built after the next result.
		if (filteredTags == null)
		{
			DsApiPostTags cachedTags = tagsCache.getValue();
			if (cachedTags != null && cachedTags.tags != null && !cachedTags.tags.isEmpty())
			{
				// values() is a view of the map, so without a filter the returned collection
				// follows later changes to that map.
				filteredTags = cachedTags.tags.values();
				if (tagFilter != null)
					filteredTags = tagFilter.excludeTags(filteredTags);
			}
		}
		return filteredTags;
	}

	/**
	 * A null or empty exclusion list removes the filter; a non-empty list is kept by reference,
	 * not copied.
	 */
	public void setTagFilter(List<DsApiPostTag> excluded)
	{
		if (excluded != null && !excluded.isEmpty())
			tagFilter = new TagFilter(excluded);
		else
			tagFilter = null;
	}

	/**
	 * Excludes tags whose name matches an entry in a fixed list.
	 */
	public static class TagFilter
	{
		private List<DsApiPostTag> excludedTags;

		public TagFilter(List<DsApiPostTag> excluded)
		{
			excludedTags = excluded;
		}

		/**
		 * Linear scan comparing names with equals; a tag matches when any excluded entry has the
		 * same name.
		 */
		public boolean isExcluded(DsApiPostTag tag)
		{
			for (DsApiPostTag excluded : excludedTags)
				if (excluded.name.equals(tag.name))
					return true;
			return false;
		}

		public List<DsApiPostTag> excludeTags(Collection<DsApiPostTag> tags)
		{
			// Works on a new list, so the input collection is not changed. Example: tags [a, b, c]
			// with b excluded give [a, c]. Each tag is checked against every excluded entry.
			List<DsApiPostTag> notExcluded = new ArrayList<>(tags);
			Iterator<DsApiPostTag> iterator = notExcluded.iterator();
			while (iterator.hasNext())
				if (isExcluded(iterator.next()))
					iterator.remove();
			return notExcluded;
		}
	}

}
