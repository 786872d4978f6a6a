/*
 * Runs a map editor where palette icons, red lines and audio or video recordings are placed,
 * selected, moved, deleted and saved into a project folder. Each map tap goes through onMapClick,
 * which adds a line vertex, opens the palette chooser or places the pending recording, depending
 * on the drawing flag, the selection and that pending recording. The icon, line and recording
 * lists mirror what is on the map. getMapObject snapshots those lists for undo and redo, and
 * SaveTask writes them as JSON plus an XML point export. onMapReady must run before anything
 * touches mMap, and saveImageFilePath names the project folder once it is set.
 */
package com.selvatec.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selvatec.GenericFileProvider;
import com.selvatec.MediaContentDialog;
import com.selvatec.R;
import com.selvatec.adapters.CustomOnItemClickListener;
import com.selvatec.adapters.GsonSerializableAdapter;
import com.selvatec.adapters.MyWorksRecyclerViewAdapter;
import com.selvatec.apputils.AppUtils;
import com.selvatec.callbackinterfaces.IDialogCallBack;
import com.selvatec.constants.Constants;
import com.selvatec.exception.UnCaughtException;
import com.selvatec.fragments.PaletteIconsDisplayFragment;
import com.selvatec.helper.MapsUndoRedoStack;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.MapObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The activity is its own map, marker, polyline, drag, place and dialog-dismiss listener, so
 * onCreate and onMapReady register this instance. It also receives palette choices through
 * setPaletteIconOnSurfaceView and undo/redo stack changes through the MapsUndoRedoStack listener.
 * Several interface callbacks further down are empty and do nothing when called.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, View.OnClickListener,
        IDialogCallBack,
        GoogleMap.OnPolylineClickListener, GoogleMap.OnMarkerClickListener, DialogInterface.OnDismissListener,
        PlaceSelectionListener,
        GoogleMap.OnMarkerDragListener,
        MapsUndoRedoStack.OnStackChangedListener {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "MapsActivity";
    private static final String SELECTION = "SELECTION";
    /**
     * Pixels added to both the width and the height of a selected icon's bitmap. Half of it (5) is
     * the margin on each side, so a 48x48 icon becomes 58x58 with the icon drawn from 5 to 53 on
     * both axes.
     */
    public static final int SELECTION_BOX_PADDING = 10;
    /**
     * ARGB int passed to Paint.setColor; onMarkerClick fills the whole padded bitmap with it
     * before drawing the icon on top, so only the frame shows it.
     */
    public static final int PALETTE_SELECTION_COLOR = 0x87444444;

    /**
     * Assigned only in onMapReady, once checkPlayServices passes. Every marker, line, camera and
     * snapshot call goes through it, so none of them can run before the map is ready.
     */
    private GoogleMap mMap; // Might be null if Google Play services APK is not available.
    /**
     * Lets other components show or hide the map's button groups with a local broadcast whose
     * action is "hideLayouts" and whose boolean extra "hide" picks the direction. A missing extra
     * counts as false and shows the layouts. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver hideLayoutReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("hide", false)) {
                hideLayouts(true); // hide layout
            } else {
                hideLayouts(false); // display layout
            }
        }
    };
    /**
     * Options of the line being drawn. drawLine adds each tapped point to it, and
     * completeDrawingLine appends it to polylineOptionsArrayList and sets it back to null.
     */
    private PolylineOptions polylineOptions;
    /**
     * On-screen line being drawn. It is non-null from the first vertex until completeDrawingLine,
     * and while it is set, tapping a polyline does not select it.
     */
    private Polyline currentPolyLine;
    /**
     * Project folder taken from preferences. Screenshots are written into it and the screenshot
     * gallery is opened on it. The field is static, so every instance of the activity shares it.
     */
    public static File path;
    /**
     * Where the next palette icon goes. A map tap or a GPS reading sets it before the chooser
     * opens, and setPaletteIconOnSurfaceView reads it when an icon is picked.
     */
    private LatLng point;
    /**
     * True while the line button is in drawing mode; in that mode map taps add vertices instead of
     * opening the chooser.
     */
    private boolean bDrawLine;
    /**
     * Points tapped for the line in progress; a new empty list replaces it when drawing ends, and
     * clearMapScreen empties it.
     */
    private ArrayList<LatLng> arraylistLatLong;
    /**
     * Options and on-screen lines are added to these two lists together by the loaders. An index
     * in one therefore names the same line in the other, and the delete button relies on that to
     * remove matching entries.
     */
    private ArrayList<PolylineOptions> polylineOptionsArrayList;
    private ArrayList<Polyline> polylineArrayList;
    /**
     * Icons on the map, in placement order. Each icon is also the tag of its marker, and that tag
     * is how taps and drags find the icon.
     */
    private ArrayList<PaletteIcon> paletteIconArrayList;
    /**
     * Recordings placed as markers of their own; each recording is also the tag of its marker.
     */
    private ArrayList<AudioVideoObject> audioVideoObjectArrayList;
    private ImageButton btnCurrLocation;
    private ImageButton btnDrawLine, ibUndo, ibRedo;
    private ImageButton btnMapType;
    /**
     * Map type read from preferences and cycled by the map type button.
     */
    private int defMapType;
    /**
     * Icon marker currently drawn with the selection frame. It decides whether the attributes,
     * delete, play and image-capture options apply.
     */
    private Marker selectedMarker;
    private View attributesButton;
    private DisplayMetrics metrics;
    /**
     * Orientation that lockOrientation requested and read back.
     */
    private int orientation;
    /**
     * Path of the most recent screenshot file.
     */
    private String imagePath = Constants.EMPTY_STRING;
    /**
     * Coordinates from captureGPSCoOrdinates as strings with 9 decimals. Both are empty when no
     * location arrived before the progress dialog closed, and the dismiss handler resets them to
     * empty each time.
     */
    private String latitude = Constants.EMPTY_STRING, longitude = Constants.EMPTY_STRING;
    /**
     * Current position of the line vertex being dragged. Each drag step looks it up in the line's
     * points and replaces it there.
     */
    private LatLng initPositioLtLng;

    /**
     * Recording waiting to be placed. It is set after a recording returns, placed by the next map
     * tap, and cleared by drawAudioVideoObject or by a cancelled placement prompt.
     */
    private AudioVideoObject audioVideoObject;
    /**
     * Timeout of the GPS capture; it is cancelled when the capture's progress dialog is dismissed.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog gpsProgressDialog;
    private View deleteBtn;
    /**
     * Line selected by a tap; while it is selected, its vertices carry draggable markers in
     * selectionMarkers.
     */
    private Polyline selectedPolyLine;
    private boolean audioVideoSelected;
    /**
     * Project folder of this map. It stays null until the save dialog accepts a name, and it is
     * the folder that holds resource_layout.json, the XML export and the moved media files.
     */
    private String saveImageFilePath;
    /**
     * The save-name dialog. It is non-null while showing, so a second request does not stack
     * another dialog on top.
     */
    private AlertDialog alert;
    /**
     * Set by edits that do not autosave (delete, clear, camera request) and cleared when a
     * SaveTask finishes. It decides whether the back button asks before leaving.
     */
    private boolean shouldSaveChanges = false;
    private ImageButton ibPlay;
    /**
     * Original position of the tapped vertex marker; the remove-vertex button deletes this point
     * from the selected line.
     */
    private LatLng selectedVertexMarker;
    /**
     * Vertex markers of the selected line. They are removed from the map and from this list
     * together.
     */
    private ArrayList<Marker> selectionMarkers;
    /**
     * Undo and redo stacks of MapObject snapshots. Its change callbacks show or hide the undo and
     * redo buttons and their counts.
     */
    private MapsUndoRedoStack undoRedoStack;
    /**
     * The map as it was opened; undoing the first snapshot returns to it.
     */
    private MapObject openedMapObject = new MapObject();
    /**
     * Photo file named in the last camera request. When the camera returns RESULT_OK, its path is
     * attached to the selected icon.
     */
    private File cameraImageFile;

    /**
     * Used by loadCurrentLocation with the idle listener below, and released in onDestroy.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Static, so the GPS capture can stop its own local listener through the same call that
     * onDestroy uses.
     */
    private static void stopListeningToLocationUpdates(LocationListener locationListener, LocationManager locationManager) {
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Maps the stored location type to a provider name. Matching ignores case; GNSS (satellite) fixes
     * come from the GPS provider, and any other value gives null.
     */
    private String getLocationProviderBasedOnSharedPreferences(LocationManager locationManager, Context currentContext) {

        String locationType = PrefUtils.getLocationType(this);
        if (locationType.equalsIgnoreCase("LOCATION_TYPE_GPS") || locationType.equalsIgnoreCase("LOCATION_TYPE_GNSS")) {
            return LocationManager.GPS_PROVIDER;
        } else if (locationType.equalsIgnoreCase("LOCATION_TYPE_NETWORK")) {
            return LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }

    }

    /**
     * Builds the full-screen editor. It reads preferences and the intent, wires the buttons and
     * listeners, then asks for the map asynchronously; everything that needs mMap waits for
     * onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashes on threads that have no handler of their own go to UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        // requestWindowFeature must come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_maps);

        metrics = getResources().getDisplayMetrics();
        arraylistLatLong = new ArrayList<LatLng>();
        polylineOptionsArrayList = new ArrayList<PolylineOptions>();
        polylineArrayList = new ArrayList<Polyline>();
        paletteIconArrayList = new ArrayList<PaletteIcon>();
        defMapType = PrefUtils
                .getSharedPreferencesForGoogleMapType(this);
        audioVideoObjectArrayList = new ArrayList<AudioVideoObject>();
        // The palette chooser lists BaseActivity's icons, which the map editor may need before any
        // drawing editor has loaded them.
        try {
            BaseActivity.shapeObjects = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Choosing a search result calls onPlaceSelected, which moves the camera there; errors go
        // to the empty onError.
        autocompleteFragment.setOnPlaceSelectedListener(this);


        // Folder of an existing map to open. When it is absent the map is new and the name dialog
        // opens first; that dialog's Cancel closes the activity.
        saveImageFilePath = getIntent().getStringExtra("INTENT_CURRENT_SAVED_WORK_FOLDER_URI");
        if (saveImageFilePath == null) {
            showSaveImagePopupWindow(false, false, false);
        }
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Setup continues in onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(hideLayoutReciever,
                new IntentFilter("hideLayouts"));

        // Initialising user interface views for remaining buttons, etc.
        initializeViews();
        path = new File(PrefUtils
                .getSharedPreferencesValueForProjectFolder(this));
        // btnDrawLine and btnCurrLocation exist only after initializeViews above, so using them
        // any earlier would throw.
        btnDrawLine.setOnClickListener(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Its callbacks do nothing. loadCurrentLocation registers it for updates on each provider
        // it reads, and onDestroy removes it.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        findViewById(R.id.btn_save)
                .setOnClickListener(this);
        deleteBtn = findViewById(R.id.btn_delete);
        btnCurrLocation.setOnClickListener(this);
        attributesButton = findViewById(R.id.btn_attributes);
        attributesButton.setOnClickListener(this);
        // The attributes and delete buttons stay hidden until something is selected, and undo and
        // redo stay hidden until a stack change shows them.
        attributesButton.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        btnMapType = (ImageButton) findViewById(R.id.btn_mapType);
        findViewById(R.id.ib_remove_vertex).setOnClickListener(this);
        ibPlay = (ImageButton) findViewById(R.id.ib_play);
        ibPlay.setOnClickListener(this);
        ibUndo = (ImageButton) findViewById(R.id.ib_undo);
        ibRedo = (ImageButton) findViewById(R.id.ib_redo);
        ibUndo.setOnClickListener(this);
        ibRedo.setOnClickListener(this);
        ibUndo.setVisibility(View.GONE);
        ibRedo.setVisibility(View.GONE);
        // Pins the current orientation so rotating the device does not recreate the activity and
        // reset the map state held in fields.
        lockOrientation();
        undoRedoStack = new MapsUndoRedoStack();
        // The listener is attached straight away, so the first snapshot pushed already updates the
        // buttons.
        undoRedoStack.setStackChangedListener(this);
    }

    /**
     * Asks for a map name and a target folder. OK with a valid, unused name sets saveImageFilePath
     * and saves; Cancel dismisses the dialog and closes the activity.
     */
    private void showSaveImagePopupWindow(final boolean isBackButtonPressed,
                                          final boolean isShareButtonPressed,
                                          final boolean isImageBackGroundActivity) {
        // Only one instance at a time: if a dialog is already showing, nothing happens.
        if (this.alert == null || !this.alert.isShowing()) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(
                    R.layout.save_image_screen_popup, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this);
            TextView title = new TextView(this);
            title.setText(R.string.alert_title_save_layout);
            title.setTextSize(20);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            alertDialogBuilder.setTitle(R.string.alert_title_save_layout);
            final EditText editText = (EditText) popupView
                    .findViewById(R.id.imageName);
            editText.setFocusable(true);
            popupView.findViewById(R.id.scaleFactorLayout).setVisibility(
                    View.GONE);
            popupView.findViewById(R.id.tableRow2).setVisibility(View.GONE);
            alertDialogBuilder.setView(popupView).setCancelable(false);
            this.alert = alertDialogBuilder.create();
            this.alert.setCanceledOnTouchOutside(true);
            // Resetting the field lets the next request build a fresh dialog.
            this.alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MapsActivity.this.alert.dismiss();
                    MapsActivity.this.alert = null;

                }
            });
            this.alert.setOnDismissListener(this);
            // These later calls override the earlier cancel settings, so back and outside touches
            // cannot close the dialog; only its OK and Cancel texts do.
            this.alert.setCanceledOnTouchOutside(false);
            this.alert.setCancelable(false);
            this.alert.show();
            Spinner projectsSpinner = (Spinner) popupView.findViewById(R.id.projectsSpinner);
            // Folder names come from the My Works list, and the listener records which one is
            // chosen so OK can read it.
            final List<String> myWorksFoldersList = AppUtils.getMyWorksFoldersList();
            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, myWorksFoldersList);

            // Drop down layout style - list view with radio button
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            projectsSpinner.setAdapter(dataAdapter);
            final CustomOnItemClickListener listener = new CustomOnItemClickListener(null, myWorksFoldersList);
            projectsSpinner.setOnItemSelectedListener(listener);

            TextView tvtCancel = (TextView) popupView.findViewById(R.id.textViewCancel);
            TextView tvOk = (TextView) popupView.findViewById(R.id.textViewOk);

            tvtCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MapsActivity.this.alert.dismiss();
                    MapsActivity.this.alert = null;
                    finish();

                }

            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageName = editText.getText().toString().trim();
                    String folderName = listener.getTargetFolderName();
                    if (imageName != null && imageName.trim().length() != 0) {
                        // Allowed characters are letters, digits, underscore, space, # $ % ^ & * !
                        // ( ), hyphen and other whitespace. So "Site 1" passes, while "a/b" or
                        // "a.b" fails and keeps the dialog open with an error.
                        if (Pattern.matches("[a-zA-Z0-9_ #$%^&*!()\\-\\s]+", imageName)) {
                            String folderPath;
                            // The root entry maps to the My Works base path; any other entry
                            // becomes a subfolder under it.
                            if (folderName.equals(getResources().getString(R.string.root_path))) {
                                folderPath = Constants.MY_WORKS_STORAGE_PATH;
                            } else {
                                folderPath = FileUtils.appendMyWorksBasePath(folderName);
                            }
                            // The map folder is the target folder plus the name, for example
                            // <folder>/Site 1. SaveTask creates it on the first save.
                            File f = new File(folderPath + File.separator + imageName);
                            // A name that already exists is refused, so this dialog never points a
                            // new map at an existing folder.
                            if (!f.exists()) {
                                MapsActivity.this.alert.dismiss();
                                try {
                                    saveImageFilePath = f.getAbsolutePath();
                                    if (saveImageFilePath != null) {
                                        // All flags false: a plain save that does not exit
                                        // afterwards.
                                        new SaveTask().execute(false, false, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                editText.setError(getResources()
                                        .getString(R.string.file_name_exists));

                            }
                        } else {
                            editText.setError(getResources()
                                    .getString(R.string.invalid_file_name));
                        }
                    } else {
                        editText.setError(getResources()
                                .getString(R.string.empty_file_name));
                    }

                }

            });
        }

    }

    /**
     * Reverses onCreate's receiver registration and location requests before the activity goes
     * away.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideLayoutReciever);
        stopListeningToLocationUpdates(locationListener, locationManager);
        super.onDestroy();
    }

    /**
     * Moves the camera to the last known position, preferring GPS and falling back to the network
     * provider. Each provider is registered with the idle listener before it is read. With neither
     * provider enabled, or no position available, a message appears and the camera stays where it
     * is.
     */
    private void loadCurrentLocation() {
        Location l = null;
        if (locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // fall back to the network provider when GPS has no last known location

            if (l == null) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } else if (locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } else {
            AppUtils.alertMessage(this, "No network connection !! Unable to fetch current location.", 3000);
        }
        if (l != null) {
            // Zoom 18 with no bearing or tilt, the camera setting used for every jump in this
            // class.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(l.getLatitude(),
                            l.getLongitude())).zoom(18)
                    .bearing(00).tilt(00).build();
            mMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
        } else {
            AppUtils.alertMessage(this, "No network connection !! Unable to fetch current location.", 3000);

        }

    }

    /**
     * Runs setup only when Play services are usable; otherwise checkPlayServices shows a
     * resolution dialog or finishes the activity, and mMap stays null. Listeners are installed
     * before any content is loaded, so restored markers and lines respond at once.
     */
    @Override
    public void onMapReady(GoogleMap googleMapReady) {
        if (checkPlayServices()) {
            this.mMap = googleMapReady;
            btnMapType.setOnClickListener(this);
            mMap.setMapType(defMapType);
            mMap.setBuildingsEnabled(true);
            mMap.getUiSettings().setZoomGesturesEnabled(true);
            mMap.setOnMapClickListener(this);
            mMap.setOnMapLongClickListener(this);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Turns on the location layer while the built-in locate button stays off; btn_locateMe
            // does the recentring instead.
            mMap.setMyLocationEnabled(true);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

                @Override
                public void onMarkerDragStart(Marker marker) {

                }


                @Override
                public void onMarkerDragEnd(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {
                    LatLng position = marker.getPosition();
                    marker.setSnippet(String.format("%.4f", position.latitude) + "," + String.format("%.4f", position.longitude));
                    marker.showInfoWindow();
                }
            });
            // The activity's own drag callbacks reshape lines while a vertex is dragged and store
            // dropped positions.
            mMap.setOnMarkerDragListener(this);
            mMap.setOnPolylineClickListener(this);
            // An existing folder loads its saved map; a new map starts at the device location.
            if (saveImageFilePath != null) {
                loadExistingMapObject();
            } else {
                //Initial position
                gotoCurrentLocation();
            }
        }
    }

    /**
     * Restores a saved map from resource_layout.json in the project folder. It centres on the
     * first icon, redraws icons, lines and recordings, and keeps the result as the undo baseline.
     * A missing or unreadable file, or any failure outside the three drawing loops, shows a
     * message and closes the activity.
     */
    private void loadExistingMapObject() {
        try {
            // The adapter handles MapObject and its subtypes during parsing.
            Gson gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(MapObject.class, new GsonSerializableAdapter())
                    .setPrettyPrinting()
                    .create();
            BufferedReader br = new BufferedReader(
                    new FileReader(saveImageFilePath + "/resource_layout.json"));
            //convert the json string back to object
            MapObject mapObject;
            try {
                mapObject = gson.fromJson(br, new TypeToken<MapObject>() {
                }.getType());
            } finally {
                // Closed even when parsing throws.
                br.close();
            }
            ArrayList<PaletteIcon> paletteIcons = mapObject.getPaletteIcons();
            ArrayList<AudioVideoObject> audioVideoObjects = mapObject.getAudioVideoObjects();
            // An empty icon list falls back to the device location, even when the map has lines.
            if (paletteIcons.size() > 0) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(paletteIcons.get(0).getLatitude()),
                                Double.parseDouble(paletteIcons.get(0).getLongitude()))).zoom(18)
                        .bearing(00).tilt(00).build();
                mMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
            } else {//Loading current position
                gotoCurrentLocation();
            }
            // Each kind is drawn inside its own try, so a failure skips only the rest of that kind
            // and the lines and recordings still load.
            try {
                for (int i = 0; i < paletteIcons.size(); i++) {
                    PaletteIcon paletteIcon = paletteIcons.get(i);
                    // true marks the icon as restored, so it neither opens the attributes dialog
                    // nor starts a save.
                    drawPaletteMarker(paletteIcon, true);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                ArrayList<PolylineOptions> polylineOptionses = mapObject.getPolylineOptionses();
                for (int i = 0; i < polylineOptionses.size(); i ++) {
                    PolylineOptions polylineOptions = polylineOptionses.get(i);
                    Polyline polyline = mMap.addPolyline(polylineOptions);
                    polyline.setClickable(true);
                    // Both lists grow together, which keeps their indexes aligned.
                    polylineOptionsArrayList.add(polylineOptions);
                    polylineArrayList.add(polyline);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                for (int i = 0; i < audioVideoObjects.size(); i++) {
                    AudioVideoObject audioVideoObject = audioVideoObjects.get(i);
                    drawAudioVideoObject(audioVideoObject, true);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // The snapshot is taken after drawing, so performUndo can return to exactly what was
            // opened.
            openedMapObject = getMapObject();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open the saved map", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * One tap does exactly one thing, checked in this order: clear a selection, add a line vertex,
     * open the chooser for a new icon, or place the pending recording.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (selectionExists()) {
            removeSelection();
        } else {
            removeSelectionMarkers();
            if (bDrawLine) {
                drawLine(latLng);
            } else if (audioVideoObject == null) {
                point = latLng;
                showPalletteChooserDialog();
            } else {
                // US locale with %f gives six decimals and a dot; for example 12.3456789 becomes
                // "12.345679", which Double.parseDouble reads back in drawAudioVideoObject.
                audioVideoObject.setLatitude(String.format(Locale.US, "%f", latLng.latitude));
                audioVideoObject.setLongitude(String.format(Locale.US, "%f", latLng.longitude));
                drawAudioVideoObject(audioVideoObject, false);
            }
        }
    }

    private boolean selectionExists() {
        return selectedMarker != null || selectedPolyLine != null;
    }

    /**
     * Clears both icon and line selection and hides their buttons. A selected icon gets its plain
     * bitmap back at its own size, which drops the padded frame that onMarkerClick drew.
     */
    private void removeSelection() {
        removeSelectionMarkers();
        ibPlay.setVisibility(View.GONE);
        if (selectedMarker != null) {
            final PaletteIcon paletteIcon = (PaletteIcon) selectedMarker.getTag();
            if (paletteIcon != null) {
                Bitmap bitmap = null;
                if (Constants.paletteIconBitmapsHashMap.containsKey(paletteIcon.getPaletteName())) {
                    bitmap = Constants.paletteIconBitmapsHashMap.get(paletteIcon.getPaletteName());
                }
                Bitmap bm = Bitmap.createScaledBitmap(bitmap,
                        paletteIcon.getPaletteWidth(),
                        paletteIcon.getPaletteHeight(), false);
                selectedMarker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(bm));
            }
            selectedMarker = null;
            attributesButton.setVisibility(View.GONE);
        }
        if (selectedPolyLine != null) {
            selectedPolyLine = null;
        }
        deleteBtn.setVisibility(View.GONE);
    }

    /**
     * Takes the vertex markers off the map and hides the remove-vertex button; selectedPolyLine is
     * left as it is.
     */
    private void removeSelectionMarkers() {
        if (selectionMarkers != null) {
            for (Marker polylineMarker : selectionMarkers) {
                polylineMarker.remove();
            }
            selectionMarkers.clear();
        }
        showVertexOptions(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private boolean checkPlayServices() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(this);
        // A problem the user can resolve shows the Play services dialog and leaves the activity
        // open; any other problem finishes the activity. Both paths return false, so onMapReady
        // skips setup.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(resultCode)) {
                api.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches every toolbar button by its view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Fetch_GPS:
                captureGPSCoOrdinates();
                break;
            case R.id.btn_locateMe:
                gotoCurrentLocation();
                break;
            case R.id.btn_line:
                // The line button toggles. The first press enters drawing mode with a gray
                // background; the second finishes the line and saves.
                if (bDrawLine) {
                    completeDrawingLine();
                } else {
                    btnDrawLine.setBackground(getResources().getDrawable(R.drawable.circle_gray));
                    bDrawLine = true;
                }
                break;
            case R.id.btn_save:
                saveMap();
                break;
            case R.id.btn_mapType:
                // Cycles map types 1 to 4: 2 becomes 3, and 4 wraps to 1. A stored value below 1
                // also steps up by one.
                defMapType = (defMapType < 4) ? (defMapType + 1) : 1;
                mMap.setMapType(defMapType);
                break;

            case R.id.btn_clear_all:
                if (dataExists()) {
                    clearMap();
                } else {
                    Toast.makeText(this, "Nothing to clear", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_multimedia:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("What do you want to capture?");
                // Image is offered only while an icon is selected, because the photo is attached
                // to that icon; audio and video are always offered.
                if (selectedMarker != null && selectedMarker.getTag() instanceof PaletteIcon) {
                    builder.setPositiveButton("Image", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            processCameraIntent();
                        }
                    });
                }
                builder.setNegativeButton("Audio", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request codes 5 and 6 are the values onActivityResult tests for audio
                        // and video.
                        int requestCode = 5;
                        Class<?> activityComponent = VoiceRecorderActivity.class;
                        sendRecordRequest(requestCode, activityComponent);

                    }
                });
                builder.setNeutralButton("Video", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int requestCode = 6;
                        Class<?> activityComponent = VideoCaptureActivity.class;
                        sendRecordRequest(requestCode, activityComponent);
                    }
                });
                builder.show();
                break;
            case R.id.btn_sshot:
                takeMapScreenshot();
                break;
            case R.id.btn_sShot_gallery:
                Intent intent = new Intent(this, ScreenShotsActivity.class);
                intent.putExtra("path", path.getAbsolutePath());
                intent.putExtra("order", true);
                startActivity(intent);
                break;
            case R.id.btn_delete:
                // With no line in progress, the selected line's options are removed by the line's
                // index in polylineArrayList before the line itself is removed, so both lists drop
                // the same entry.
                if (selectedPolyLine != null) {
                    if (currentPolyLine == null) {
                        polylineOptionsArrayList.remove(polylineArrayList.indexOf(selectedPolyLine));
                        polylineArrayList.remove(selectedPolyLine);
                        selectedPolyLine.remove();
                        selectedPolyLine = null;
                        removeSelectionMarkers();
                        showVertexOptions(false);
                    } else {
                        currentPolyLine.remove();
                        btnDrawLine.setBackground(getResources().getDrawable(R.drawable.circle_white));
                        if (arraylistLatLong != null && arraylistLatLong.size() > 0) {
                            arraylistLatLong = new ArrayList<LatLng>();
                        }
                        if (polylineOptions != null) {
                            polylineOptionsArrayList.remove(polylineOptions);
                        }
                    }
                }
                if (selectedMarker != null) {
                    paletteIconArrayList.remove((PaletteIcon)selectedMarker.getTag());
                    selectedMarker.remove();
                    selectedMarker = null;
                }
                deleteBtn.setVisibility(View.GONE);
                // Deletion does not autosave; setting this flag makes back ask before leaving.
                shouldSaveChanges = true;
                break;
            case R.id.btn_attributes:
                if (selectedMarker != null) {
                    PaletteIcon paletteIcon = (PaletteIcon) selectedMarker.getTag();
                    if (paletteIcon != null) {
                        showPopupForEnteringPaletteAttributes(paletteIcon);
                    }
                }
                break;
            case R.id.ib_play:
                if (selectedMarker != null) {
                    // Only icons carry attached media; recordings play directly through
                    // onMarkerClick instead.
                    Object tag = selectedMarker.getTag();
                    if (tag instanceof PaletteIcon) {
                        PaletteIcon icon = (PaletteIcon) tag;
                        MediaContentDialog mediaDialog = new MediaContentDialog();
                        mediaDialog.setPaletteIcon(icon);
                        mediaDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppCompatDialogTheme);
                        mediaDialog.show(getSupportFragmentManager(), "PaletteMedia");
                    }
                }
                break;
            case R.id.ib_remove_vertex:
                // Removes the tapped vertex from the selected line, then drops the line selection
                // and pushes a snapshot.
                if (selectionMarkers != null && selectedPolyLine != null) {
                    if (selectedVertexMarker != null) {
                        for (Marker mSelectionMarker : selectionMarkers) {
                            List<LatLng> points = selectedPolyLine.getPoints();
                            // List.remove with an equal LatLng takes out the first vertex at that
                            // exact position.
                            boolean isRemoved = points.remove(selectedVertexMarker);
                            if (isRemoved) {
                                selectedPolyLine.setPoints(points);
                                selectedVertexMarker = null;
                                break;
                            }
                        }
                    }
                    removeSelectionMarkers();
                    selectedVertexMarker = null;
                    selectedPolyLine = null;
                    addUndo();
                }
                break;
            case R.id.ib_undo:
                performUndo();
                break;
            case R.id.ib_redo:
                performRedo();
                break;
        }
    }

    /**
     * Reapplies the most recently undone snapshot and pushes it back onto the undo stack, so a
     * further undo reverses it again. With an empty redo stack nothing happens.
     */
    private void performRedo() {
        if (undoRedoStack != null) {
            Stack<MapObject> redoStack = undoRedoStack.getRedoStack();
            if (redoStack.size() > 0) {
                MapObject popRedo = undoRedoStack.popRedo();
                loadMapObjectToMemory(popRedo);
                undoRedoStack.addUndoOperation(popRedo);
            }
        }
    }

    /**
     * Does nothing when the undo stack is empty.
     */
    private void performUndo() {
        if (undoRedoStack != null) {
            Stack<MapObject> undoStack = undoRedoStack.getUndoStack();
            if (undoStack.size() > 0) {
                // The popped snapshot is the state on screen; it goes onto the redo stack, and
                // the snapshot below it (or the map as it was opened) replaces everything on the map.
                MapObject popUndo = undoRedoStack.popUndo();
                loadMapObjectToMemory(undoStack.size() > 0 ? undoStack.peek() : openedMapObject);
                undoRedoStack.addRedoOperation(popUndo);
            }
        }
    }

    /**
     * Pushes a snapshot of the current map state. It is called after each completed edit: a line
     * vertex, a placed recording, closed attributes, a vertex removal or a drag.
     */
    private void addUndo() {
        MapObject mapObject = getMapObject();
        undoRedoStack.addUndoOperation(mapObject);
    }

    private void showUndo(boolean isEnabled) {
        ibUndo.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

    }

    private void showRedo(boolean isEnabled) {
        ibRedo.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces everything on the map with a snapshot. clearMapScreen empties the map and the
     * lists, fresh lists are created, and icons, lines and recordings are redrawn as restored: no
     * dialog, no save and no new undo entry. Null entries are skipped. Through clearMapScreen the
     * map is also marked unsaved.
     */
    private void loadMapObjectToMemory(MapObject mapObject) {
        clearMapScreen();
        ArrayList<PaletteIcon> paletteIcons = mapObject.getPaletteIcons();
        polylineArrayList = new ArrayList<Polyline>();
        ArrayList<PolylineOptions> polylineOptionses = mapObject.getPolylineOptionses();

        polylineOptionsArrayList = new ArrayList<PolylineOptions>();

        ArrayList<AudioVideoObject> audioVideoObjects = mapObject.getAudioVideoObjects();
        audioVideoObjectArrayList = new ArrayList<>();

        paletteIconArrayList = new ArrayList<PaletteIcon>();

        try {
            for (int i = 0; i < paletteIcons.size(); i++) {
                PaletteIcon paletteIcon = paletteIcons.get(i);
                if (paletteIcon != null) {
                    drawPaletteMarker(paletteIcon, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            for (int i = 0; i < polylineOptionses.size(); i++) {
                PolylineOptions polylineOptions = polylineOptionses.get(i);
                if (polylineOptions != null) {
                    Polyline polyline = mMap.addPolyline(polylineOptions);
                    polyline.setClickable(true);
                    polylineOptionsArrayList.add(polylineOptions);
                    polylineArrayList.add(polyline);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (int i = 0; i < audioVideoObjects.size(); i++) {
                AudioVideoObject object = audioVideoObjects.get(i);
                if (object != null) {
                    drawAudioVideoObject(object, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts the recorder and tells it whether a palette icon is selected, using the extra name
     * that onActivityResult reads from the result.
     */
    private void sendRecordRequest(int requestCode, Class<?> activityComponent) {
        Intent audioRecordIntent = new Intent(MapsActivity.this, activityComponent);
        audioRecordIntent.putExtra("RECORDED_TYPE_AUDIO_VIDEO_PALETTE", (selectedMarker != null && selectedMarker.getTag() instanceof PaletteIcon));
        startActivityForResult(audioRecordIntent, requestCode);
    }

    /**
     * Asks a camera app to write a photo into a new timestamped file, which is kept in
     * cameraImageFile so request code 0 can attach it. If no camera app resolves the intent
     * nothing starts, but the map is already marked unsaved.
     */
    public void processCameraIntent() {
        shouldSaveChanges = true;
        File file = deriveImageSavePath();
        cameraImageFile = file;
        // A content URI from the app's file provider, as the Home tab's camera request uses.
        Uri outputFileURI = AppUtils.getSecureUri(this, file);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileURI);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(captureIntent, 0);
        }
    }

    public File deriveImageSavePath() {
        // Second-resolution timestamp in the US locale, so two photos taken within the same second
        // get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "SelvatecNetworks_" + timeStamp;
        File imageFile = new File(Constants.APP_FILE_STORAGE_PATH, imageFileName + ".jpg");
        return imageFile;
    }

    /**
     * Leaves drawing mode, keeps the finished line's options in the list and autosaves. The
     * on-screen line is already in polylineArrayList because drawLine put it there.
     */
    private void completeDrawingLine() {
        bDrawLine = false;
        currentPolyLine = null;
        btnDrawLine.setBackground(getResources().getDrawable(R.drawable.circle_white));
        if (arraylistLatLong != null && arraylistLatLong.size() > 0) {
            arraylistLatLong = new ArrayList<LatLng>();
        }
        if (polylineOptions != null) {
            polylineOptionsArrayList.add(polylineOptions);
            polylineOptions = null;
        }
        // Saves even when no vertex was drawn; SaveTask writes whatever the lists hold.
        new SaveTask().execute(false, false, false);
    }

    /**
     * Asks for confirmation before clearing; an empty map shows nothing.
     */
    public void clearMap() {
        if (dataExists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
            builder.setTitle("Confirm your Action");

            builder.setMessage(getResources().getString(R.string.alertClearScreen))
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.clear),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    clearMapScreen();
                                }
                            });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * mMap.clear removes every marker and line, vertex markers included, so the lists are emptied
     * to match. removeSelection then resets the selection fields and buttons.
     */
    private void clearMapScreen() {
        mMap.clear();
        paletteIconArrayList.clear();
        polylineOptionsArrayList.clear();
        polylineArrayList.clear();
        audioVideoObjectArrayList.clear();
        arraylistLatLong.clear();
        removeSelection();

        shouldSaveChanges = true;
    }

    /**
     * A named map saves at once; an unnamed one opens the name dialog, whose OK saves. A map
     * holding only recordings counts as empty here.
     */
    public void saveMap() {
        if (dataExists()) {
            if (saveImageFilePath != null) {
                new SaveTask().execute(false, false, false);
            } else {
                showSaveImagePopupWindow(false, false, false);
            }
        } else {
            Toast.makeText(MapsActivity.this, "Nothing to save", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when any icon or line exists; recordings are not counted.
     */
    private boolean dataExists() {
        return paletteIconArrayList.size() > 0 || polylineOptionsArrayList.size() > 0 || polylineArrayList.size() > 0;
    }

    /**
     * Code 6 is video, 5 is audio and 0 is the camera. A recording becomes media of the selected
     * icon when the result extra says an icon was selected; otherwise a prompt asks the user to
     * tap where its marker should go.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {
            if (data != null && data.getExtras() != null) {
                // A video result needs a non-empty recordedFileName; results without extras are
                // ignored.
                String string = data.getExtras().getString("recordedFileName", "");
                if (string != null && !string.isEmpty()) {
                    Log.e(TAG, "onActivityResult: " + string);
                    Bundle extras = data.getExtras();
                    boolean type_palette = false;
                    if (extras != null) {
                        type_palette = extras.getBoolean("RECORDED_TYPE_AUDIO_VIDEO_PALETTE", false);
                    }
                   if (type_palette) {
                        setAudioVideoUris(requestCode, string);
                    } else {
                        showPopupForPlacingAudioVideoIcon(requestCode, data);
                    }
                }
            }
        } else if (requestCode == 5) {
            if (data != null) {
                Bundle dataExtras = data.getExtras();
                if (dataExtras != null) {
                    String string = dataExtras.getString("recordedFileName");
                    if (string != null && !string.isEmpty()) {
                        Log.e(TAG, "onActivityResult: " + string);
                        Bundle extras = data.getExtras();
                        boolean type_palette = false;
                        if (extras != null) {
                            type_palette = extras.getBoolean("RECORDED_TYPE_AUDIO_VIDEO_PALETTE", false);
                        }
                        if (type_palette) {
                            setAudioVideoUris(requestCode, string);
                        } else {
                            showPopupForPlacingAudioVideoIcon(requestCode, data);
                        }
                    }
                }
            }
        } else if (requestCode == 0) {
            // The camera writes the photo to the file named in the request; it goes to the
            // selected icon.
            if (resultCode == RESULT_OK && cameraImageFile != null) {
                setAudioVideoUris(requestCode, cameraImageFile.getAbsolutePath());
            }
            if (data != null) {
                Bundle dataExtras = data.getExtras();
                if (dataExtras != null) {
                    String uri = dataExtras.getString("output");
                    if (uri != null) {
                        boolean isEmpty = uri.isEmpty();
                    }
                }
            }
        }

    }

    /**
     * Creates the pending recording (type 1 for audio, 2 for video) and explains the next step. OK
     * leaves it pending so onMapClick places it at the next tap; Cancel or back clears it.
     */
    private void showPopupForPlacingAudioVideoIcon(int requestCode, Intent data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String title = "";
        String message = getResources().getString(R.string.alert_description_audio_video_placing);
        int recordingType = 1;
        if (requestCode == 5) {
            recordingType = 1;
            title = "Place Audio";
        } else if (requestCode == 6) {
            recordingType = 2;
            title = "Place Video";
        }
        builder.setTitle(title);
        builder.setMessage(message);
        audioVideoObject = new AudioVideoObject(data.getStringExtra("recordedFileName"));
        audioVideoObject.setRecordingType(recordingType);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                audioVideoObject = null;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                audioVideoObject = null;
            }
        });

        builder.setCancelable(true);

        // display the AlertDialog
        builder.show();
    }

    /**
     * Adds the path to the selected icon's list that matches the request code (5 audio, 6 video, 0
     * image) and shows the play button. With no icon selected, or an empty path, nothing changes.
     */
    private void setAudioVideoUris(int requestCode, String string) {
        if (selectedMarker != null && selectedMarker.getTag() instanceof PaletteIcon) {
            if (!string.isEmpty()) {
                PaletteIcon paletteIcon = (PaletteIcon) selectedMarker.getTag();
                if (requestCode == 5) {
                    paletteIcon.addAudioUri(string);
                } else if (requestCode == 6) {
                    paletteIcon.addVideoUri(string);
                } else if (requestCode == 0) {
                    paletteIcon.addImageUri(string);
                }
                ibPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves a JPEG of the map into the project folder, named Map_Img_ plus an MM-dd-yyyy_HH:mm:ss
     * timestamp. The image arrives later through the snapshot callback, which writes the file at
     * quality 100 and reports success or failure.
     */
    public void takeMapScreenshot() {
        try {
            // now, hide layouts to take screenshot of maps screen
            hideLayouts(true);

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy_HH:mm:ss");
            // Creates the project folder on first use.
            if (!path.exists()) {
                path.mkdirs();
            }

            imagePath = path.getPath() + "/Map_Img_"
                    + df.format(c.getTime()) + ".jpg";

            final File capturedScreenshot = new File(imagePath);

            GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                Bitmap bitmap;

                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    try {
                        bitmap = snapshot;
                        FileOutputStream out = new FileOutputStream(
                                capturedScreenshot);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        AppUtils.alertMessage(MapsActivity.this,
                                "Screenshot captured.\nFile : " + capturedScreenshot.getPath(), 2000);
                    } catch (Exception ce) {
                        ce.printStackTrace();
                        AppUtils.alertMessage(MapsActivity.this,
                                "Screenshot not captured", 2000);
                    }

                }
            };
            mMap.snapshot(callback);
            // now, un hide maps layouts
            hideLayouts(false);
        } catch (Exception ce) {
            AppUtils.alertMessage(MapsActivity.this,
                    "Screenshot not captured", 2000);
        } finally {
            hideLayouts(false);
        }
    }

    /**
     * Either fine or coarse location permission is enough. With neither, a message appears and
     * nothing moves; this method does not request permissions.
     */
    public void gotoCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.alertMessage(MapsActivity.this, "No Permission!!",
                    2000);
        } else {
            loadCurrentLocation();
        }
    }

    /**
     * Adds a tapped vertex to the line in progress. The first tap creates the options; later taps
     * add the point to them and replace the on-screen line with a new one drawn from the options,
     * red and 5 wide. The old line leaves polylineArrayList and the new one is added, so the list
     * holds the line in progress exactly once. A snapshot is pushed for each vertex.
     */
    private void drawLine(LatLng latLng) {
        arraylistLatLong.add(latLng);
        if (currentPolyLine != null) {
            polylineArrayList.remove(currentPolyLine);
            currentPolyLine.getPoints().add(latLng);
            currentPolyLine.remove();
            polylineOptions.color(Color.RED);
            polylineOptions.width(5);
            polylineOptions.add(latLng);
            currentPolyLine = mMap.addPolyline(polylineOptions);
            currentPolyLine.setClickable(true);
        } else {
            polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.RED);
            polylineOptions.width(5);
            polylineOptions.add(latLng);
            currentPolyLine = mMap.addPolyline(polylineOptions);
            currentPolyLine.setClickable(true);
        }
        polylineArrayList.add(currentPolyLine);
        addUndo();
    }

    /**
     * Draggable marker on one vertex, tagged with its line and its position so that dragging and
     * vertex removal can find that point.
     */
    private Marker drawSelectionMarker(LatLng pos, Polyline associatedLine) {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(pos);
        markerOptions.draggable(true);
        Marker newMarker = mMap.addMarker(markerOptions);
        newMarker.setTag(new PolyLineMarkerBinder(associatedLine, pos));

        return newMarker;
    }

    /**
     * Sends each item kind to its own drawing method; any other kind draws nothing.
     */
    @SuppressWarnings("ResourceType")
    private void drawMarker(DrawItem drawabaleObject, boolean isFromSavedFile) {
        if (drawabaleObject instanceof PaletteIcon) {
            final PaletteIcon paletteIcon = (PaletteIcon) drawabaleObject;
            drawPaletteMarker(paletteIcon, isFromSavedFile);
        } else if (drawabaleObject instanceof AudioVideoObject) {
            AudioVideoObject audioVideoObject = (AudioVideoObject) drawabaleObject;
            drawAudioVideoObject(audioVideoObject, isFromSavedFile);
        }

    }

    /**
     * Adds a draggable marker at the recording's stored coordinates, tags it, and adds the
     * recording to audioVideoObjectArrayList. The shared audio or video bitmap is used at its own
     * size when present; otherwise the default marker stays. b is true for restored objects, and
     * only new ones push a snapshot and autosave. The pending recording field is cleared in every
     * case.
     */
    private void drawAudioVideoObject(AudioVideoObject audioVideoObject, boolean b) {
        Bitmap bitmap = null;
        final MarkerOptions markerOptions = new MarkerOptions();
        LatLng position = new LatLng(Double.parseDouble(audioVideoObject.getLatitude()), Double.parseDouble(audioVideoObject.getLongitude()));
        markerOptions.position(position);
        markerOptions.draggable(true);
        final Marker marker = mMap
                .addMarker(markerOptions);
        audioVideoObjectArrayList.add(audioVideoObject);
        marker.setTag(audioVideoObject);

        // recording type 1 is audio, anything else is video
        if (1 == audioVideoObject.getRecordingType()) {
            if (Constants.paletteIconBitmapsHashMap.containsKey("audio")) {
                bitmap = Constants.paletteIconBitmapsHashMap.get("audio");
            }
        } else {
            if (Constants.paletteIconBitmapsHashMap.containsKey("video")) {
                bitmap = Constants.paletteIconBitmapsHashMap.get("video");
            }
        }
        if (bitmap != null) {
            Bitmap bm = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth(),
                    bitmap.getHeight(), false);
            marker.setIcon(BitmapDescriptorFactory
                    .fromBitmap(bm));
        }
        this.audioVideoObject = null;
        if (!b) {
            addUndo();
            new SaveTask().execute(false, false, false);
        }
    }

    /**
     * Adds a draggable marker at the icon's coordinates, tags it, adds the icon to
     * paletteIconArrayList, and draws the palette bitmap scaled to the icon's width and height. A
     * new icon then opens its attributes dialog and autosaves; a restored one does neither.
     */
    private void drawPaletteMarker(final PaletteIcon paletteIcon, boolean isFromSavedFile) {
        final MarkerOptions markerOptions = new MarkerOptions();
        LatLng position = new LatLng(Double.parseDouble(paletteIcon.getLatitude()), Double.parseDouble(paletteIcon.getLongitude()));
        markerOptions.position(position);
        markerOptions.draggable(true);
        final Marker marker = mMap
                .addMarker(markerOptions);
        paletteIconArrayList.add(paletteIcon);

        marker.setTag(paletteIcon);
        Bitmap bitmap = null;
        if (Constants.paletteIconBitmapsHashMap.containsKey(paletteIcon.getPaletteName())) {
            bitmap = Constants.paletteIconBitmapsHashMap.get(paletteIcon.getPaletteName());
        }

        Bitmap bm = Bitmap.createScaledBitmap(bitmap,
                paletteIcon.getPaletteWidth(),
                paletteIcon.getPaletteHeight(), false);
        marker.setIcon(BitmapDescriptorFactory
                .fromBitmap(bm));
        if (!isFromSavedFile) {
            showPopupForEnteringPaletteAttributes(paletteIcon);
            new SaveTask().execute(false, false, false);
        }

    }

    /**
     * Hides or shows the locate button and the three button groups together.
     */
    public void hideLayouts(Boolean hide) {

        LinearLayout mapselect_layout = (LinearLayout) findViewById(R.id.mapselect_layout);
        LinearLayout btn_grp_right = (LinearLayout) findViewById(R.id.btn_grp_right);
        LinearLayout btn_grp_left = (LinearLayout) findViewById(R.id.btn_grp_left);

        // if hide is true, then layout should be made invisible
        if (hide) {
            btnCurrLocation.setVisibility(View.GONE);
            mapselect_layout.setVisibility(View.GONE);
            btn_grp_right.setVisibility(View.GONE);
            btn_grp_left.setVisibility(View.GONE);
        } else {
            // if hide is false, then layout should be made visible
            btnCurrLocation.setVisibility(View.VISIBLE);
            mapselect_layout.setVisibility(View.VISIBLE);
            btn_grp_right.setVisibility(View.VISIBLE);
            btn_grp_left.setVisibility(View.VISIBLE);
        }
    }

    public void initializeViews() {
        btnDrawLine = (ImageButton)
                findViewById(R.id.btn_line);
        btnCurrLocation = (ImageButton)
                findViewById(R.id.btn_locateMe);
    }

    /**
     * Shows the instruction overlay. Rotations 0 and 2 (0 and 180 degrees) get the portrait image
     * and 1 and 3 the landscape one. The overlay is visible only while the first-time flag is
     * false, and its OK button hides it and sets the flag.
     */
    @SuppressWarnings("deprecation")
    private void loadHelpScreen() {
        final RelativeLayout topLevelLayout = (RelativeLayout) findViewById(R.id.top_layout);
        ImageView instructionImg = (ImageView) findViewById(R.id.ivInstruction);
        int screenOrientation = getWindowManager().getDefaultDisplay()
                .getRotation();
        if (screenOrientation == 2 || screenOrientation == 0) {
            instructionImg
                    .setBackgroundResource(R.drawable.userguide_map_port);
        } else if (screenOrientation == 3 || screenOrientation == 1) {
            instructionImg
                    .setBackgroundResource(R.drawable.userguide_map_land);
        }

        if (PrefUtils.isMapFirstTime(this)) {
            topLevelLayout.setVisibility(View.GONE);
        } else {
            topLevelLayout.setVisibility(View.VISIBLE);
        }

        Button bottomLayout = (Button) findViewById(R.id.okGotIt);
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topLevelLayout.setVisibility(View.GONE);
                PrefUtils.setMapFirstTime(MapsActivity.this,
                        true);

            }

        });


    }

    /**
     * Waits up to 50 seconds for one location from the provider chosen in preferences, showing the
     * elapsed time. The first location is rounded to 9 decimals, becomes point, moves the camera,
     * stops updates, closes the dialog and opens the palette chooser. Dismissing the dialog by any
     * route resets the strings, cancels the timer and removes the listener.
     */
    public void captureGPSCoOrdinates() {

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        showGPSProgressDialog();
        final LocationListener locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Logger.d("onLocationChanged", "onLocationChanged lat " + location.getLatitude() + " long " + location.getLongitude());
                // HALF_UP to 9 places: 12.3456789016 becomes "12.345678902".
                latitude = new BigDecimal(location.getLatitude()).setScale(9, RoundingMode.HALF_UP).toPlainString();
                longitude = new BigDecimal(location.getLongitude()).setScale(9, RoundingMode.HALF_UP).toPlainString();
                point = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                if (point != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(point).zoom(18)
                            .bearing(00).tilt(00).build();
                    mMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
                    locationManager.removeUpdates(this);
                    gpsProgressDialog.dismiss();
                    showPalletteChooserDialog();
                }

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };

        gpsProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both strings are empty only when the dialog closes before any location arrived,
                // by timeout or an outside touch, so that is when the message appears.
                if (latitude.isEmpty() && longitude.isEmpty()) {
                    Toast.makeText(MapsActivity.this, "Unable to fetch GPS co-ordinates. Please try again.", Toast.LENGTH_LONG).show();
                }
                latitude = "";
                longitude = "";
                countDownTimer.cancel();
                stopListeningToLocationUpdates(locationListener, locationManager);
            }
        });
        String locationProviderBasedOnSharedPreferences = getLocationProviderBasedOnSharedPreferences(locationManager, this);
        // The dismiss handler is in place before updates are requested, so a location arriving at
        // once still finds it set.
        gpsProgressDialog.show();
        showGPSCountDownTimer(locationManager, gpsProgressDialog, locationListener);

        locationManager.requestLocationUpdates(locationProviderBasedOnSharedPreferences, 0, 0, locationListener);

    }

    /**
     * Finishes a line in progress first, which starts an autosave. With unsaved changes it asks:
     * Exit finishes at once, while Save and Exit saves with the exit flag so SaveTask calls back
     * in here once shouldSaveChanges is false. An unnamed map opens the name dialog instead.
     */
    @Override
    public void onBackPressed() {
        if (bDrawLine) {
            completeDrawingLine();
        }
        if (shouldSaveChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm Action");
            builder.setMessage("Are you sure you want to exit without saving?");
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton("Save and Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (saveImageFilePath != null) {
                        new SaveTask().execute(true, false, false);
                    } else {
                        showSaveImagePopupWindow(true, false, false);

                    }
                }
            });
            builder.setCancelable(true);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes an earlier chooser tagged "dialog" before showing a new one, so repeated taps do not
     * stack choosers.
     */
    private void showPalletteChooserDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = new PaletteIconsDisplayFragment();
        newFragment.show(ft, "dialog");
    }

    /**
     * Ticks every second for 50 s, and onTick shows the elapsed seconds; for example 47000 ms left
     * gives 3. On finish it closes the dialog and stops updates, and the dismiss handler then
     * cancels the timer.
     */
    private void showGPSCountDownTimer(final LocationManager locationManager, final ProgressDialog gpsProgressDialog, final LocationListener locationListener) {
        countDownTimer = new CountDownTimer(50000, 1000) {
            public void onTick(long millisUntilFinished) {
                int seconds = (int) ((50000 - millisUntilFinished) / 1000);
                gpsProgressDialog.setMessage("time elapsed " + seconds + " seconds");
            }

            public void onFinish() {
                gpsProgressDialog.dismiss();
                stopListeningToLocationUpdates(locationListener, locationManager);
                this.cancel();
            }

        }.start();
    }

    /**
     * Spinner dialog that back cannot cancel but an outside touch can; both closing routes run the
     * dismiss handler set in captureGPSCoOrdinates.
     */
    private void showGPSProgressDialog() {
        gpsProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        gpsProgressDialog.setCancelable(false);
        gpsProgressDialog.setIndeterminate(true);
        gpsProgressDialog.setCanceledOnTouchOutside(true);
        gpsProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    /**
     * Receives the icon picked in the chooser, applies the app's default properties, places it at
     * point and draws it as a new icon, which opens its attributes dialog.
     */
    @Override
    public void setPaletteIconOnSurfaceView(PaletteIcon paletteIcon) {
        AppUtils.setPaletteIconProperties(paletteIcon, this, true);

        paletteIcon.setLatitude(point.latitude + "");
        paletteIcon.setLongitude(point.longitude + "");
        drawMarker(paletteIcon, false);

    }

    /**
     * Lines can be selected only outside drawing mode; a selection shows the delete button and a
     * marker on each vertex.
     */
    @Override
    public void onPolylineClick(Polyline polyline) {
        removeSelection();
        if (currentPolyLine == null && !bDrawLine) {
            selectedPolyLine = polyline;
            deleteBtn.setVisibility(View.VISIBLE);
            setLineVertexMarkers();
        }
    }

    /**
     * Rebuilds the vertex markers from the line's current points, one marker per point.
     */
    private void setLineVertexMarkers() {
        List<LatLng> points = selectedPolyLine.getPoints();
        removeSelectionMarkers();
        selectionMarkers = new ArrayList<>();
        for (LatLng point : points) {
            Marker vertexMarker = drawSelectionMarker(point, selectedPolyLine);
            selectionMarkers.add(vertexMarker);
        }
    }

    /**
     * An icon tap selects the icon and redraws it on a padded frame. A vertex tap remembers the
     * vertex and offers removal, and a recording tap plays its file. Returning true stops the
     * map's default marker handling; vertex markers return false, so it still runs for them.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTag() instanceof PaletteIcon) {
            removeSelection();
            final PaletteIcon paletteIcon = (PaletteIcon) marker.getTag();
            if (paletteIcon != null) {
                Bitmap bitmap = null;
                if (Constants.paletteIconBitmapsHashMap.containsKey(paletteIcon.getPaletteName())) {
                    final Bitmap bitmap1 = Constants.paletteIconBitmapsHashMap.get(paletteIcon.getPaletteName());
                    // Trace with a 48x48 icon: a 58x58 bitmap is filled with the selection color,
                    // and the icon is drawn into (5,5)-(53,53), leaving a 5-pixel frame.
                    bitmap = Bitmap.createBitmap(paletteIcon.getPaletteWidth() + SELECTION_BOX_PADDING,
                            paletteIcon.getPaletteHeight() + SELECTION_BOX_PADDING, bitmap1.getConfig());
                    Canvas canvas = new Canvas(bitmap);
                    RectF rectF = new RectF(SELECTION_BOX_PADDING / 2,
                            SELECTION_BOX_PADDING / 2, paletteIcon.getPaletteWidth() + SELECTION_BOX_PADDING / 2,
                            paletteIcon.getPaletteHeight() + SELECTION_BOX_PADDING / 2);
                    Paint paint = new Paint();
                    paint.setColor(PALETTE_SELECTION_COLOR);
                    canvas.drawPaint(paint);

                    canvas.drawBitmap(bitmap1, null, rectF, null);
                }

                Bitmap bm = Bitmap.createScaledBitmap(bitmap,
                        paletteIcon.getPaletteWidth() + SELECTION_BOX_PADDING,
                        paletteIcon.getPaletteHeight() + SELECTION_BOX_PADDING, false);
                marker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(bm));
                selectedMarker = marker;
                attributesButton.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
                ArrayList<String> audioUris = paletteIcon.getAudioUris();
                ArrayList<String> videoUris = paletteIcon.getVideoUris();
                ArrayList<String> imageUris = paletteIcon.getImageUris();
                // Play appears only when the icon holds at least one audio, video or image path.
                if (isNotEmpty(audioUris) || isNotEmpty(videoUris) || isNotEmpty(imageUris)) {
                    ibPlay.setVisibility(View.VISIBLE);
                }
                return true;
            }
        } else if (marker.getTag() instanceof PolyLineMarkerBinder) {
            selectedVertexMarker = ((PolyLineMarkerBinder) marker.getTag()).latLng;
            showVertexOptions(true);
        } else if (marker.getTag() instanceof AudioVideoObject) {
            AudioVideoObject audioVideoObject = (AudioVideoObject) marker.getTag();
            playMediaWithPath(audioVideoObject);
            return true;
        }
        return false;
    }

    /**
     * Opens the file in an external viewer through the app's FileProvider authority (package name
     * plus a fixed suffix), granting read permission. A name ending in .mp4 opens as video and any
     * other name as audio. A missing file shows a message instead.
     */
    private void playMediaWithPath(AudioVideoObject audioVideoObject) {
        File sourceFile = new File(audioVideoObject.getFileName());
        if (sourceFile.exists()) {
            try {
                Uri contentUri = GenericFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".com.selvatec.GenericFileProvider", sourceFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (!sourceFile.getName().endsWith(".mp4")) {
                    intent.setDataAndType( contentUri, "audio/*");
                } else {
                    intent.setDataAndType( contentUri, "video/*");
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "File missing from path " + audioVideoObject.getFileName(), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isNotEmpty(ArrayList<String> audioUris) {
        if (audioUris != null && audioUris.size() > 0) {
            return true;
        }
        return false;
    }

    private void showVertexOptions(boolean show) {
        findViewById(R.id.ib_remove_vertex).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The title is the attributes label plus the icon's resource name.
     */
    public synchronized void showPopupForEnteringPaletteAttributes(PaletteIcon palletteIcon) {

        showDefaultPaletteTextAlert(palletteIcon, getResources()
                .getString(R.string.alert_title_palette_attribute)
                + ": "
                + palletteIcon.getPaletteResourceName(), false, "");

    }

    /**
     * Opens the attributes form for an icon, prefilled from the icon. OK writes the five fields
     * back; both OK and Cancel push a snapshot, autosave and hide the keyboard. Back and outside
     * touches cannot close the form.
     */
    private synchronized void showDefaultPaletteTextAlert(
            final PaletteIcon currentPaletteIcon, String title,
            boolean isRecordingForNotes, String noteName) {
        // The icon's lock is held only while the dialog is built; the click handlers run later,
        // outside it.
        synchronized (currentPaletteIcon) {

            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.palette_attributes_alert_content, null);

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setOnDismissListener(this);
            LinearLayout recording_layout = (LinearLayout) popupView.findViewById(R.id.recording_layout);
            LinearLayout audioRecordingLayout = (LinearLayout) popupView.findViewById(R.id.recordingBar);

            // The recording controls stay hidden in this form.
            recording_layout.setVisibility(View.GONE);
            audioRecordingLayout.setVisibility(View.GONE);

            final String screenType = getResources().getString(R.string.screen_type);

            final List<EditText> setAttributes = new ArrayList<EditText>();

            final EditText attributeNameValue = (EditText) popupView
                    .findViewById(R.id.attributeNameValue);
            setAttributes.add(attributeNameValue);
            final EditText attributeAreaNameValue = (EditText) popupView
                    .findViewById(R.id.attributeAreaNameValue);
            setAttributes.add(attributeAreaNameValue);

            final EditText attributeSizeValue = (EditText) popupView
                    .findViewById(R.id.attributeSizeValue);
            setAttributes.add(attributeSizeValue);

            final EditText attributeTypeValue = (EditText) popupView
                    .findViewById(R.id.attributeTypeValue);
            setAttributes.add(attributeTypeValue);

            final EditText attributeRemarksValue = (EditText) popupView
                    .findViewById(R.id.attributeRemarksValue);
            setAttributes.add(attributeRemarksValue);

            final TextView titleTextView = (TextView) popupView.findViewById(R.id.title_tv);
            titleTextView.setText(title);

            setAttributesForDefaultPaletteIcon(currentPaletteIcon,
                    attributeNameValue, attributeAreaNameValue,
                    attributeTypeValue, attributeSizeValue,
                    attributeRemarksValue, isRecordingForNotes);

            TextView tvtCancel = (TextView) popupView.findViewById(R.id.tvAtnTCancel);
            TextView tvOk = (TextView) popupView.findViewById(R.id.tvAtnTOk);

            alertDialogBuilder.setView(popupView).setCancelable(true);
            final AlertDialog alert = alertDialogBuilder.create();

            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);

            alert.show();
            // Runs after show(), once the popup has been attached to the dialog's window.
            setScreenSizeForTextAlert(popupView, screenType, alert);

            tvtCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    alert.dismiss();
                    addUndo();
                    new SaveTask().execute(false, false, false);
                    hideSoftKeyboard();
                }

            });

            tvOk.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    addPaletteAttributes(alert, attributeNameValue, attributeAreaNameValue, attributeSizeValue,
                            attributeTypeValue, attributeRemarksValue, currentPaletteIcon);
                    addUndo();
                    new SaveTask().execute(false, false, false);
                    hideSoftKeyboard();
                }

            });

        }
    }

    private void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * When isFromRecording is true, the icon's attributes and media lists are reset before
     * prefilling; the only caller passes false. Each non-null attribute is shown with the cursor
     * placed at its end.
     */
    private void setAttributesForDefaultPaletteIcon(
            PaletteIcon currentPaletteIcon, EditText attributeNameValue,
            EditText attributeAreaNameValue, EditText attributeTypeValue,
            EditText attributeSizeValue, EditText attributeRemarksValue, boolean isFromRecording) {


        if (isFromRecording) {
            currentPaletteIcon.setAttribAreaName("");
            currentPaletteIcon.setAttribName("");

            currentPaletteIcon.setAttribRemarks("");
            currentPaletteIcon.setAttribSize("");
            currentPaletteIcon.setAttribType("");
            currentPaletteIcon.setAudioAttributes(new ArrayList<>());
            currentPaletteIcon.setVideoUris(new ArrayList<String>());
            currentPaletteIcon.setAudioUris(new ArrayList<String>());
        }


        if (currentPaletteIcon.getAttribName() != null) {
            attributeNameValue.setText(currentPaletteIcon
                    .getAttribName());
            attributeNameValue.setSelection(currentPaletteIcon
                    .getAttribName().length());
        }

        if (currentPaletteIcon.getAttribAreaName() != null) {
            attributeAreaNameValue.setText(currentPaletteIcon
                    .getAttribAreaName());
            attributeAreaNameValue.setSelection(currentPaletteIcon
                    .getAttribAreaName().length());
        }

        if (currentPaletteIcon.getAttribType() != null) {
            attributeTypeValue.setText(currentPaletteIcon.getAttribType());
            attributeTypeValue.setSelection(currentPaletteIcon.getAttribType()
                    .length());
        }

        if (currentPaletteIcon.getAttribSize() != null) {
            attributeSizeValue.setText(currentPaletteIcon.getAttribSize());
            attributeSizeValue.setSelection(currentPaletteIcon.getAttribSize()
                    .length());
        }

        if (currentPaletteIcon.getAttribRemarks() != null) {
            attributeRemarksValue.setText(currentPaletteIcon
                    .getAttribRemarks());
            attributeRemarksValue.setSelection(currentPaletteIcon
                    .getAttribRemarks().length());
        }

    }


    /**
     * Sizes the form from the screen type string and the orientation. For example, a phone at
     * 1920x1080 gets 60% by 90%, which is 1152x972; in portrait, 1080x1920 gets 972x1152. A type
     * matching none of the three listed values leaves the size at 0x0.
     */
    private void setScreenSizeForTextAlert(View popupView, String screenType, AlertDialog alert) {
        ViewGroup parent = (ViewGroup) popupView.getParent();
        // Removing the frame's padding lets the form fill the window size set below.
        parent.setPadding(0, 0, 0, 0);

        final int height = metrics.heightPixels;
        final int width = metrics.widthPixels;

        int alertWidth = 0;
        int alertHeight = 0;

        if (screenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
            if (width > height) {
                alertWidth = (int) (width * 0.60);
                alertHeight = (int) (height * 0.90);

            } else {
                alertWidth = (int) (width * 0.90);
                alertHeight = (int) (height * 0.60);
            }

        } else if (screenType.equalsIgnoreCase(getResources().getString(
                R.string.tablet7))) {

            if (width > height) {
                alertWidth = (int) (width * 0.50);
                alertHeight = (int) (height * 0.70);
            } else {
                alertWidth = (int) (width * 0.70);
                alertHeight = (int) (height * 0.50);
            }

        } else if (screenType.equalsIgnoreCase(getResources().getString(
                R.string.tablet10))) {

            if (width > height) {
                alertWidth = (int) (width * 0.40);
                alertHeight = (int) (height * 0.50);
            } else {
                alertWidth = (int) (width * 0.55);
                alertHeight = (int) (height * 0.40);
            }
        }
        alert.getWindow().setLayout(alertWidth, alertHeight);
    }

    /**
     * Closes the form and copies the five edited texts into the icon, empty strings included.
     */
    private void addPaletteAttributes(AlertDialog alert,
                                      EditText attributeNameValue,
                                      EditText attributeAreaNameValue,
                                      EditText attributeSizeValue,
                                      EditText attributeTypeValue,
                                      EditText attributeRemarksValue, PaletteIcon currentPaletteIcon) {

        alert.dismiss();

        String attributeNameText = attributeNameValue.getText().toString();
        String attributeAreaNameText = attributeAreaNameValue.getText()
                .toString();
        String attributeSizeText = attributeSizeValue.getText().toString();
        String attributeTypeText = attributeTypeValue.getText().toString();
        String attributeRemarksText = attributeRemarksValue.getText()
                .toString();

        currentPaletteIcon.setAttribName(attributeNameText);

        currentPaletteIcon.setAttribAreaName(attributeAreaNameText);

        currentPaletteIcon.setAttribSize(attributeSizeText);

        currentPaletteIcon.setAttribType(attributeTypeText);

        currentPaletteIcon.setAttribRemarks(attributeRemarksText);

    }

    /**
     * Hides the soft keyboard after the name dialog and after the attributes form close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Centres the camera on the chosen search result with the class's usual zoom 18 view.
     */
    @Override
    public void onPlaceSelected(Place place) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude)).zoom(18)
                .bearing(00).tilt(00).build();
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
    }

    @Override
    public void onError(Status status) {

    }

    @Override
    public void zipFileAsyncTaskCallBack(String sourcePath, Activity context) {

    }

    @Override
    public void alertFileUploadSucessfullMessageCallBack() {

    }

    @Override
    public void fileAsyncTaskCallBack(String[] wksSel, Activity context,
                                      String zipFilePath, ArrayList<String> fileList) {

    }

    @Override
    public void fileAsyncTaskCallBackFromMyWorks(String[] wksSel,
                                                 Activity context, String zipPath, ArrayList<String> fileList) {

    }

    /**
     * Writes the map's points to a LandXML 1.2 document in the project folder, named after the
     * folder plus a timestamp. Every .xml file already in that folder is deleted first, so only
     * the newest export remains. Returns the file, or null on any failure, which is only logged.
     */
    private File getExportPaletteGPSToXML(MapObject mapObject) {
        FileOutputStream fos = null;
        try {
            File[] FilePath = FileUtils.getListOfFilesinCurrentFolder(
                    new File(saveImageFilePath));

            /* Delete the previously exported xml files in this folder */
            if (FilePath != null && FilePath.length > 0) {
                for (File fileObj : FilePath) {
                    String mystring = fileObj.toString();

                    // The extension is the text after the last dot; a name without a dot yields
                    // the whole path string.
                    String extfile = mystring.substring(mystring
                            .lastIndexOf(".") + 1);
                    if (extfile.equals("xml") && fileObj.exists())
                        FileUtils.deleteFile(fileObj.toString());
                }
            }

            final Date curDate = new Date();
            final String curTime = new SimpleDateFormat("MM_dd_yyyy_ h_mm_ss")
                    .format(curDate);

            // create the temporary share folder
            File f = new File(Constants.TEMP_SHARE_FILE_STORAGE_PATH);
            boolean created;
            if (!f.exists()) {
                created = f.mkdirs();
            }

            PackageInfo pInfo = null;
            String version = "";
            try {
                pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                // The app's version name, prefixed with v, goes into the Version element; if the
                // lookup fails the element gets an empty name.
                version = "v" + pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String folderName = new File(saveImageFilePath).getName();
            File xmlDataFile = new File(saveImageFilePath + "/" + folderName + "_" + curTime + ".xml");
            fos = new FileOutputStream(xmlDataFile);
            XmlSerializer xmlSerializer = Xml.newSerializer();
            // The document is built in memory and written to the file in one go at the end.
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "LandXML");
            xmlSerializer.attribute("", "xmlns", "http://www.landxml.org/schema/LandXML-1.2");
            xmlSerializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.attribute("", "xsi:schemaLocation", "http://www.landxml.org/schema/LandXML-1.2 http://www.landxml.org/schema/LandXML-1.2/LandXML-1.2.xsd");
            xmlSerializer.attribute("", "date", "2015-08-18");
            xmlSerializer.attribute("", "time", "11:34:08");
            xmlSerializer.attribute("", "version", "1.2");
            xmlSerializer.attribute("", "language", "English");
            xmlSerializer.attribute("", "readOnly", "false");
            xmlSerializer.text("\n");
            xmlSerializer.startTag(null, "Units");
            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Imperial");
            xmlSerializer.attribute("", "areaUnit", "squareFoot");
            xmlSerializer.attribute("", "linearUnit", "foot");
            xmlSerializer.attribute("", "volumeUnit", "cubicYard");
            xmlSerializer.attribute("", "temperatureUnit", "fahrenheit");
            xmlSerializer.attribute("", "pressureUnit", "inchHG");
            xmlSerializer.attribute("", "diameterUnit", "inch");
            xmlSerializer.attribute("", "angularUnit", "decimal degrees");
            xmlSerializer.attribute("", "directionUnit", "decimal degrees");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Imperial");
            xmlSerializer.text("\n");
            xmlSerializer.endTag(null, "Units");

            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Project");
            xmlSerializer.attribute("", "name", "Drawing1.dwg");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Project");

            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Application");
            xmlSerializer.attribute("", "name", "AutoCAD Civil 3D");
            xmlSerializer.attribute("", "desc", "Civil 3D");
            xmlSerializer.attribute("", "manufacturer", "Autodesk, Inc.");
            xmlSerializer.attribute("", "version", "2014");
            xmlSerializer.attribute("", "manufacturerURL", "www.autodesk.com/civil");
            xmlSerializer.attribute("", "timeStamp", "2015-08-18T11:34:08");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Application");


            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Version");
            xmlSerializer.attribute("", "name", version);
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Version");
            xmlSerializer.startTag("", "TimeStamp");
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss");
            xmlSerializer.attribute("", "timeStamp", sdf.format(new Date()));
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "TimeStamp");

            xmlSerializer.startTag(null, "CgPoints");
            // Point ids run from 1, icons first and recordings after: two icons and one recording
            // get 1, 2 and 3.
            int pointId = 0;
            for (PaletteIcon paletteIcon : mapObject.getPaletteIcons()) {
                pointId++;
                MyWorksRecyclerViewAdapter.writeGPSCoOrdinates(xmlSerializer, paletteIcon, null, pointId);
            }
            for (AudioVideoObject paletteIcon : mapObject.getAudioVideoObjects()) {
                pointId++;
                MyWorksRecyclerViewAdapter.writeGPSCoOrdinates(xmlSerializer, null, paletteIcon, pointId);
            }

            xmlSerializer.text("\n");
            xmlSerializer.endTag(null, "CgPoints");

            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "LandXML");
            xmlSerializer.endDocument();
            xmlSerializer.flush();
            final String dataWrite = writer.toString();
            Logger.d("xml", " " + dataWrite);
            fos.write(dataWrite.getBytes());
            fos.close();
            if (xmlDataFile.exists()) {
                return xmlDataFile;
            }


        } catch (Exception e) {
            Logger.e(TAG, "exception occured", e);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                Logger.e(TAG, "exception occured", e);
            }
        }

        return null;

    }

    /**
     * Converts the current rotation into the matching fixed orientation and requests it. The
     * natural orientation is inferred from rotation and size: a screen taller than wide at
     * rotation 0 or 180, or wider than tall at 90 or 270, is naturally portrait. Example: a phone
     * held sideways reports rotation 90 with width greater than height, so it locks to LANDSCAPE.
     */
    private int lockOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int height;
        int width;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        Logger.d(TAG, " rotation " + rotation + " height " + height + " width " + width);
