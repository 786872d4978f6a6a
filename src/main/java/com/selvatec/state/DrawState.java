/*
 * Holds drawing-editor state in static fields shared by every caller in the process: a selected
 * item and a backup item slot, a side count, a view-initialised flag, the undo/redo data, a grid
 * origin and a saved touch-down point. Values persist until a setter or resetDrawState replaces
 * them, so one session's state stays visible to the next unless reset is called. undoRedoStack
 * starts as null, so resetUndoRedoStack or resetDrawState must run before getUndoRedoStack is
 * used.
 */
package com.selvatec.state;

import com.selvatec.apputils.UndoRedoData;
import com.selvatec.pojo.DrawItem;

import java.util.ArrayList;
import java.util.List;

public class DrawState {
    private static String currentDisplayMetrics = "";
    private static DrawItem selectedItem;
    private static DrawItem selectedItemBackUp;
    /**
     * Starts at 3, and resetDrawState puts it back to 3.
     */
    private static int noOfSides = 3;
    private static boolean isViewInitialized;
    private static UndoRedoData undoRedoStack;
    private static float gridStartX, gridStartY;
    private static float xTouchDownBkp, yTouchDownBkp;

    public static String getCurrentDisplayMetrics() {
        return currentDisplayMetrics;
    }

    public static void setCurrentDisplayMetrics(String currentDisplayMetrics) {
        DrawState.currentDisplayMetrics = currentDisplayMetrics;
    }

    public static int getNoOfSides() {
        return noOfSides;
    }

    public static void setNoOfSides(int noOfSides) {
        DrawState.noOfSides = noOfSides;
    }

    public static DrawItem getSelectedItem() {
        return selectedItem;
    }

    public static void setSelectedItem(DrawItem selectedItem) {
        DrawState.selectedItem = selectedItem;
    }

    public static DrawItem getSelectedItemBackUp() {
        return selectedItemBackUp;
    }

    /**
     * Stores the reference it is given and copies nothing, so later changes to that item also show
     * through the backup.
     */
    public static void setSelectedItemBackUp(DrawItem selectedItemBackUp) {
        DrawState.selectedItemBackUp = selectedItemBackUp;
    }

    public static UndoRedoData getUndoRedoStack() {
        return undoRedoStack;
    }

    /**
     * Replaces the undo/redo data with a new UndoRedoData built from three new empty lists, which
     * drops every earlier entry. The other fields are left as they are.
     */
    public static void resetUndoRedoStack() {
        undoRedoStack = new UndoRedoData(new ArrayList<List<DrawItem>>(), new ArrayList<List<DrawItem>>(), new ArrayList<List<DrawItem>>());
    }

    /**
     * Returns every field to its declared starting value, with one difference: undoRedoStack gets
     * a fresh empty UndoRedoData rather than null, so getUndoRedoStack can be used straight after
     * a reset.
     */
    public static void resetDrawState() {
        currentDisplayMetrics = "";
        selectedItem = null;
        selectedItemBackUp = null;
        noOfSides = 3;
        isViewInitialized = false;
        undoRedoStack = new UndoRedoData(new ArrayList<List<DrawItem>>(), new ArrayList<List<DrawItem>>(), new ArrayList<List<DrawItem>>());
        gridStartX = 0;
        gridStartY = 0;
        xTouchDownBkp = 0;
        yTouchDownBkp = 0;
    }

    public static boolean isViewInitialized() {
        return isViewInitialized;
    }

    public static void setViewInitialized(boolean isViewInitialized) {
        DrawState.isViewInitialized = isViewInitialized;
    }

    public static float getGridStartX() {
        return gridStartX;
    }

    public static void setGridStartX(float gridStartX) {
        DrawState.gridStartX = gridStartX;
    }

    public static float getGridStartY() {
        return gridStartY;
    }

    public static void setGridStartY(float gridStartY) {
        DrawState.gridStartY = gridStartY;
    }

    public static float getxTouchDownBkp() {
        return xTouchDownBkp;
    }

    public static void setxTouchDownBkp(float xTouchDownBkp) {
        DrawState.xTouchDownBkp = xTouchDownBkp;
    }

    public static float getyTouchDownBkp() {
        return yTouchDownBkp;
    }

    public static void setyTouchDownBkp(float yTouchDownBkp) {
        DrawState.yTouchDownBkp = yTouchDownBkp;
    }
}
