package com.selvatec.adapters;

/**
 * A view holder told when a drag or swipe of its item starts and ends.
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
