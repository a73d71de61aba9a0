/*
 * Gives a RecyclerView's items a single click handler. addTo installs a child-attach listener that
 * sets a click listener on each item view as it is attached and clears it on detach. Each click is
 * turned into the item's adapter position and passed to the listener given to
 * setOnItemClickListener. The listener can be set or swapped at any time after addTo, because each
 * click reads the field when it happens.
 */
package com.garlevio.android.voicestorm.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Clicks on the items of a RecyclerView, reported with the item's adapter position.
 */
public final class RecyclerViewClicks {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private RecyclerViewClicks(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewClicks addTo(RecyclerView recyclerView) {
        RecyclerViewClicks clicks = new RecyclerViewClicks(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener the item view already had, including one the adapter
                // set.
                view.setOnClickListener(clicks::onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        return clicks;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onClick(View view) {
        // NO_POSITION (for example, an item being removed) drops the click instead of passing a
        // negative index.
        int position = recyclerView.getChildAdapterPosition(view);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClicked(recyclerView, position, view);
        }
    }
}
