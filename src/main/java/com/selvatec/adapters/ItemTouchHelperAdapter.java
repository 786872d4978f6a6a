package com.selvatec.adapters;

/**
 * An adapter whose items can be dragged to another place or swiped away.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
