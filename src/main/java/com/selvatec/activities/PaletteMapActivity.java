/*
 * Shows a full-screen Google map with one marker per palette icon passed in the launching intent.
 * onCreate reads the stored map type and the icon list, then requests the map asynchronously.
 * onMapReady applies the map settings, centres the camera on the first icon and calls
 * drawPaletteMarker. Each marker image comes from a ShapeView, filled from a matching entry in
 * BaseActivity.shapeObjects or else from the icon itself, and rendered into a bitmap by
 * getBitmapFromView.
 */
package com.selvatec.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.exception.UnCaughtException;
import com.selvatec.helper.CanvasDrawHelper;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.util.NetworkUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.views.ShapeView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Locale;

public class PaletteMapActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {

    /**
     * Replaced in onCreate by the intent's "list" extra, which is null when the extra is absent;
     * onMapReady checks for null and empty before use.
     */
    private ArrayList<PaletteIcon> paletteIcons = new ArrayList<>();

    private GoogleMap mMap;

    /**
     * Read in onCreate but applied only in onMapReady, because mMap does not exist before the map
     * is ready.
     */
    private int defMapType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        // Window features must be requested before setContentView for them to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_layout_map);

        defMapType = PrefUtils.getSharedPreferencesForGoogleMapType(this);

        if(!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            this.finish();
        }

        paletteIcons = (ArrayList<PaletteIcon>) getIntent().getSerializableExtra("list");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later; mMap stays null until then, so nothing in onCreate may
        // use it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(defMapType);
        mMap.setIndoorEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.setBuildingsEnabled(true);

        mMap.getUiSettings().setZoomGesturesEnabled(true);

        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);

        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // When neither location permission is granted, the my-location layer stays off; the camera
        // and markers are still set up.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        // Only the first icon decides the camera: when it has both coordinates the view zooms to
        // level 15 on it, and markers are drawn either way. Coordinates are strings, so a
        // non-numeric value makes parseDouble throw NumberFormatException.
        if(paletteIcons != null && paletteIcons.size() > 0) {
            PaletteIcon paletteIcon = paletteIcons.get(0);
            if(!paletteIcon.getLatitude().isEmpty() && !paletteIcon.getLongitude().isEmpty()) {
                LatLng latLng = new LatLng(Double.parseDouble(paletteIcon.getLatitude()),
                        Double.parseDouble(paletteIcon.getLongitude()));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

            }

            drawPaletteMarker(paletteIcons);
        }
    }


    /**
     * For each icon with both coordinates, adds a non-draggable marker titled with the palette
     * name and stores the icon as the marker's tag. It then replaces the default pin with a bitmap
     * of a ShapeView inflated from item_view. Shape, fill, abbreviation and icon path come from
     * the matching shared ShapeObject when there is one, else from the icon. Size, name,
     * transparency and the existing flag always come from the icon.
     */
    private void drawPaletteMarker(ArrayList<PaletteIcon> icons) {
        for (PaletteIcon icon : icons) {
            String lat = icon.getLatitude();
            String lng = icon.getLongitude();
            // Skips icons without a position
            if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) {
                continue;
            }
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(Double.parseDouble(lat),
                    Double.parseDouble(lng)));
            options.draggable(false);
            String name = icon.getPaletteName();
            // Locale.ENGLISH keeps the title's formatting independent of the device locale.
            options.title(String.format(Locale.ENGLISH, "Palette Name: %s", name));

            Marker marker = mMap.addMarker(options);
            marker.setTag(icon);

            LayoutInflater inflater = getLayoutInflater();
            View canvas = inflater.inflate(R.layout.item_view, null);

            ShapeView shapeView = (ShapeView) canvas.findViewById(R.id.paletteIconImageDescription);

            ShapeObject shapeObject = null;
            // An entry matches on an equal palette name or on the abbreviation derived from the
            // icon's name; the loop has no break, so when several entries match, the last one
            // wins.
            for (ShapeObject temp : BaseActivity.shapeObjects) {
                if (temp.getPaletteName().equals(icon.getPaletteName()) ||
                        CanvasDrawHelper.getAbberivationFromName(icon.getPaletteName()).equals(
                                temp.getAbbreviation())) {
                    shapeObject = temp;
                }
            }

            if (shapeObject == null) {
                shapeView.setAbbreviation(icon.getAbbreviation());
                shapeView.setIconPath(icon.getIconPath());
                shapeView.setShape(icon.getShape());
                shapeView.setFilled(icon.isFilled());
            } else {
                shapeView.setAbbreviation(shapeObject.getAbbreviation());
                shapeView.setShape(shapeObject.getShape());
                shapeView.setFilled(shapeObject.isFilled());
                shapeView.setIconPath(shapeObject.getIconPath());
            }

            // getDimension returns pixels as a float, truncated here; getBitmapFromView derives
            // the bitmap side the same way, so the view width and bitmap size agree.
            int redius = (int) getResources().getDimension(R.dimen.shape_object_side);
            shapeView.setWidthVar(redius);
            shapeView.setIconName(name);
            shapeView.setTransparent(icon.getTransparency());
            shapeView.setExisting(!icon.isProposed());

            marker.setIcon(BitmapDescriptorFactory.fromBitmap(getBitmapFromView(shapeView)));
        }

    }

    /**
     * Renders a view into a square ARGB_8888 bitmap whose side is the shape_object_side dimension
     * in pixels. For a dimension of 48.7px, the cast gives a 48 by 48 bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        int redius = (int) view.getContext().getResources().getDimension(R.dimen.shape_object_side);
        Bitmap bitmap =  Bitmap.createBitmap(redius, redius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }
}
