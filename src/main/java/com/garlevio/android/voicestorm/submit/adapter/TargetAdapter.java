/*
 * Shows one level of a target tree: the children of the current parent id, fetched from a
 * TargetSource. A row for a target with children acts as navigation and passes the target id to
 * the target listener, which can then call loadChildren with it to move down a level. A row for a
 * leaf target carries a checkbox whose changes are written to the source. loadChildren replaces
 * the list and rebinds all rows.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.TargetItemBinding;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.submit.source.TargetSource;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;

public class TargetAdapter extends BaseSelectionAdapter {

    private List<DsApiTargetInfoOverview> targets;
    private TargetSource targetSource;
    private long parentId;

    class TargetViewHolder extends RecyclerView.ViewHolder
    {
        TargetItemBinding binding;

        public TargetViewHolder(@NonNull TargetItemBinding binding)
        {
            super(binding.getRoot());

            this.binding = binding;

            // The tint is set once per holder, reading the theme color at creation rather than on
            // each bind.
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.getColorStateList(binding.getRoot().getContext(), VoiceStormApp.getThemeColor()));
        }

        public void bind(DsApiTargetInfoOverview target)
        {
            binding.setTarget(target);
            binding.setSource(targetSource);
            binding.setParentId(parentId);

            binding.name.setTextColor(VoiceStormApp.getThemeColor());

            // Parent targets navigate and leaf targets select; with no target listener set, a
            // parent row's click handler is cleared so a handler left from a recycled leaf row
            // doesn't linger.
            if (targetSource.hasChildren(target.id)) {
                if (targetListener == null) {
                    binding.getRoot().setOnClickListener(null);
                } else {
                    binding.getRoot().setOnClickListener(
                            view -> {
                                targetListener.onTargetSelected(target.id);
                            }
                    );
                }

            } else {
                binding.getRoot().setOnClickListener(
                        view -> {
                            // A row tap flips the checkbox and writes the new state; for example,
                            // an unchecked box becomes checked and setTargetSelected gets true.
                            boolean checked = binding.checkBox.isChecked();
                            binding.checkBox.setChecked(!checked);
                            targetSource.setTargetSelected(target, !checked);
                        }
                );

                binding.checkBox.setOnClickListener(
                        view -> {
                            // A CompoundButton toggles itself before its click listener runs, so
                            // isChecked already holds the new state here.
                            targetSource.setTargetSelected(target, binding.checkBox.isChecked());
                        }
                );
            }
        }
    }

    public TargetAdapter(Context context, TargetSource targetSource)
    {
        this.context = context;
        this.targetSource = targetSource;
        // The list is filled right away from the source's parent id, so targets is non-null once
        // construction ends.
        loadChildren(targetSource.getParentId());
    }

    @Override
    public int getItemCount()
    {
        return targets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof TargetAdapter.TargetViewHolder)
        {
            ((TargetViewHolder) holder).bind(targets.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        TargetItemBinding binding = TargetItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new TargetViewHolder(binding);
    }


    public void loadChildren(long parentId) {
        this.parentId = parentId;
        state = BaseSelectionAdapter.DisplayState.FULL_STATE;
        // Only positive ids load children; zero or a negative id yields an empty list.
        if (parentId > 0) {
            targets = targetSource.getChildTargets(parentId);
        } else {
            targets = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
