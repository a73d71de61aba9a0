/*
 * Shared base for the selection lists: it holds the listener callbacks, the context and the
 * display state that subclasses read while binding rows, so a listener set through these setters
 * takes effect for rows bound afterwards. No constructor here assigns context or state, so each
 * subclass sets them itself.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;

public abstract class BaseSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected OnCategoryClickListener categoryListener;
    protected OnTargetClickListener targetListener;
    protected ExpandableLayout.OnExpansionUpdateListener expansionListener;
    protected OnPositionClickListener positionListener;
    protected Context context;
    /**
     * Current display mode, which subclasses switch on while binding; it stays null until a
     * subclass assigns it.
     */
    protected DisplayState state;

    public enum DisplayState {
        BOTTOM_CATEGORY_STATE,
        FULL_STATE,
        SEARCH_STATE
    };

    public interface OnPositionClickListener {
        void onPositionClicked(int position);
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(String categoryTitle);
    }

    public interface OnTargetClickListener {
        void onTargetSelected(long parentId);
    }

    public void setPositionListener(OnPositionClickListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setExpansionListener(ExpandableLayout.OnExpansionUpdateListener expansionListener) {
        this.expansionListener = expansionListener;
    }

    public void setCategoryListener(BaseSelectionAdapter.OnCategoryClickListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void setTargetListener(BaseSelectionAdapter.OnTargetClickListener targetListener) {
        this.targetListener = targetListener;
    }
}
