/*
 * Acts as a user on an editor's activity: control clicks go through findViewById, and touches are
 * dispatched straight to its baseView. Most gestures end by idling the main looper, so the
 * handlers, timers and dialogs they cause run before the test asserts. One instance is made per
 * opened editor and holds that activity.
 */
package com.selvatec.activities;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selvatec.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Touches and control clicks on a drawing editor, as a user makes them.
 */
class EditorTouches {

    final BaseActivity activity;

    EditorTouches(BaseActivity activity) {
        this.activity = activity;
    }

    /** Chooses a drawing type in the drawing-type control. */
    void choose(int code) {
        // Looks up the code's position in DRAWING_TYPES and selects that spinner row. A code not
        // in the array selects nothing, though the looper is still idled.
        int[] codes = BaseActivity.DRAWING_TYPES;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                ((Spinner) activity.findViewById(R.id.drawingTypeSpinner)).setSelection(i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void touch(int action, float x, float y) {
        // Down time and event time are the same instant, and each event has one pointer and no
        // meta state.
        long now = SystemClock.uptimeMillis();
        activity.baseView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        shadowOf(getMainLooper()).idle();
    }

    /** Presses, long-presses when asked, moves through the points and releases at the last. */
    void drag(boolean longPress, float... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Advancing the looper clock by 1000 ms while the finger stays down lets a long-press
        // timer fire; 50 ms is too short for that.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        // Points after the first pair become moves. For example, drag(true, 20, 20, 200, 40) sends
        // a down at (20,20), a move to (200,40) and an up at (200,40).
        for (int i = 2; i < xy.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        shadowOf(getMainLooper()).idle();
    }

    static Dialog dialog() {
        // The latest dialog in the process, which may still be one shown by an earlier step.
        return ShadowDialog.getLatestDialog();
    }

    static void typeAndClick(Dialog dialog, int field, String text, int button) {
        ((EditText) dialog.findViewById(field)).setText(text);
        View b = dialog.findViewById(button);
        b.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
