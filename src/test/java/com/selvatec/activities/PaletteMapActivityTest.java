/*
 * Checks that the palette icons of a drawing reach the palette map as markers. The helper builds
 * the real editor, puts icons straight into its draw list and clicks its Map control. It then
 * builds PaletteMapActivity from the intent that click started, so the editor's hand-off is part
 * of each test. Markers and the camera target are read back through MapTouch from the map
 * fragment. The first test grants fine location and the second does not, so both permission paths
 * are covered.
 */
package com.selvatec.activities;

import android.Manifest;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapTouch;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.pojo.PaletteIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaletteMapActivityTest {

    /**
     * Only the name and coordinates are set. The coordinates are passed as strings, the form these
     * setters take, and the map screen has to parse them.
     */
    private static PaletteIcon icon(String name, String latitude, String longitude) {
        PaletteIcon icon = new PaletteIcon();
        icon.setPaletteName(name);
        icon.setLatitude(latitude);
        icon.setLongitude(longitude);
        return icon;
    }

    /** A new drawing holding these icons, shown on the palette map through the editor's Map control. */
    private static GoogleMap mapOfADrawingWith(PaletteIcon... icons) {
        GraphViewActivity editor = Robolectric.buildActivity(GraphViewActivity.class, new Intent()).setup().get();
        // Runs the work the editor posted to the main looper during setup, so it is settled before
        // its draw list is changed.
        shadowOf(getMainLooper()).idle();
        // Icons are added directly rather than placed by touch, so only the route from the draw
        // list to the map is tested.
        editor.baseView.getDrawItemsList().addAll(Arrays.asList(icons));
        editor.findViewById(R.id.paletteMapButton).performClick();

        // The screen is built from the intent the Map click really started, keeping whatever the
        // editor put into it.
        PaletteMapActivity screen = Robolectric.buildActivity(PaletteMapActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        return MapTouch.of((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map));
    }

    /** The editor's Map control shows each located palette icon of the drawing as a marker. */
    @Test
    public void theDrawingsLocatedIconsAreMarkersOnTheMap() {
        AppStorage.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GoogleMap map = mapOfADrawingWith(
                icon("paletteitem__landbase__hospital__eighty", "12.5", "77.25"),
                icon("paletteitem__permit_drawing__gas__eighty", "12.6", "77.35"));
        List<Marker> markers = MapTouch.markers(map);
        // The markers keep the drawing's order: index 0 is the first icon and index 1 is the
        // second, at 12.6, 77.35.
        assertEquals(2, markers.size());
        assertEquals(new LatLng(12.6, 77.35), markers.get(1).getPosition());
        assertEquals("Palette Name: paletteitem__landbase__hospital__eighty", markers.get(0).getTitle());
        // The camera is aimed at the first icon's position, 12.5, 77.25.
        assertEquals(new LatLng(12.5, 77.25), MapTouch.target(map));
    }

    /** Without a location permission, and past an icon placed without a fix, the located icons are still markers. */
    @Test
    public void locatedIconsAreMarkersWithoutLocationPermissionAndPastAnUnlocatedOne() {
        AppStorage.reset();
        GoogleMap map = mapOfADrawingWith(
                icon("paletteitem__landbase__hospital__eighty", "12.5", "77.25"),
                icon("paletteitem__landbase__school__eighty", "", ""),
                icon("paletteitem__permit_drawing__gas__eighty", "12.6", "77.35"));
        List<Marker> markers = MapTouch.markers(map);
        // Three icons give two markers. The icon with empty coordinates is skipped, and the icon
        // after it still becomes marker 1, so one unlocated icon does not end the loop.
        assertEquals(2, markers.size());
        assertEquals(new LatLng(12.6, 77.35), markers.get(1).getPosition());
    }
}
