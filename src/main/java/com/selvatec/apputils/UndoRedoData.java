/*
 * Carries three lists of DrawItem lists, for undo, redo and undoStackMyWorkList, so they can be
 * passed or returned as one value.
 */
package com.selvatec.apputils;

import com.selvatec.pojo.DrawItem;

import java.util.ArrayList;
import java.util.List;

public class UndoRedoData {

  public List<List<DrawItem>> undoStackList;
  public List<List<DrawItem>> redoStackList;
  public List<List<DrawItem>> undoStackMyWorkList;

  /**
   * Keeps the given list references rather than copies, so edits through these fields and through
   * the caller's lists touch the same objects. The third argument must be an ArrayList, though its
   * setter accepts any List.
   */
  public UndoRedoData(final List<List<DrawItem>> undoStackList, final List<List<DrawItem>> redoStackList,
          final ArrayList<List<DrawItem>> undoStackMyWorkList) {
    this.undoStackList = undoStackList;
    this.redoStackList = redoStackList;
    this.undoStackMyWorkList = undoStackMyWorkList;
  }

  public List<List<DrawItem>> getUndoStackList() {
    return undoStackList;
  }

  public void setUndoStackList(final List<List<DrawItem>> undoStackList) {
    this.undoStackList = undoStackList;
  }

  public List<List<DrawItem>> getRedoStackList() {
    return redoStackList;
  }

  public void setRedoStackList(final List<List<DrawItem>> redoStackList) {
    this.redoStackList = redoStackList;
  }

  public List<List<DrawItem>> getUndoStackMyWorkList() {
    return undoStackMyWorkList;
  }

  public void setUndoStackMyWorkList(final List<List<DrawItem>> undoStackMyWorkList) {
    this.undoStackMyWorkList = undoStackMyWorkList;
  }

  @SuppressWarnings("unused")
  private void copyLastDrawnItemsList(final List<DrawItem> sourceLastDrawItems, final List<DrawItem> newLastDrawItems) {
    final List<DrawItem> itemsToSave = new ArrayList<DrawItem>();
    itemsToSave.addAll(newLastDrawItems);
  }

}
