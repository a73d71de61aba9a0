/*
 * Lets the user tick images from a list of Uris loaded through ImageSourceHelper, shown in a
 * three-column grid, and keeps the chosen Uris in an observable list. When the view is created,
 * setupImages seeds that list from ImageSelectionCache, then loads the Uris and computes thumbnail
 * sizes. The adapter is handed the same list, and its check listener edits it and refreshes the
 * title count. A list-change callback flips the adapter's selectable flag as the count crosses
 * between 15 and 16. The done item writes the list back to the cache before dismissing; the up
 * button dismisses without saving.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ImageSourceHelper;
import com.garlevio.android.voicestorm.util.DrawableUtils;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.android.voicestorm.submit.adapter.ImageSelectionAdapter;
import com.garlevio.appstore.webconnect.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerFragment extends SubmitPostActivity.BaseSubmitFragment {
    public static final String FRAGMENT_TAG = ImagePickerFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Read from the arguments in onCreate and handed to the base class as the tag to go back to.
     */
    private String backFragmentTag;

    private List<Uri> imageList = new ArrayList<>();
    private List<Float> thumbnailSizes = new ArrayList<>();
    /**
     * One instance is shared with the adapter, so grid ticks and this fragment see the same list,
     * and the change callback sees every edit.
     */
    private ObservableList<Uri> selectedImages = new ObservableArrayList<>();
    private ImageSelectionAdapter adapter;
    private RecyclerView recyclerView;

    private void setupImages() {
        // Cleared first so a recreated view starts from the cache instead of appending duplicates
        // to the old contents.
        selectedImages.clear();
        selectedImages.addAll(ImageSelectionCache.getInstance().getSelectedImages());
        selectedImages.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<Uri>>() {
            @Override
            public void onChanged(ObservableList<Uri> uris) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<Uri> uris, int start, int count) {

            }

            @Override
            public void onItemRangeInserted(ObservableList<Uri> uris, int start, int count) {
                // Fires only when an insert brings the count to exactly 16; adding a 17th image
                // leaves the flag alone. The adapter is then rebound in full.
                if (selectedImages.size() == 16) {
                    adapter.setSelectable(true);
                    adapter.setSelectedImages(selectedImages);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeMoved(ObservableList<Uri> uris, int from, int to, int count) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<Uri> uris, int start, int count) {
                // Mirror of the insert case: only the drop from 16 to 15 turns the flag back off.
                if (selectedImages.size() == 15) {
                    adapter.setSelectable(false);
                    adapter.setSelectedImages(selectedImages);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        imageList = ImageSourceHelper.from(getFragmentManager()).loadImages(getActivity());
        // Both thumbnail bounds are a third of the screen width, matching the three grid columns
        // set below.
        thumbnailSizes = DrawableUtils.computeThumbnailSizes(imageList, ObjectUtils.getScreenWidth(getContext()) / 3, ObjectUtils.getScreenWidth(getContext()) / 3, getContext());
    }

    /**
     * Stores backTag in the arguments bundle, which onCreate reads back.
     */
    public static ImagePickerFragment newInstance(String backTag) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        Bundle args = new Bundle();
        args.putString("BACK_FRAGMENT_TAG", backTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configureToolbar() {
        ActionBar actionBar = getSubmitActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
        getSubmitActivity().hideKeyboard(recyclerView);
        // The title carries the current selection count, using the same format as the check
        // listener.
        getActivity().setTitle(getString(R.string.submit_image_picker_title, selectedImages.size()));
    }

    @Override
    protected String getBackFragmentTag() {
        return backFragmentTag;
    }

    @Override
    protected @NonNull FragmentMenuAction getMenuConfig() {
        return new FragmentMenuAction(R.id.menu_submit_done, true);
    }

    @Override
    public void dismissFragment() {
        // Removes this fragment in its own transaction before the base class's dismiss logic runs.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

        super.dismissFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backFragmentTag = getFragmentArguments().getString("BACK_FRAGMENT_TAG");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_picker, container, false);

        // Must run before the adapter is built, because it fills imageList, thumbnailSizes and
        // selectedImages, which the adapter receives.
        setupImages();

        recyclerView = view.findViewById(R.id.image_picker_recycler);

        adapter = new ImageSelectionAdapter(imageList, selectedImages, getContext(), thumbnailSizes);
        // The starting flag uses the same threshold as the change callback, so 16 or more selected
        // images start selectable.
        adapter.setSelectable(selectedImages.size() > 15);

        adapter.setOnImageCheckedListener((uri, checked) -> {
            if (checked) {
                // The contains check stops a Uri from being listed twice if the same tick is
                // reported again; removing an absent Uri changes nothing.
                if (!selectedImages.contains(uri)) selectedImages.add(uri);
            } else {
                selectedImages.remove(uri);
            }
            getActivity().setTitle(getString(R.string.submit_image_picker_title, selectedImages.size()));
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_submit_done:
                // There is no break, so after saving, control falls through to the home case and
                // done also dismisses.
                ImageSelectionCache.getInstance().setSelectedImages(selectedImages);
            case android.R.id.home:
                dismissFragment();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
