/*
 * Displays image Uris as tiles that can be marked selected, with a single message row when there
 * are no images. The selectedImages list decides how a tile looks when bound; taps then change the
 * tile in place and report the Uri and its new state to the OnImageCheckedListener, leaving list
 * bookkeeping to that listener. setSelectable and setSelectedImages only change fields, so they
 * affect tiles bound after the next refresh.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.ImageItemBinding;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;

import java.util.List;

public class ImageSelectionAdapter extends RecyclerView.Adapter {
    private List<Uri> images;
    private List<Uri> selectedImages;
    private Context context;
    private OnImageCheckedListener listener;
    private boolean selectable;
    /**
     * Thumbnail size multipliers are read by position, so this list needs at least as many entries
     * as images.
     */
    private List<Float> scales;

    public interface OnImageCheckedListener {
        void onImageChecked(Uri imagePath, boolean checked);
    }

    public ImageSelectionAdapter(List<Uri> images, List<Uri> selectedImages, Context context, List<Float> scales) {
        this.images = images;
        this.selectedImages = selectedImages;
        this.context = context;
        this.scales = scales;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, so the placeholder message row can be shown.
        return images.isEmpty() ? 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 301 marks the placeholder row and 302 an image tile; onCreateViewHolder switches on the
        // same two values.
        if (images.isEmpty() && position == 0) {
            return 301;
        }
        return 302;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder needs no binding, so only image tiles are filled here.
        if (holder instanceof ImageViewHolder) {
            Uri imagePath = images.get(position);
            ((ImageViewHolder) holder).bind(imagePath, selectedImages.contains(imagePath), this.selectable, scales.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 301:
                return new EmptyViewHolder(ViewUtils.createMessageView(context, "No available images"));
            case 302:
                ImageItemBinding binding = ImageItemBinding.inflate(LayoutInflater.from(context), parent, false);
                return new ImageViewHolder(binding);
        }

        // Reached only for a view type other than the two returned by getItemViewType.
        throw new RuntimeException("No match for " + viewType);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageItemBinding binding;

        public ImageViewHolder(@NonNull ImageItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            binding.checkBox.setBackgroundColor(VoiceStormApp.getThemeColor());
        }

        public void bind(Uri imagePath, boolean selected, boolean selectable, float scale) {
            binding.checkBox.setChecked(selected);
            // The checkbox shows only on selected tiles, while the overlay shows on selected tiles
            // and, in selectable mode, on every tile.
            binding.checkBox.setVisibility(selected ? View.VISIBLE : View.GONE);
            binding.overlay.setVisibility((!selected && !selectable) ? View.GONE : View.VISIBLE);

            // Glide loads the Uri into the image view, with scale as the thumbnail size
            // multiplier.
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(imagePath);
            thumbnailRequest.thumbnail(scale);
            thumbnailRequest.into(binding.image);

            // Selection onClicks
            binding.image.setOnClickListener(
                    view -> {
                        // Tapping the image always selects, even a tile that is already selected:
                        // the tile updates in place and the listener is told true.
                        binding.checkBox.setChecked(true);
                        listener.onImageChecked(imagePath, true);
                        binding.checkBox.setVisibility(View.VISIBLE);
                        binding.overlay.setVisibility(View.VISIBLE);
                    }
            );

            binding.checkBox.setOnClickListener(view -> {
                // Tapping the visible checkbox deselects: the listener gets false and both
                // checkbox and overlay hide, whatever the selectable mode, until the tile is bound
                // again.
                listener.onImageChecked(imagePath, false);
                binding.checkBox.setVisibility(View.GONE);
                binding.overlay.setVisibility(View.GONE);
            });


        }
    }



    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView messageView;

        public EmptyViewHolder(TextView itemView) {
            super(itemView);
            messageView = itemView;

            // The message is styled as small gray text at 12sp, inset 20dp from the left and 18dp
            // from the top.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            messageView.setTextColor(ContextCompat.getColor(messageView.getContext(), R.color.primary_gray));
            messageView.setPadding(ObjectUtils.dpToPx(context, 20), ObjectUtils.dpToPx(context, 18), 0, 0);
        }
    }

    public void setOnImageCheckedListener(OnImageCheckedListener listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectedImages(List<Uri> selectedImages) {
        this.selectedImages = selectedImages;
    }
}
