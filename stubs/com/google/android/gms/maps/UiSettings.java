// Stand-in for Google Maps (com.google.android.gms.maps.UiSettings): the map's gesture and button
// switches.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    /** Pinch zoom on the stand-in map view. */
    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    /** The plain map draws no my-location button. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
