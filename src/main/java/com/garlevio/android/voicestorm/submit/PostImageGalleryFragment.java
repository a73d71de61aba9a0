/*
 * Shows the images chosen for a post in a vertical list and keeps them in step with
 * ImageSelectionCache. onCreate subscribes to the cache. onCreateView builds the adapter and calls
 * setupAdapterSync, which copies the cached selection into selectedImages and into a separate
 * pendingImages snapshot. A list callback passes changes to the adapter and turns the action bar's
 * add button on or off around a limit of 16 images. The home button stores the current list and
 * opens the image picker, done stores it and dismisses, and onSaveState writes the snapshot back.
 */
package com.garlevio.android.voicestorm.submit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.android.voicestorm.viewpost.ImageGalleryAdapter;
import com.garlevio.appstore.webconnect.R;

import java.util.ArrayList;
import java.util.List;

public class PostImageGalleryFragment extends SubmitPostActivity.BaseSubmitFragment implements ImageGalleryAdapter.ImageRemovalListener {

    public static final String FRAGMENT_TAG = PostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";

    private RecyclerView recyclerView;
    private ImageGalleryAdapter adapter;
    /**
     * Live list that the adapter draws from; adapter removals and cache updates both change it,
     * and its callback keeps the RecyclerView in step.
     */
    private ObservableList<Uri> selectedImages = new ObservableArrayList<>();
    /**
     * Separate copy of the cached selection taken when the view is built; removing items from
     * selectedImages does not change it.
     */
    private List<Uri> pendingImages = new ArrayList<>();

    private void setupAdapterSync() {
        // pendingImages keeps the cached selection so it can be restored in onSaveState
        pendingImages.clear();
        pendingImages.addAll(ImageSelectionCache.getInstance().getSelectedImages());
        // Cleared first so that a rebuilt view does not append a second copy of the cached images.
        selectedImages.clear();
        selectedImages.addAll(ImageSelectionCache.getInstance().getSelectedImages());

        // Passing this makes the fragment the removal listener, so that onImageRemoved edits
        // selectedImages.
        adapter.setImages(selectedImages, this);
        selectedImages.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<Uri>>() {
            @Override
            public void onChanged(ObservableList<Uri> uris) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<Uri> uris, int start, int count) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<Uri> uris, int start, int count) {
                // Inserted and removed ranges go straight to the adapter so the item animator can
                // show them; whole-list and range changes fall back to notifyDataSetChanged.
                adapter.notifyItemRangeInserted(start, count);
                if (selectedImages.size() >= 16) {
                    // hide the add button once 16 images are selected
                    getSubmitActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }

            // Moves are not passed on to the adapter.
            @Override
            public void onItemRangeMoved(ObservableList<Uri> uris, int from, int to, int count) {}

            @Override
            public void onItemRangeRemoved(ObservableList<Uri> uris, int start, int count) {
                adapter.notifyItemRangeRemoved(start, count);
                // Shows the add button again with its icon once fewer than 16 images remain.
                if (selectedImages.size() < 16) {
                    getSubmitActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSubmitActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_add);
                }
            }
        });
    }

    private void navigateToNextStep() {
        // Stores the current list in the cache before the picker is shown; the picker receives
        // this fragment's tag as its argument.
        ImageSelectionCache.getInstance().setSelectedImages(selectedImages);
        showFragment(ImagePickerFragment.FRAGMENT_TAG, () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
    }

    @Override
    public boolean onSaveState() {
        // Puts back the snapshot taken in setupAdapterSync, so removals made since then are not
        // kept in the cache on this path.
        ImageSelectionCache.getInstance().setSelectedImages(pendingImages);
        return super.onSaveState();
    }

    @Override
    protected void showBackArrow() {
        ActionBar supportActionBar = getSubmitActivity().getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
    }

    @Override
    protected void updateHomeButton() {
        ActionBar supportActionBar = getSubmitActivity().getSupportActionBar();
        // Shows the add icon only while fewer than 16 images are selected, the same limit the list
        // callback uses.
        if (supportActionBar != null && selectedImages.size() < 16) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_add);
        } else {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        getSubmitActivity().hideKeyboard(recyclerView);
    }

    @Override
    protected String getTitle() {
        return SubmitStrings.IMAGES_TITLE;
    }

    @Override
    @NonNull
    protected SubmitPostActivity.BaseSubmitFragment.FragmentMenuAction getMenuConfig() {
        return new SubmitPostActivity.BaseSubmitFragment.FragmentMenuAction(R.id.menu_submit_done, true);
    }

    @Override
    public void dismissFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        super.dismissFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each cache update replaces the contents of selectedImages, and its list callback then
        // refreshes the adapter.
        ImageSelectionCache.getInstance().observeSelectedImages(getLifecycle(), cachedImages -> {
            // The two-way containsAll treats lists with the same members as equal whatever their
            // order or repeats, so [a, b] against [b, a], or [a, a, b] against [a, b], returns
            // early without rebuilding.
            if (cachedImages.containsAll(selectedImages) && selectedImages.containsAll(cachedImages)) {
                // lists are same, no changes from this one
                return;
            }
            // clear fires a removal callback and addAll fires an insertion callback, so the
            // adapter and the add button both follow.
            selectedImages.clear();
            selectedImages.addAll(cachedImages);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);
        recyclerView = view.findViewById(R.id.view_post_image_gallery_recycler);
        recyclerView.setItemAnimator(ViewUtils.createItemAnimator());
        adapter = new ImageGalleryAdapter(getContext());
        // Must run after the adapter is created, because setupAdapterSync hands the list to it and
        // the callback notifies it.
        setupAdapterSync();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // In this fragment the home button acts as the add button and opens the picker.
        if (itemId == android.R.id.home) {
            navigateToNextStep();
        } else if (itemId == R.id.menu_submit_done) {
            ImageSelectionCache.getInstance().setSelectedImages(selectedImages);
            dismissFragment();
        }
        // Every item, including unknown ones, is reported as handled, so nothing reaches the
        // superclass.
        return true;
    }

    @Override
    public void onImageRemoved(Uri uri) {
        // Removing an item fires onItemRangeRemoved, which updates the adapter and may show the
        // add button again; a uri that is not in the list changes nothing.
        selectedImages.remove(uri);
    }
}
