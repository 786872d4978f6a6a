package com.selvatec.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Listener to trigger the dragging of a RecyclerView Item.
 */
public interface OnStartDragListener {
    /**
     * Called when dragging RecyclerView Item starts.
     *
     * @param viewHolder that was selected.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
