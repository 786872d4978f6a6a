// Stand-in for Google Maps: the plain map view behind SupportMapFragment. No tiles can be had, so
// it draws a background coloured by map type with a tile grid, then the polylines, the markers and
// their info windows, projected around the camera target at 256 * 2^zoom pixels per 360 degrees
// (flat, north up; the view's centre is the target). Touches: a tap hits a marker, else a
// clickable polyline, else the map (as a LatLng); pressing a draggable marker and moving drags
// it; a long press on the map is a long click; moving elsewhere pans; pinching zooms.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

class MapCanvasView extends View {

    private static final int TILE_SIZE = 256;
    /** Background per map type: none, normal, satellite, terrain, hybrid. */
    private static final int[] BACKGROUNDS = {0xFFEEEEEE, 0xFFF2EFE9, 0xFF2F4F2F, 0xFFDDE5C8, 0xFF3E5641};

    private final GoogleMap map;
    private final float density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    private float downX, downY, lastX, lastY, dragOffsetX, dragOffsetY;
    private boolean moved, longPressed, pinched, dragging;
    private Marker pressedMarker;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (pressedMarker == null && map.onMapLongClickListener != null) {
                map.onMapLongClickListener.onMapLongClick(fromScreen(downX, downY));
            }
        }
    };

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom changes by the log base 2 of the pinch's scale factor (fingers spreading to
                // twice their span add one level), and always around the view's centre, unlike
                // Google Maps, which zooms around the point between the fingers.
                float zoom = map.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                map.zoom = Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
                invalidate();
                return true;
            }
        });
    }

    private double pixelsPerDegree() {
        return TILE_SIZE * Math.pow(2, map.zoom) / 360.0;
    }

    /**
     * Latitude maps to y linearly, just as longitude maps to x, unlike Google Maps' Web Mercator
     * projection, so away from the equator north-south distances come out shorter than on Google
     * Maps; at zoom 2 a degree either way is 256 * 4 / 360, about 2.84 pixels.
     */
    PointF toScreen(LatLng point) {
        double scale = pixelsPerDegree();
        return new PointF((float) (getWidth() / 2.0 + (point.longitude - map.target.longitude) * scale),
                (float) (getHeight() / 2.0 - (point.latitude - map.target.latitude) * scale));
    }

    LatLng fromScreen(float x, float y) {
        double scale = pixelsPerDegree();
        return new LatLng(map.target.latitude - (y - getHeight() / 2.0) / scale,
                map.target.longitude + (x - getWidth() / 2.0) / scale);
    }

    Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean dark = map.mapType == GoogleMap.MAP_TYPE_SATELLITE || map.mapType == GoogleMap.MAP_TYPE_HYBRID;
        canvas.drawColor(BACKGROUNDS[map.mapType >= 0 && map.mapType < BACKGROUNDS.length ? map.mapType : 0]);
        if (map.mapType != GoogleMap.MAP_TYPE_NONE) {
            drawTileGrid(canvas, dark ? 0x40FFFFFF : 0x26000000);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : map.polylines) {
            List<LatLng> points = polyline.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                }
                path.lineTo(p.x, p.y);
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            RectF bounds = markerBounds(marker);
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), null, bounds, null);
            } else {
                // A marker without an icon is drawn as a red disc with a white dot rather than
                // Google Maps' default pin.
                paint.setColor(Color.RED);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 6, paint);
            }
        }
        for (Marker marker : map.markers) {
            if (marker.isInfoWindowShown()) {
                drawInfoWindow(canvas, marker);
            }
        }
    }

    /** Tile borders: a tile spans 360 / 2^floor(zoom) degrees. */
    private void drawTileGrid(Canvas canvas, int color) {
        double step = 360.0 / Math.pow(2, Math.floor(map.zoom));
        LatLng topLeft = fromScreen(0, 0);
        LatLng bottomRight = fromScreen(getWidth(), getHeight());
        paint.setColor(color);
        paint.setStrokeWidth(density);
        for (double lng = Math.ceil(topLeft.longitude / step) * step; lng <= bottomRight.longitude; lng += step) {
            float x = toScreen(new LatLng(0, lng)).x;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (double lat = Math.ceil(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            float y = toScreen(new LatLng(lat, 0)).y;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker marker) {
        List<String> lines = new ArrayList<>();
        if (marker.getTitle() != null) {
            lines.add(marker.getTitle());
        }
        if (marker.getSnippet() != null) {
            lines.add(marker.getSnippet());
        }
        if (lines.isEmpty()) {
            return;
        }
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        float lineHeight = paint.getFontSpacing();
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float pad = 8 * density;
        RectF anchor = markerBounds(marker);
        RectF box = new RectF(anchor.centerX() - width / 2 - pad, anchor.top - lines.size() * lineHeight - 2 * pad,
                anchor.centerX() + width / 2 + pad, anchor.top - pad / 2);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, pad / 2, pad / 2, paint);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), box.left + pad, box.top + pad + (i + 1) * lineHeight - paint.descent(), paint);
        }
    }

    /** Where a marker is drawn: its image (or a 16 dp pin) with the bottom centre on its position. */
    private RectF markerBounds(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        float width = 16 * density;
        float height = width;
        if (marker.getIcon() != null) {
            width = marker.getIcon().getBitmap().getWidth();
            height = marker.getIcon().getBitmap().getHeight();
        }
        return new RectF(p.x - width / 2, p.y - height, p.x + width / 2, p.y);
    }

    /** The topmost marker within a finger's reach of (x, y), or null. */
    private Marker markerAt(float x, float y) {
        float reach = 8 * density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            RectF bounds = markerBounds(map.markers.get(i));
            bounds.inset(-reach, -reach);
            if (bounds.contains(x, y)) {
                return map.markers.get(i);
            }
        }
        return null;
    }

    /** The topmost clickable polyline within a finger's reach of (x, y), or null. */
    private Polyline polylineAt(float x, float y) {
        for (int i = map.polylines.size() - 1; i >= 0; i--) {
            Polyline polyline = map.polylines.get(i);
            if (!polyline.isClickable()) {
                continue;
            }
            float reach = polyline.getWidth() / 2 + 8 * density;
            List<LatLng> points = polyline.getPoints();
            for (int j = 0; j < points.size(); j++) {
                PointF a = toScreen(points.get(j));
                PointF b = j + 1 < points.size() ? toScreen(points.get(j + 1)) : a;
                if (distanceToSegment(x, y, a, b) <= reach) {
                    return polyline;
                }
            }
        }
        return null;
    }

    private static double distanceToSegment(float x, float y, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared));
        return Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
    }

    /**
     * Only pinch zoom, one-finger pan, tap, long press and marker drag are handled here; Google
     * Maps' double-tap zoom, rotate and tilt gestures do nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.getUiSettings().isZoomGesturesEnabled()) {
            scaleDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = longPressed = pinched = dragging = false;
                pressedMarker = markerAt(x, y);
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinched = true;
                removeCallbacks(longPress);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinched || scaleDetector.isInProgress()) {
                    pinched = true;
                    removeCallbacks(longPress);
                    break;
                }
                // A draggable marker starts its drag as soon as the finger moves past the touch
                // slop, whereas Google Maps starts a marker drag only after a long press; a long
                // press on a marker here calls no listener.
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPress);
                    if (pressedMarker != null && pressedMarker.isDraggable()) {
                        dragging = true;
                        PointF anchor = toScreen(pressedMarker.getPosition());
                        dragOffsetX = anchor.x - downX;
                        dragOffsetY = anchor.y - downY;
                        if (map.onMarkerDragListener != null) {
                            map.onMarkerDragListener.onMarkerDragStart(pressedMarker);
                        }
                    }
                }
                if (dragging) {
                    pressedMarker.setPosition(fromScreen(x + dragOffsetX, y + dragOffsetY));
                    if (map.onMarkerDragListener != null) {
                        map.onMarkerDragListener.onMarkerDrag(pressedMarker);
                    }
                } else if (moved && !longPressed) {
                    double scale = pixelsPerDegree();
                    map.target = new LatLng(map.target.latitude + (y - lastY) / scale,
                            map.target.longitude - (x - lastX) / scale);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragging) {
                    dragging = false;
                    if (map.onMarkerDragListener != null) {
                        map.onMarkerDragListener.onMarkerDragEnd(pressedMarker);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved && !longPressed && !pinched) {
                    tap(x, y);
                }
                pressedMarker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        for (Marker shown : new ArrayList<>(map.markers)) {
            if (shown != marker && shown.isInfoWindowShown()) {
                shown.hideInfoWindow();
            }
        }
        if (marker != null) {
            if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                // Unhandled marker clicks centre the map on the marker and open its info window.
                map.target = marker.getPosition();
                marker.showInfoWindow();
            }
            return;
        }
        Polyline polyline = polylineAt(x, y);
        if (polyline != null) {
            if (map.onPolylineClickListener != null) {
                map.onPolylineClickListener.onPolylineClick(polyline);
            }
            return;
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
