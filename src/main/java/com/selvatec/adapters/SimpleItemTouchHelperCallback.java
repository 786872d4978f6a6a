/*
 * Turns drag and swipe gestures from ItemTouchHelper into calls on an ItemTouchHelperAdapter:
 * onItemMove for each drag step and onItemDismiss after a swipe. Grid layouts get four-way drag
 * and no swipe; other layouts get vertical drag and horizontal swipe. During a swipe the row fades
 * with distance, and clearView sets it back to opaque; holders that implement
 * ItemTouchHelperViewHolder are told when a gesture selects them and when it ends.
 */
package com.selvatec.adapters;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Opacity at the start of a swipe; the fade subtracts from it and clearView restores it.
     */
    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe is enabled overall, but getMovementFlags gives grids no swipe direction, so only
        // non-grid layouts can be swiped.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on any item starts a drag, without a separate handle.
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid cells sit in rows and columns, so a drag may go in all four directions.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            int swipeFlag = 0;
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, swipeFlag);
        }else
        {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false stops a drag onto an item of another view type, and the adapter is not
        // called.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Called each time the dragged item passes another, with both current adapter positions;
        // returning true reports that the move took place.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe direction i is ignored; only the position is passed on.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Example: for a 400-pixel-wide row, dX of -100 gives alpha 1 - 100/400 = 0.75, and at
            // dX of ±400 the row is fully transparent.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags and any other state use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only active gestures (drag or swipe) notify the holder here; the end of a gesture is
        // reported in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The swipe fade leaves alpha below 1, and a reused view would stay faded without this
        // reset.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
