/*
 * Keeps the user's chosen image URIs in one observable cache on a lazily created singleton.
 * releaseInstance unregisters observers and drops the cache, so the next getInstance starts with
 * an empty list.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the list of selected images.
 */
public class ImageSelectionCache
{
	private static ImageSelectionCache instance;

	public static ImageSelectionCache getInstance()
	{
		if (instance == null)
			instance = new ImageSelectionCache();
		return instance;
	}

	public static void releaseInstance()
	{
		if (instance != null)
		{
			instance.clearCache();
			instance = null;
		}
	}

	private void clearCache()
	{
		if (selectedImages != null)
		{
			selectedImages.unregisterAll();
			selectedImages.clear();
			selectedImages = null;
		}
	}

	public void observeSelectedImages(Lifecycle lifecycle, ObservableCache.ValueCallback<List<Uri>> valueCallback)
	{
		selectedImages.observe(lifecycle, valueCallback);
	}

	public void resetSelection()
	{
		selectedImages.logObservers("resetSelection");
		selectedImages.setValue(new ArrayList<>());
	}

	/**
	 * Returns a copy, empty when nothing is stored, so callers cannot alter the stored list.
	 */
	public List<Uri> getSelectedImages()
	{
		List<Uri> selected = selectedImages.getValue();
		if (selected != null)
			return new ArrayList<>(selected);
		return new ArrayList<>();
	}

	public void setSelectedImages(List<Uri> imageUris)
	{
		// Copies the given list, so later changes made by the caller do not reach the cache.
		selectedImages.setValue(new ArrayList<>(imageUris));
	}

	public void addImage(Uri uri)
	{
		// Appends to the stored list in place and then stores it again; duplicate URIs are kept.
		List<Uri> selected = selectedImages.getValue();
		selected.add(uri);
		selectedImages.setValue(selected);
	}

	private ObservableCache<List<Uri>> selectedImages =
			new ObservableCache<>("ImageGallery-Selection", new ArrayList<Uri>());

}
