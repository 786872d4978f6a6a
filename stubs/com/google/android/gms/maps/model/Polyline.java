// Stand-in for Google Maps (com.google.android.gms.maps.model.Polyline): a line through points on
// the stand-in map. It keeps its own copy of the points; getPoints hands out a copy too.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private ArrayList<LatLng> points;
    private final int color;
    private final float width;
    private boolean clickable;
    /** The map's list of polylines and its redraw: links to the map, never serialized. */
    private final transient List<Polyline> shownOn;
    private final transient Runnable redraw;

    /** Made by the stand-in GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options, List<Polyline> shownOn, Runnable redraw) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.shownOn = shownOn;
        this.redraw = redraw;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        redraw.run();
    }

    public void remove() {
        shownOn.remove(this);
        redraw.run();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