// if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
                        width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Logger.e(TAG, "Unknown screen orientation. Defaulting to " + "portrait.");
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
// if the device's natural orientation is landscape or if the device
// is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default:
                    Logger.e(TAG, "Unknown screen orientation. Defaulting to " + "landscape.");
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        setRequestedOrientation(orientation);
        this.orientation = getRequestedOrientation();

        return orientation;
    }

    /**
     * Builds a snapshot of what is on the map. Lines are rebuilt from the on-screen polylines,
     * while icons and recordings go into new lists holding the same objects, so later edits to an
     * icon's fields also show in earlier snapshots.
     */
    @NonNull
    private MapObject getMapObject() {
        MapObject mapObject = new MapObject();
        mapObject.setPolylineOptionses(getPolyLineOptionsList());
        mapObject.setPaletteIcons(getPaletteIconArrayList());
        mapObject.setAudioVideoObjects(getAudioVideoObjectArrayList());
        return mapObject;
    }

    @NonNull
    private ArrayList<AudioVideoObject> getAudioVideoObjectArrayList() {
        ArrayList<AudioVideoObject> videoObjectArrayList = new ArrayList<>();
        videoObjectArrayList.addAll(audioVideoObjectArrayList);
        return videoObjectArrayList;    }

    @NonNull
    private ArrayList<PaletteIcon> getPaletteIconArrayList() {
        ArrayList<PaletteIcon> paletteIcons = new ArrayList<>();
        paletteIcons.addAll(paletteIconArrayList);
        return paletteIcons;
    }

    /**
     * Only vertex markers record a start position; icons and recordings are handled when they are
     * dropped.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        Object tag = marker.getTag();
        if (tag instanceof PolyLineMarkerBinder) {
            // Store point that's being dragged
            initPositioLtLng = ((PolyLineMarkerBinder) tag).latLng;
            Toast toast = Toast.makeText(MapsActivity.this, "Start Dragging", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        Object tag = marker.getTag();
        if (tag instanceof PolyLineMarkerBinder) {
            PolyLineMarkerBinder polylineMarker = (PolyLineMarkerBinder) tag;
            LatLng vertex = polylineMarker.latLng;
            List<LatLng> points = polylineMarker.polyLine.getPoints();
            if (initPositioLtLng != null) {
                int index = points.indexOf(initPositioLtLng);
                boolean removed = points.remove(initPositioLtLng);
                if (removed) {
                    points.add(index, marker.getPosition());
                    initPositioLtLng = marker.getPosition();
                }
            }
            polylineMarker.polyLine.setPoints(points);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        initPositioLtLng = null;
        Object tag = marker.getTag();
        // A dragged icon or recording keeps the position it was dropped at.
        if (tag instanceof PaletteIcon) {
            ((PaletteIcon) tag).setLatitude(marker.getPosition().latitude + "");
            ((PaletteIcon) tag).setLongitude(marker.getPosition().longitude + "");
        } else if (tag instanceof AudioVideoObject) {
            ((AudioVideoObject) tag).setLatitude(marker.getPosition().latitude + "");
            ((AudioVideoObject) tag).setLongitude(marker.getPosition().longitude + "");
        } else {
            setLineVertexMarkers();
        }
        addUndo();
    }

    @Override
    public void onUndoStackChanged(Stack<MapObject> undoStack) {
        // Enabled ibUndo button if size is > 0;
        boolean showUndo = undoStack.size() > 0;
        showUndoSize(undoStack.size());
        showUndo(showUndo);
    }

    /**
     * The label becomes visible on the first change and stays visible, even at 0.
     */
    private void showUndoSize(int size) {
        TextView tvUndoSize = (TextView) findViewById(R.id.tv_undoStackSize);
        tvUndoSize.setVisibility(View.VISIBLE);
        String ss = String.format(Locale.ENGLISH, "Undo: %d", size);
        tvUndoSize.setText(ss);
    }

    private void showRedoSize(int size) {
        TextView tvRedoSize = (TextView) findViewById(R.id.tv_redoStackSize);
        tvRedoSize.setVisibility(View.VISIBLE);
        String ss = String.format(Locale.ENGLISH, "Redo: %d", size);
        tvRedoSize.setText(ss);
    }


    @Override
    public void onRedoStackChanged(Stack<MapObject> redoStack) {
        // Enabled ibRedo button if size is > 0;
        boolean showRedo = redoStack.size() > 0;
        showRedoSize(redoStack.size());
        showRedo(showRedo);
    }

    /**
     * Tag of a vertex marker: the line it reshapes and the vertex position at the moment the
     * marker was made. Inner, non-static class, so each instance also refers to the activity.
     */
    public class PolyLineMarkerBinder {
        public Polyline polyLine;
        public LatLng latLng;

        public PolyLineMarkerBinder(Polyline polyLine, LatLng latLng) {
            this.polyLine = polyLine;
            this.latLng = latLng;
        }
    }


    /**
     * Rebuilds options from each on-screen line's points, color and width, so snapshots and saves
     * include drags and vertex removals that changed only the Polyline. Clickability is not
     * stored; the loaders set it again.
     */
    private ArrayList<PolylineOptions> getPolyLineOptionsList() {
        ArrayList<PolylineOptions> polylineOptionsArrayList = new ArrayList<PolylineOptions>();
        if (polylineArrayList != null) {
            for (Polyline polyline : polylineArrayList) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.addAll(polyline.getPoints());
                polylineOptions.color(polyline.getColor());
                polylineOptions.width(polyline.getWidth());
                polylineOptionsArrayList.add(polylineOptions);
            }
        }
        return polylineOptionsArrayList;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    /**
     * Saves the map into saveImageFilePath off the main thread. It takes three Booleans: exit
     * after saving, share, and background flag. onPostExecute acts on the first.
     */
    class SaveTask extends AsyncTask<Boolean, Boolean, Boolean> {
        private ProgressDialog pdialog;
        private ArrayList<PolylineOptions> polyLineOptionsList;
        private ArrayList<PaletteIcon> savedPaletteIcons;
        private ArrayList<AudioVideoObject> savedAudioVideoObjects;
        /**
         * Filled from the execute arguments at the start of doInBackground.
         */
        boolean isBackButtonPressed, isShareButtonPressed, isImageBackGroundActivity;

        protected void onPreExecute() {

            pdialog = new ProgressDialog(MapsActivity.this);
            pdialog.setMessage("Please wait...");

            // The line options and copies of the icon and recording lists are collected here,
            // before doInBackground starts, because map objects and these lists are read and
            // changed on the main thread.
            polyLineOptionsList = getPolyLineOptionsList();
            savedPaletteIcons = getPaletteIconArrayList();
            savedAudioVideoObjects = getAudioVideoObjectArrayList();


            if (isBackButtonPressed && isShareButtonPressed) {
                pdialog.show();
            }
            super.onPreExecute();
        }

        protected void onPostExecute(Boolean param) {
            // Marks the changes as saved in preferences and clears shouldSaveChanges, so an
            // exit-after-save call to onBackPressed now closes without asking again.
            PrefUtils.setChangesSaved(MapsActivity.this, true);
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
            super.onPostExecute(param);
            shouldSaveChanges = false;
            if (isBackButtonPressed) {
                onBackPressed();
            }

        }

        @Override
        protected Boolean doInBackground(Boolean... i) {
            try {
                isBackButtonPressed = i[0];
                isShareButtonPressed = i[1];
                isImageBackGroundActivity = i[2];
                movePaletteFilesToProjectFolder(savedPaletteIcons);
                moveAVObjectFilesToProjectFolder(savedAudioVideoObjects);
                MapObject mapObject = new MapObject();
                mapObject.setPolylineOptionses(polyLineOptionsList);
                mapObject.setPaletteIcons(savedPaletteIcons);
                mapObject.setAudioVideoObjects(savedAudioVideoObjects);
                String jsonString = AppUtils.convertToJsonString(mapObject);
                Log.e(TAG, "onClick: " + jsonString);
                // The project folder is created here on the first save.
                File f = new File(saveImageFilePath);
                if (!f.exists()) {
                    boolean mkdirs = f.mkdirs();
                }
                File f1 = new File(f, "resource_layout" + ".json");
                try {
                    FileWriter out = new FileWriter(f1);
                    try {
                        out.write(jsonString);
                    } finally {
                        out.close();
                    }
                } catch (FileNotFoundException e1) {
                    Log.e(TAG, "doInBackground: " + e1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                getExportPaletteGPSToXML(mapObject);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            return true;
        }

        /**
         * Files whose path already contains the project path stay where they are; any other file
         * is moved, and the recording is pointed at its new path.
         */
        private void moveAVObjectFilesToProjectFolder(ArrayList<AudioVideoObject> audioVideoObjects) {
            for (AudioVideoObject audioVideoObject : audioVideoObjects) {
                String fileName = audioVideoObject.getFileName();
                File file = new File(fileName);
                if (file.isFile() && !file.getAbsolutePath().contains(saveImageFilePath)) {
                    File movedFile = moveFileToProjectPath(file, saveImageFilePath);
                    audioVideoObject.setFileName(movedFile.getAbsolutePath());
                }
            }
        }

        /**
         * Applies the same move to each icon's audio, video and image lists, rebuilding each list
         * with the new paths in the same order. Empty lists are left alone, and paths to missing
         * files are kept unchanged.
         */
        private void movePaletteFilesToProjectFolder(ArrayList<PaletteIcon> paletteIcons) {

            for (PaletteIcon paletteIcon : paletteIcons) {
                ArrayList<String> newTempAudioUris = new ArrayList<String>();
                ArrayList<String> newTempVideoUris = new ArrayList<String>();
                ArrayList<String> tempImageUris = new ArrayList<String>();
                ArrayList<String> audioUris = paletteIcon.getAudioUris();
                if (audioUris.size() > 0) {
                    for (String audioUri : audioUris) {
                        File file = new File(audioUri);
                        if (file.exists() && !file.getAbsolutePath().contains(saveImageFilePath)) {
                            File currentAudioFile = moveFileToProjectPath(file, saveImageFilePath);
                            newTempAudioUris.add(currentAudioFile.getAbsolutePath());
                        } else {
                            newTempAudioUris.add(audioUri);
                        }
                    }
                    paletteIcon.setAudioUris(newTempAudioUris);

                }
                ArrayList<String> videoUris = paletteIcon.getVideoUris();
                if (videoUris.size() > 0) {
                    for (String videoUri : videoUris) {
                        File file = new File(videoUri);
                        if (file.exists() && !file.getAbsolutePath().contains(saveImageFilePath)) {
                            File currentVideoFile = moveFileToProjectPath(file, saveImageFilePath);
                            newTempVideoUris.add(currentVideoFile.getAbsolutePath());
                        } else {
                            newTempVideoUris.add(videoUri);
                        }
                    }
                    paletteIcon.setVideoUris(newTempVideoUris);
                }
                ArrayList<String> imageUris = paletteIcon.getImageUris();
                if (imageUris.size() > 0) {
                    for (String imageUri : imageUris) {
                        File file = new File(imageUri);
                        if (file.exists() && !file.getAbsolutePath().contains(saveImageFilePath)) {
                            File currentImageFile = moveFileToProjectPath(file, saveImageFilePath);
                            tempImageUris.add(currentImageFile.getAbsolutePath());
                        } else {
                            tempImageUris.add(imageUri);
                        }
                    }
                    paletteIcon.setImages(tempImageUris);
                }
            }
        }

        /**
         * Moves a file with File.renameTo into the folder under the same name, for example
         * /x/a.jpg to <project>/a.jpg. When renameTo returns false the original file is returned,
         * so the stored path still names an existing file.
         */
        @NonNull
        private File moveFileToProjectPath(File file, String saveImageFilePath) {
            String fName = file.getName();
            File currentAudioFile = new File(saveImageFilePath, fName);
            if (!file.renameTo(currentAudioFile)) {
                currentAudioFile = file;

            }
            return currentAudioFile;
        }
    }
}
