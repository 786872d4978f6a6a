/*
 * Splits a draw item list into two new lists once, at construction, and then walks them as one
 * sequence through a single index, so items keep their order within each group. Later changes to
 * the source list are not seen by the iterator.
 */
package com.selvatec;

import com.selvatec.pojo.DrawItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates over draw items, returning all normal items first and palette items (types 2 and 9) last.
 */
public class DrawItemDisplayIterator implements Iterator<DrawItem> {
    private List<DrawItem> paletteItemList;
    private List<DrawItem> normalDrawItemList;
    private int paletteItemListSize;
    private int normalDrawItemListSize;
    /**
     * Sum of both list sizes. A null input gives 0, so hasNext is false at once.
     */
    private int size;
    private int currentIndex;

    public DrawItemDisplayIterator(List<DrawItem> drawItems) {
        if (drawItems != null) {
            normalDrawItemList = new ArrayList<>();
            paletteItemList = new ArrayList<>();
            for (DrawItem drawItem : drawItems) {
                // Every element must be non-null, since its type is read here.
                if (drawItem.getDrawItemType() != 2 && drawItem.getDrawItemType() != 9) {
                    normalDrawItemList.add(drawItem);
                } else {
                    paletteItemList.add(drawItem);
                }
            }

            normalDrawItemListSize = normalDrawItemList.size();
            paletteItemListSize = paletteItemList.size();
        } else {
            normalDrawItemListSize = 0;
            paletteItemListSize = 0;
        }
        size = normalDrawItemListSize + paletteItemListSize;
        currentIndex = 0;
    }


    public  boolean hasNext(){
        return currentIndex < size;
    }

    public DrawItem next(){
        if(currentIndex >= size)
        {
            throw new IndexOutOfBoundsException("Trying to fetch item after all the items are iterated. Create fresh iterator if required.");
        }
        // Indices below normalDrawItemListSize read the first list, and the rest are offset into
        // the second. For example, with 3 normal and 2 palette items, index 4 reads
        // paletteItemList.get(1).
        DrawItem tempDrawItem =  currentIndex < normalDrawItemListSize ? normalDrawItemList.get(currentIndex) : paletteItemList.get(currentIndex - normalDrawItemListSize);
        currentIndex ++;
        return tempDrawItem;
    }
    /**
     * Does nothing: the items stay in the split lists, and the position does not change.
     */
    public  void remove(){
        //no implementation required.
    }
}
