/*
 * Robolectric tests of the map editor, driving the GoogleMap of its SupportMapFragment through
 * MapTouch, which taps, drags, offsets and reads markers, polylines, map type and camera target.
 * setUp grants fine location, stores the project folder in the preference file, enables GPS with a
 * last known fix and creates an "@Sites" folder under My Works. The helpers chain: open() builds
 * and idles, newMap() gets past the naming dialog, pickFirstIcon() answers the palette chooser a
 * tap opens, and enterAttributes() confirms the attributes dialog. Each helper idles the main
 * looper after its clicks, so dialogs and fragments exist before the next step looks for them.
 */
package com.selvatec.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapTouch;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.views.ShapeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Set in setUp; the screenshot test expects its image files here.
     */
    private File project;

    @Before
    public void setUp() {
        // Saves run to the end before the test looks at their files.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppStorage.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        project = new File(Constants.APP_FILE_STORAGE_PATH, "ProjectFolder");
        project.mkdirs();
        // Written straight into the preference file, under the same file name that the GNSS test
        // below uses for the location type.
        app.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit()
                .putString("PROJECT_FOLDER", project.getAbsolutePath()).commit();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and holds this fix; the locate-me test expects the camera to
        // move to exactly these coordinates.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The naming dialog's folder spinner lists this folder as "Sites", at position 1.
        new File(Constants.MY_WORKS_STORAGE_PATH, "@Sites").mkdirs();
    }

    /** Messages close themselves from a thread later; closed now, that later close does nothing. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Runs whatever the dismissals posted before the next test starts.
        shadowOf(getMainLooper()).idle();
    }

    private MapsActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; idling then runs posted
        // work, such as showing the naming dialog.
        ActivityController<MapsActivity> c = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return c.get();
    }

    private GoogleMap map(MapsActivity activity) {
        // The map of the fragment at R.id.map, as MapTouch hands it out.
        return MapTouch.of((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map));
    }


    /** A new map named through its naming dialog, directly under My Works. */
    private MapsActivity newMap(String name) {
        // An intent without a saved-work folder starts a new map, which opens with its naming
        // dialog.
        MapsActivity activity = open(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.imageName)).setText(name);
        dialog.findViewById(R.id.textViewOk).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Picks the first icon of the palette chooser the map opened. */
    private static void pickFirstIcon(MapsActivity activity) {
        // The chooser is the DialogFragment with tag "dialog"; its RecyclerView is measured at
        // exactly 480x800 and laid out, so it creates item views to click.
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = find(chooser.getView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The first ShapeView found depth-first is the first icon in the list.
        find(list, ShapeView.class).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search: the view itself is returned if it has the type, otherwise
     * each child in order; null when no view in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the attributes dialog's name and presses OK. */
    private static void enterAttributes(String name) {
        // The latest dialog is taken to be the attributes dialog opened by the last step.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.attributeNameValue)).setText(name);
        dialog.findViewById(R.id.tvAtnTOk).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A new map asks for its name and My Works folder; bad names keep the dialog open. */
    @Test
    public void newMapIsNamedAndSavedInTheChosenFolder() {
        MapsActivity activity = open(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.imageName);
        Spinner folders = dialog.findViewById(R.id.projectsSpinner);
        // Position 1 is the "@Sites" folder created in setUp, shown without its "@".
        folders.setSelection(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("Sites", folders.getSelectedItem());

        // The checks are met one at a time: an empty name, then a name with "/", then a name whose
        // folder already exists, each setting its own error on the field.
        dialog.findViewById(R.id.textViewOk).performClick();
        assertEquals(activity.getString(R.string.empty_file_name), name.getError().toString());
        name.setText("a/b");
        dialog.findViewById(R.id.textViewOk).performClick();
        assertEquals(activity.getString(R.string.invalid_file_name), name.getError().toString());
        // Made here so "Taken" already exists in the chosen folder.
        new File(Constants.MY_WORKS_STORAGE_PATH, "@Sites/Taken").mkdirs();
        name.setText("Taken");
        dialog.findViewById(R.id.textViewOk).performClick();
        assertEquals(activity.getString(R.string.file_name_exists), name.getError().toString());

        // Spaces and parentheses are accepted, and the dialog closes.
        name.setText("Site 1 (north)");
        dialog.findViewById(R.id.textViewOk).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The new map's layout file is written at once, inside the chosen folder.
        assertTrue(new File(Constants.MY_WORKS_STORAGE_PATH, "@Sites/Site 1 (north)/resource_layout.json").isFile());
    }

    /** A tap on the map opens the chooser; the picked icon lands there with its attributes; a GPS fix places one too. */
    @Test
    public void iconsArePlacedByTapAndByGpsFix() {
        MapsActivity activity = newMap("Icons");
        GoogleMap map = map(activity);
        // A point 40, 40 away from the map's centre in MapTouch's offset; the first tap on an
        // empty spot opens the chooser.
        LatLng tapped = MapTouch.offset(map, 40, 40);
        MapTouch.tap(map, tapped);
        pickFirstIcon(activity);
        enterAttributes("Pole 7");
        Marker marker = MapTouch.markers(map).get(0);
        // The marker's tag is the PaletteIcon that holds the attributes.
        PaletteIcon icon = (PaletteIcon) marker.getTag();
        assertEquals(tapped, marker.getPosition());
        assertEquals("Pole 7", icon.getAttribName());

        // The GNSS setting: its fixes come from the GPS provider.
        activity.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit()
                .putString("CURRENT_LOCATION_TYPE", Constants.LOCATION_TYPE_GNSS).commit();
        // With GNSS chosen, the fetch button waits for a GPS fix; the simulated fix opens the
        // chooser, and the icon lands at the fix, as the second marker.
        activity.findViewById(R.id.btn_Fetch_GPS).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        pickFirstIcon(activity);
        enterAttributes("Fix");
        assertEquals(new LatLng(12.5, 77.25), MapTouch.markers(map).get(1).getPosition());

        // A capture closed before its fix stops listening, so a later fix opens no chooser.
        activity.findViewById(R.id.btn_Fetch_GPS).performClick();
        // Cancelling the capture dialog ends the capture before any fix arrives.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(getMainLooper()).idle();
        // Taken before the next fix; assertSame then shows that no new chooser replaced it, and
        // holds even if both are null.
        Fragment chooser = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        shadowOf(lm).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        assertSame(chooser, activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    private static LatLng between(LatLng a, LatLng b) {
        // Plain averages, e.g. (10, 20) and (12, 24) give (11, 22); the midpoint of two vertices
        // lies on the segment between them, so a tap there selects the line.
        return new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
    }

    /** Draw a line, drag and remove a vertex, edit an icon, delete the line, clear the map. */
    @Test
    public void linesAndIconsAreEditedDeletedAndCleared() {
        MapsActivity activity = newMap("Edits");
        GoogleMap map = map(activity);
        // Three points in a row, 80 apart, around the centre.
        LatLng a = MapTouch.offset(map, -80, 0), b = MapTouch.offset(map, 0, 0), c = MapTouch.offset(map, 80, 0);
        // The line button toggles drawing: on before the taps, off after them; each tap adds a
        // vertex.
        activity.findViewById(R.id.btn_line).performClick();
        MapTouch.tap(map, a);
        MapTouch.tap(map, b);
        MapTouch.tap(map, c);
        activity.findViewById(R.id.btn_line).performClick();
        Polyline line = MapTouch.polylines(map).get(0);
        assertEquals(Arrays.asList(a, b, c), line.getPoints());

        MapTouch.tap(map, between(a, b));
        // A selected line shows the delete button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());
        LatLng moved = MapTouch.offset(map, 80, 60);
        // Dragging the last vertex replaces it in place: [a, b, c] becomes [a, b, moved].
        MapTouch.drag(map, c, moved);
        assertEquals(Arrays.asList(a, b, moved), line.getPoints());
        // Tapping vertex b selects it, and removing it leaves [a, moved].
        MapTouch.tap(map, b);
        activity.findViewById(R.id.ib_remove_vertex).performClick();
        assertEquals(Arrays.asList(a, moved), line.getPoints());

        LatLng spot = MapTouch.offset(map, -120, -100);
        MapTouch.tap(map, spot);
        pickFirstIcon(activity);
        enterAttributes("Old");
        // The second tap on the icon's spot selects the icon instead of opening a chooser.
        MapTouch.tap(map, spot);
        activity.findViewById(R.id.btn_attributes).performClick();
        shadowOf(getMainLooper()).idle();
        enterAttributes("New");
        PaletteIcon icon = (PaletteIcon) MapTouch.markers(map).get(0).getTag();
        assertEquals("New", icon.getAttribName());
        LatLng dropped = MapTouch.offset(map, -120, -40);
        MapTouch.drag(map, spot, dropped);
        // The icon keeps its latitude as a string, so it is parsed and compared with a tolerance
        // of 1e-6.
        assertEquals(dropped.latitude, Double.parseDouble(icon.getLatitude()), 1e-6);

        // The line now runs from a to moved, so their midpoint selects it.
        MapTouch.tap(map, between(a, moved));
        activity.findViewById(R.id.btn_delete).performClick();
        assertTrue(MapTouch.polylines(map).isEmpty());

        activity.findViewById(R.id.btn_clear_all).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(MapTouch.markers(map).isEmpty());
    }

    /** Each vertex is an undo step; undo and redo walk back and forth through them. */
    @Test
    public void undoAndRedoWalkThroughSeveralSteps() {
        MapsActivity activity = newMap("Undo");
        GoogleMap map = map(activity);
        LatLng a = MapTouch.offset(map, -80, 0), b = MapTouch.offset(map, 0, 0), c = MapTouch.offset(map, 80, 0);
        activity.findViewById(R.id.btn_line).performClick();
        MapTouch.tap(map, a);
        MapTouch.tap(map, b);
        MapTouch.tap(map, c);
        activity.findViewById(R.id.btn_line).performClick();
        TextView undoCount = activity.findViewById(R.id.tv_undoStackSize);
        // Three taps make three undo steps.
        assertEquals("Undo: 3", undoCount.getText().toString());

        activity.findViewById(R.id.ib_undo).performClick();
        // One undo drops the last vertex, c.
        assertEquals(Arrays.asList(a, b), MapTouch.polylines(map).get(0).getPoints());
        activity.findViewById(R.id.ib_undo).performClick();
        activity.findViewById(R.id.ib_undo).performClick();
        assertTrue(MapTouch.polylines(map).isEmpty());
        // After three undos the line is gone and the undo button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ib_undo).getVisibility());

        activity.findViewById(R.id.ib_redo).performClick();
        activity.findViewById(R.id.ib_redo).performClick();
        assertEquals(Arrays.asList(a, b), MapTouch.polylines(map).get(0).getPoints());
        // Two of the three steps are redone, so one redo remains.
        assertEquals("Redo: 1", ((TextView) activity.findViewById(R.id.tv_redoStackSize)).getText().toString());
    }

    /** Save writes the layout and the LandXML points; reopening shows the same icons and lines. */
    @Test
    public void savedMapReopensWithItsIconsAndLines() {
        MapsActivity activity = newMap("Saved");
        GoogleMap map = map(activity);
        LatLng spot = MapTouch.offset(map, -120, -100);
        MapTouch.tap(map, spot);
        pickFirstIcon(activity);
        enterAttributes("Pole 9");
        LatLng a = MapTouch.offset(map, -80, 0), b = MapTouch.offset(map, 80, 60);
        activity.findViewById(R.id.btn_line).performClick();
        MapTouch.tap(map, a);
        MapTouch.tap(map, b);
        activity.findViewById(R.id.btn_line).performClick();
        // newMap names it "Saved" under My Works, so the save writes into that folder.
        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(getMainLooper()).idle();
        File folder = new File(Constants.MY_WORKS_STORAGE_PATH, "Saved");
        assertTrue(new File(folder, "resource_layout.json").isFile());
        // Exactly one .xml file, the LandXML export.
        assertEquals(1, folder.list((dir, name) -> name.endsWith(".xml")).length);
        activity.finish();

        // The extra points the activity at the saved folder, so it loads that work instead of
        // asking for a name.
        MapsActivity reopened = open(new Intent().putExtra("INTENT_CURRENT_SAVED_WORK_FOLDER_URI", folder.getAbsolutePath()));
        GoogleMap again = map(reopened);
        Marker icon = MapTouch.markers(again).get(0);
        // Positions come back exactly equal, not just close.
        assertEquals(spot, icon.getPosition());
        assertEquals("Pole 9", ((PaletteIcon) icon.getTag()).getAttribName());
        assertEquals(Arrays.asList(a, b), MapTouch.polylines(again).get(0).getPoints());
    }

    /** The map type cycles, a "latitude,longitude" search moves there, locate-me comes back. */
    @Test
    public void mapTypeSearchAndCurrentLocation() {
        MapsActivity activity = newMap("Find");
        GoogleMap map = map(activity);
        activity.findViewById(R.id.btn_mapType).performClick();
        // Two presses give NORMAL, then SATELLITE.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, MapTouch.mapType(map));
        activity.findViewById(R.id.btn_mapType).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, MapTouch.mapType(map));

        // The autocomplete fragment's view is an EditText here; a "latitude,longitude" text with
        // the search action moves the camera to that point.
        EditText search = (EditText) activity.getFragmentManager().findFragmentById(R.id.autocomplete_fragment).getView();
        search.setText("10.5,76.25");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(new LatLng(10.5, 76.25), MapTouch.target(map));

        activity.findViewById(R.id.btn_locateMe).performClick();
        // Locate-me moves the camera to the last known fix set in setUp.
        assertEquals(new LatLng(12.9716, 77.5946), MapTouch.target(map));
    }

    /** A screenshot of the map lands in the project folder and the screenshot gallery lists it. */
    @Test
    public void screenshotGoesToTheProjectFolderAndTheGallery() {
        MapsActivity activity = newMap("Shot");
        activity.findViewById(R.id.btn_sshot).performClick();
        shadowOf(getMainLooper()).idle();
        // Screenshots are named Map_Img_…jpg and land in the project folder, not in the work's
        // folder.
        String[] shots = project.list((dir, name) -> name.startsWith("Map_Img_") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);

        activity.findViewById(R.id.btn_sShot_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The gallery opens from the intent the map started, and its grid counts one image.
        ScreenShotsActivity screen = Robolectric.buildActivity(ScreenShotsActivity.class, gallery).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = find(screen.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Plays the recorder as the map starts it: record, the device writes the file, stop, back. */
    private static Intent record(Intent start) throws IOException, InterruptedException {
        // Recordings are named by the second (VR-yyyy-MM-dd-HH-mm-ss), as no user makes two in one.
        Thread.sleep(1000);
        // Built from the map's own intent; start and stop are pressed in order, and back returns
        // the result to the map.
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, start).setup().get();
        recorder.findViewById(R.id.startVRBtn).performClick();
        // The test creates the file at the recorder's path itself, so the result names a file that
        // exists.
        new File(recorder.mAudioVideoFileName).createNewFile();
        recorder.findViewById(R.id.stopVRBtn).performClick();
        recorder.onBackPressed();
        return shadowOf(recorder).getResultIntent();
    }

    private static void choose(MapsActivity activity, int button) {
        // The multimedia dialog's positive button takes a photo and its negative button records
        // audio.
        activity.findViewById(R.id.btn_multimedia).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A photo and a recording go to the selected icon; a free recording is placed by a tap and plays. */
    @Test
    public void mediaIsAttachedToIconsOrPlacedOnTheMap() throws IOException, InterruptedException {
        MapsActivity activity = newMap("Media");
        GoogleMap map = map(activity);
        LatLng spot = MapTouch.offset(map, -120, -100);
        // The first tap places an icon through the chooser; the second selects it, so media
        // attaches to it.
        MapTouch.tap(map, spot);
        pickFirstIcon(activity);
        enterAttributes("Tap 1");
        MapTouch.tap(map, spot);
        PaletteIcon icon = (PaletteIcon) MapTouch.markers(map).get(0).getTag();

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registering a camera lets the capture intent resolve; its empty result adds one image
        // URI to the selected icon.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choose(activity, AlertDialog.BUTTON_POSITIVE);
        Intent photo = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(photo, Activity.RESULT_OK, new Intent());
        assertEquals(1, icon.getImageUris().size());

        choose(activity, AlertDialog.BUTTON_NEGATIVE);
        Intent start = shadowOf(activity).getNextStartedActivity();
        Intent recorded = record(start);
        shadowOf(activity).receiveResult(start, Activity.RESULT_OK, recorded);
        // The icon's audio list holds just the file name the recorder returned, and the play
        // button appears.
        assertEquals(Arrays.asList(recorded.getStringExtra("recordedFileName")), icon.getAudioUris());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_play).getVisibility());

        MapTouch.tap(map, MapTouch.offset(map, 100, -40));
        choose(activity, AlertDialog.BUTTON_NEGATIVE);
        start = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(start, Activity.RESULT_OK, record(start));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LatLng place = MapTouch.offset(map, 60, 40);
        // The tap runs under a locale that writes decimals with a comma, and placing must still
        // work; the default goes back to US afterwards.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        MapTouch.tap(map, place);
        Locale.setDefault(Locale.US);
        Marker audio = MapTouch.markers(map).get(1);
        assertTrue(audio.getTag() instanceof AudioVideoObject);
        MapTouch.tap(map, audio.getPosition());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());

        // A recording whose placing is cancelled is dropped: the next tap places nothing.
        MapTouch.tap(map, MapTouch.offset(map, 100, -40));
        choose(activity, AlertDialog.BUTTON_NEGATIVE);
        start = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(start, Activity.RESULT_OK, record(start));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        MapTouch.tap(map, MapTouch.offset(map, -60, 80));
        // Still only the icon and the first recording.
        assertEquals(2, MapTouch.markers(map).size());
    }

    /** Leaving with unsaved changes asks; "Save and Exit" saves, then leaves. */
    @Test
    public void backWithUnsavedChangesAsksThenSavesAndExits() throws IOException {
        MapsActivity activity = newMap("Leave");
        GoogleMap map = map(activity);
        LatLng spot = MapTouch.offset(map, -120, -100);
        MapTouch.tap(map, spot);
        pickFirstIcon(activity);
        enterAttributes("Gone");
        MapTouch.tap(map, spot);
        // Placing and then deleting an icon leaves unsaved changes, although the map is empty
        // again.
        activity.findViewById(R.id.btn_delete).performClick();

        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit without saving?", shadowOf(ask).getMessage().toString());
        // The question stops the exit until it is answered.
        assertFalse(activity.isFinishing());
        // The positive button is "Save and Exit".
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        String saved = new String(Files.readAllBytes(new File(Constants.MY_WORKS_STORAGE_PATH, "Leave/resource_layout.json").toPath()));
        // The saved layout was written after the delete, so it no longer names the icon.
        assertFalse(saved, saved.contains("Gone"));
    }
}
