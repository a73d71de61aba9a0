package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of images, one under the other: a post's gallery images, or the images picked for a new
 * post, each with a Remove button that tells the removal listener.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageHolder> {

    /** Told which picked image the user removed. */
    public interface ImageRemovalListener {
        void onImageRemoved(Uri uri);
    }

    private final Context context;
    private List<?> images = new ArrayList<>();
    private ImageRemovalListener removalListener;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    /** A post's images, shown by their URLs. */
    public void setImages(List<DsApiImageInfo> images) {
        this.images = images;
        this.removalListener = null;
        notifyDataSetChanged();
    }

    /** Picked images; the list is kept, so its owner tells this adapter how it changes. */
    public void setImages(List<Uri> images, ImageRemovalListener removalListener) {
        this.images = images;
        this.removalListener = removalListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.image_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        Object image = images.get(position);
        Glide.with(context).load(image instanceof DsApiImageInfo ? ((DsApiImageInfo) image).url : image).into(holder.image);
        holder.remove.setVisibility(removalListener != null ? View.VISIBLE : View.GONE);
        holder.remove.setOnClickListener(removalListener == null ? null
                : v -> removalListener.onImageRemoved((Uri) images.get(holder.getAdapterPosition())));
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View remove;

        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.gallery_image);
            remove = view.findViewById(R.id.gallery_remove);
        }
    }
}
