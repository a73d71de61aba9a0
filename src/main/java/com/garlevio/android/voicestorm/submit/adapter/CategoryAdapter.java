/*
 * Shows a list of category groups, each a header with an expandable panel of checkbox options and
 * a select button. Rows come from a CategorySource: setState loads either the bottom group list or
 * the full list, and filterCategories replaces the list with search results and switches to search
 * mode. onBindViewHolder first fills a row through the holder's bind, then applies mode-specific
 * behaviour: only full mode lets the header toggle the panel, while bottom and search modes force
 * it open. Choosing a group reports its title through the category listener.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.CategoryItemBinding;
import com.garlevio.android.voicestorm.databinding.CategoryOptionBinding;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.submit.source.CategorySource;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseSelectionAdapter {

    private CategorySource categorySource;
    private List<CategorySource.CategoryEntry> categories;
    private String searchQuery;

    class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        CategoryItemBinding binding;
        Context context;

        public CategoryViewHolder(@NonNull CategoryItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
        }

        public void bind(String title, List<DsApiCategorySelectOverview> categories)
        {
            binding.title.setText(title);

            // The preamble shows only for the group whose title equals the
            // submit_categories_header_open string; every other title hides it, which also clears
            // it on recycled rows.
            if (title.contentEquals(context.getResources().getString(R.string.submit_categories_header_open))) {
                binding.preamble.setVisibility(View.VISIBLE);
            } else {
                binding.preamble.setVisibility(View.GONE);
            }

            // Holders are recycled, so option views from the previous group are removed before the
            // new ones are inflated; without this a row would pile up options from every group it
            // has shown.
            binding.optionsContainer.removeAllViews();
            for (DsApiCategorySelectOverview category : categories) {
                // Inflating with attach set to true adds each option straight into the container,
                // in the order of the categories list.
                CategoryOptionBinding optionBinding = CategoryOptionBinding.inflate(
                        LayoutInflater.from(context), binding.optionsContainer, true);

                optionBinding.setCategory(category);
                optionBinding.setSource(categorySource);

                // Tapping anywhere on the option row flips its checkbox, so the whole row acts as
                // the toggle target.
                optionBinding.getRoot().setOnClickListener(
                        view -> {
                            boolean checked = optionBinding.checkBox.isChecked();
                            optionBinding.checkBox.setChecked(!checked);
                        }
                );

                CompoundButtonCompat.setButtonTintList(optionBinding.checkBox, ViewUtils.getColorStateList(binding.getRoot().getContext(), VoiceStormApp.getThemeColor()));
            }

            // Keep the category matching the stored title expanded
            if (searchQuery != null && title.contentEquals(searchQuery)) {
                // An arrow at 180 degrees marks an open panel and 0 a closed one; the header tap
                // handler in onBindViewHolder relies on this pairing.
                binding.expandableLayout.setExpanded(true);
                binding.arrow.setRotation(180);
            } else {
                binding.expandableLayout.setExpanded(false);
                binding.arrow.setRotation(0);
            }

            binding.selectButton.setTextColor(VoiceStormApp.getThemeColor());
            // The listener field is read at tap time, not at bind time, so a listener set after
            // binding still receives the title.
            binding.selectButton.setOnClickListener(
                    view -> {
                        if (categoryListener != null) {
                            categoryListener.onCategorySelected(title);
                        }
                    }
            );
        }
    }

    public CategoryAdapter(Context context, CategorySource categorySource) {
        this.context = context;
        // Starts in full mode with an empty list; rows appear only after setState or
        // filterCategories fills it.
        this.state = DisplayState.FULL_STATE;
        categories = new ArrayList<>();
        this.categorySource = categorySource;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryAdapter.CategoryViewHolder) {
            ((CategoryAdapter.CategoryViewHolder) holder).bind(categories.get(position).getTitle(), categories.get(position).getOptions());
            ((CategoryAdapter.CategoryViewHolder) holder).binding.setState(state);

            // bind has already set expansion from searchQuery; full mode keeps that and adds a
            // header toggle, while the other two modes force the panel open and clear the header
            // click so a recycled holder stops toggling.
            if (state == DisplayState.FULL_STATE) {
                ((CategoryAdapter.CategoryViewHolder) holder).binding.header.setOnClickListener(
                        view -> {
                            CategoryAdapter.CategoryViewHolder catHolder = (CategoryAdapter.CategoryViewHolder) holder;
                            // The target angle flips between the two rest positions: 0 goes to
                            // 180, and any other value, such as 90 reached mid-animation, goes to
                            // 0.
                            float startingPosition = catHolder.binding.arrow.getRotation();
                            float droppedPosition = startingPosition == 0f ? 180f : 0f;
                            catHolder.binding.arrow.animate().rotation(droppedPosition).setDuration(500).start();

                            if (positionListener != null) {
                                // position is the value captured when this row was bound, not
                                // re-read at tap time.
                                positionListener.onPositionClicked(position);
                            }

                            if (catHolder.binding.expandableLayout.isExpanded()) {
                                catHolder.binding.expandableLayout.collapse();
                            } else {
                                catHolder.binding.expandableLayout.expand();
                            }
                        }
                );
                ((CategoryAdapter.CategoryViewHolder) holder).binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
            } else if (state == DisplayState.BOTTOM_CATEGORY_STATE) {
                ((CategoryAdapter.CategoryViewHolder) holder).binding.expandableLayout.setExpanded(true);
                ((CategoryAdapter.CategoryViewHolder) holder).binding.header.setOnClickListener(null);
            } else if (state == DisplayState.SEARCH_STATE) {
                ((CategoryAdapter.CategoryViewHolder) holder).binding.expandableLayout.setExpanded(true);
                ((CategoryAdapter.CategoryViewHolder) holder).binding.header.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and left unattached, since RecyclerView attaches the
        // row itself.
        CategoryItemBinding binding = CategoryItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CategoryAdapter.CategoryViewHolder(binding);
    }

    /**
     * The search is given the titles of the list currently held, so its input depends on the last
     * setState or filter call; the result replaces that list and every row is rebound in search
     * mode.
     */
    public void filterCategories(String query) {
        this.state = DisplayState.SEARCH_STATE;
        String[] headers = new String[categories.size()];
        for (int i=0; i<categories.size(); i++) {
            headers[i] = categories.get(i).getTitle();
        }
        categories = categorySource.search(query, headers);
        notifyDataSetChanged();
    }

    /**
     * Only bottom and full modes reload the list; search mode keeps the current one. No change
     * notification is sent here, so new rows show only after the caller refreshes the adapter.
     */
    public void setState(DisplayState state) {
        this.state = state;

        if (state == DisplayState.BOTTOM_CATEGORY_STATE) {
            categories = categorySource.getBottomCategories(this.context);
        }
        if(state == DisplayState.FULL_STATE) {
            this.categories = categorySource.getAllCategories(context);
        }
    }

    /**
     * Stored for the next bind only: it names the group title that bind keeps expanded and does
     * not filter the list.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

}
