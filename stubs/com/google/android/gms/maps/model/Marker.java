// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): an image at a position on
// the stand-in map, with a tag, and a title/snippet shown in an info window above it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private LatLng position;
    private final boolean draggable;
    private final String title;
    private String snippet;
    private boolean infoWindowShown;
    private transient BitmapDescriptor icon;
    private transient Object tag;
    /** The map's list of markers and its redraw: links to the map, never serialized. */
    private final transient List<Marker> shownOn;
    private final transient Runnable redraw;

    /** Made by the stand-in GoogleMap.addMarker. */
    public Marker(MarkerOptions options, List<Marker> shownOn, Runnable redraw) {
        this.position = options.getPosition();
        this.draggable = options.isDraggable();
        this.title = options.getTitle();
        this.shownOn = shownOn;
        this.redraw = redraw;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    /** Null until setIcon: the map then draws its default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        shownOn.remove(this);
        redraw.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        redraw.run();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
