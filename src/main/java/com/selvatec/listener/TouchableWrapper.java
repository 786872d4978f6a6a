package com.selvatec.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layout MySupportMapFragment wraps the map in, so it sees every touch first. While a finger
 * is on the map it sends the local "hideLayouts" broadcast (extra "hide") that MapsActivity
 * listens for, and the overlay buttons come back when the finger lifts.
 */
public class TouchableWrapper extends FrameLayout {

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent("hideLayouts").putExtra("hide", action == MotionEvent.ACTION_DOWN));
        }
        return super.dispatchTouchEvent(event);
    }
}
