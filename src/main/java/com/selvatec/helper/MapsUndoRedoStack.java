package com.selvatec.helper;

import com.selvatec.pojo.MapObject;

import java.util.Stack;

/**
 * Undo and redo stacks of map snapshots for MapsActivity. Every push and pop tells the listener
 * which stack changed. A push does not clear the redo stack, because redo itself pushes the
 * snapshot it restores back onto the undo stack.
 */
public class MapsUndoRedoStack {

    public interface OnStackChangedListener {
        void onUndoStackChanged(Stack<MapObject> undoStack);

        void onRedoStackChanged(Stack<MapObject> redoStack);
    }

    private final Stack<MapObject> undoStack = new Stack<>();
    private final Stack<MapObject> redoStack = new Stack<>();
    private OnStackChangedListener listener;

    public void setStackChangedListener(OnStackChangedListener listener) {
        this.listener = listener;
    }

    public Stack<MapObject> getUndoStack() {
        return undoStack;
    }

    public Stack<MapObject> getRedoStack() {
        return redoStack;
    }

    public void addUndoOperation(MapObject mapObject) {
        undoStack.push(mapObject);
        undoChanged();
    }

    public void addRedoOperation(MapObject mapObject) {
        redoStack.push(mapObject);
        redoChanged();
    }

    public MapObject popUndo() {
        MapObject mapObject = undoStack.pop();
        undoChanged();
        return mapObject;
    }

    public MapObject popRedo() {
        MapObject mapObject = redoStack.pop();
        redoChanged();
        return mapObject;
    }

    private void undoChanged() {
        if (listener != null) {
            listener.onUndoStackChanged(undoStack);
        }
    }

    private void redoChanged() {
        if (listener != null) {
            listener.onRedoStackChanged(redoStack);
        }
    }
}
