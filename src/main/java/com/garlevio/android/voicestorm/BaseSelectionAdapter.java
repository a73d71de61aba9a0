/*
 * Hooks paging into a RecyclerView adapter. onBindViewHolder watches for the last position and
 * drives the footer and load-more callbacks, and onViewDetachedFromWindow reports the footer
 * leaving the screen. onAttachedToRecyclerView sends onListReady. Subclasses supply the rows; the
 * listener and the footer listener are set separately, and either may be null.
 */
package com.garlevio.android.voicestorm;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that tells its listeners about the end of the list: when the last row is bound,
 * the footer listener hears onFooterShown and the listener onLoadMore, once for each list size, so
 * a page that adds no rows ends the loading. onListReady comes when the list takes the adapter.
 */
public abstract class BaseSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterListener {
        default void onLoadMore() {
        }

        default void onListReady() {
        }

        default void onFooterShown() {
        }

        default void onFooterHidden() {
        }
    }

    private AdapterListener listener;
    private AdapterListener footerListener;
    /**
     * The item count at the last onLoadMore, or -1 before any, so the first bind of the last row
     * always asks for more.
     */
    private int loadMoreSize = -1;

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void bindFooter(AdapterListener footerListener) {
        this.footerListener = footerListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (listener != null) {
            listener.onListReady();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int size = getItemCount();
        // Only the last position matters; with 20 rows that is position 19.
        if (position != size - 1) {
            return;
        }
        if (footerListener != null) {
            footerListener.onFooterShown();
        }
        // With 20 rows, binding position 19 asks for more and records 20. If the next page adds
        // nothing, rebinding 19 does not ask again. A page that brings the count to 30 makes
        // position 29 ask again.
        if (listener != null && loadMoreSize != size) {
            loadMoreSize = size;
            listener.onLoadMore();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Compares the detached row's current adapter position with the current last position; a
        // row with no position gives -1, which matches only when the list is empty.
        if (footerListener != null && holder.getAdapterPosition() == getItemCount() - 1) {
            footerListener.onFooterHidden();
        }
    }
}
