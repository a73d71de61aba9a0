/*
 * Lists post tags as checkable rows, taking the list once from the tag cache and keeping selection
 * in a TagSelectionListener. Each bind asks that listener whether the tag is selected, and a row
 * tap flips the checkbox and reports the new state back, so selection survives view recycling.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.databinding.TagItemBinding;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.source.TagSelectionListener;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    private Context context;
    private List<DsApiPostTag> tags;
    private TagSelectionListener tagSource;

    public TagAdapter(Context context, TagSelectionListener tagSource) {
        this.context = context;
        // The cache's filtered list is copied at construction, so later changes to the cache don't
        // reach this adapter; a null list gives an empty adapter.
        if (PostTagCache.getInstance().getFilteredTags() != null) {
            this.tags = new ArrayList<>(PostTagCache.getInstance().getFilteredTags());
        } else {
            this.tags = new ArrayList<>();
        }

        this.tagSource = tagSource;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        TagItemBinding binding;

        public TagViewHolder(@NonNull TagItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(DsApiPostTag tag, boolean selected) {
            binding.checkBox.setChecked(selected);
            binding.getRoot().setOnClickListener(
                    view -> {
                        // The new state comes from the checkbox itself, so view and listener agree
                        // only because bind set the checkbox from the listener first.
                        boolean checked = binding.checkBox.isChecked();
                        binding.checkBox.setChecked(!checked);
                        tagSource.setTagSelected(tag,  !checked);
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        holder.binding.setListener(tagSource);
        holder.binding.setTag(tags.get(position));
        // The indicator is made visible on every row, whatever the layout default.
        holder.binding.indicator.setVisibility(View.VISIBLE);

        DsApiPostTag tag = tags.get(position);
        holder.bind(tag, tagSource.isTagSelected(tag));
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TagItemBinding binding = TagItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new TagViewHolder(binding);
    }

}
