package com.google.android.gms.maps;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Test helper: a finger on the stand-in map, through the view that holds it, and what it shows. */
public final class MapTouch {

    public static GoogleMap of(SupportMapFragment fragment) {
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    public static List<Marker> markers(GoogleMap map) {
        return map.markers;
    }

    public static List<Polyline> polylines(GoogleMap map) {
        return map.polylines;
    }

    public static LatLng target(GoogleMap map) {
        return map.target;
    }

    public static int mapType(GoogleMap map) {
        return map.mapType;
    }

    /** A tap at a map position: a marker there, else a line there, else the map itself. */
    public static void tap(GoogleMap map, LatLng at) {
        PointF p = map.view.toScreen(at);
        touch(map, MotionEvent.ACTION_DOWN, p);
        touch(map, MotionEvent.ACTION_UP, p);
    }

    /** Presses at one position, moves to another and lifts. */
    public static void drag(GoogleMap map, LatLng from, LatLng to) {
        PointF a = map.view.toScreen(from);
        PointF b = map.view.toScreen(to);
        touch(map, MotionEvent.ACTION_DOWN, a);
        touch(map, MotionEvent.ACTION_MOVE, new PointF((a.x + b.x) / 2, (a.y + b.y) / 2));
        touch(map, MotionEvent.ACTION_MOVE, b);
        touch(map, MotionEvent.ACTION_UP, b);
    }

    /** A position the given number of pixels right of and below the centre of the map view. */
    public static LatLng offset(GoogleMap map, float dx, float dy) {
        return map.view.fromScreen(map.view.getWidth() / 2f + dx, map.view.getHeight() / 2f + dy);
    }

    private static void touch(GoogleMap map, int action, PointF p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        // Through the parent, which is the app's TouchableWrapper when MySupportMapFragment holds the map.
        ((View) map.view.getParent()).dispatchTouchEvent(event);
        event.recycle();
        // The whole gesture before the looper runs, so no long press fires in between.
        if (action == MotionEvent.ACTION_UP) {
            shadowOf(getMainLooper()).idle();
        }
    }
}
