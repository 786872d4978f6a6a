/*
 * Covers the Home tab tiles of MainActivity. setUp marks the app as on first run and selects Home
 * through the static tab id before each test builds the activity. One test grants camera and
 * location, installs a fake camera app and turns on GPS, then taps each tile and checks the
 * activity it starts. Where a tile waits for a result, the test feeds one back with receiveResult.
 * The other test grants nothing and follows the permission request and then the dialog that leads
 * to the app's settings.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.selvatec.R;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.activities.MainActivity;
import com.selvatec.activities.MapsActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The Home tab's tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The Robolectric application, set again in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefUtils.setFirstTime(app, true);
        Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_HOME_ID;
    }

    /**
     * Clicks a view and runs the main looper, so any dialog or activity start posted by the click
     * has happened before the caller checks.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesStartTheirScreens() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // A made-up camera activity that answers ACTION_IMAGE_CAPTURE. Its filter needs
        // CATEGORY_DEFAULT, because implicit intents sent with startActivity only match filters
        // that carry that category.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The GPS provider is reported as enabled before the activity is created.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The default project folder is made on first use.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "walkout/ProjectFolder").isDirectory());

        tap(activity, R.id.ivTakePicture);
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // The camera result carries no data intent; RESULT_OK alone leads on to
        // ImageBackgroundActivity.
        shadow.receiveResult(photo.intent, Activity.RESULT_OK, null);
        assertEquals(ImageBackgroundActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        tap(activity, R.id.freshGridImageView);
        assertEquals(GraphViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The picked file is never created on disk; only its path travels through the intents.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        tap(activity, R.id.systemGalleryImageView);
        // The gallery pick returns a file Uri, and its absolute path reaches the annotation screen
        // in INTENT_FULL_IMAGE_URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent annotate = shadow.getNextStartedActivity();
        assertEquals(ImageBackgroundActivity.class.getName(), annotate.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), annotate.getStringExtra("INTENT_FULL_IMAGE_URI"));

        tap(activity, R.id.mapScreenshotImageView);
        assertEquals(MapsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        tap(activity, R.id.ivOpenPdf);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The PDF picker is started with request code 9, and its result is read from the
        // result_file_path extra.
        assertEquals(9, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("result_file_path", "/sdcard/plan.pdf"));
        assertEquals("/sdcard/plan.pdf", activity.pdfPath);
        // Receiving the PDF stores its path in pdfPath and sets the static current tab id to
        // Gallery.
        assertEquals(Constants.VIEW_PAGER_GALLERY_ID, Constants.VIEW_PAGER_CURRENT_ID);
    }

    @Test
    public void refusedPermissionOffersTheSettings() {
        // No permissions are granted in this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first tap asks for the permission.
        tap(activity, R.id.ivTakePicture);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes any activity started for result off the queue, so the check at the end sees only
        // the one started from the dialog.
        shadowOf(activity).getNextStartedActivityForResult();

        // Refused for good: the next tap leads to the app's settings.
        tap(activity, R.id.ivTakePicture);
        // On the later tap a dialog is shown instead, and its negative button starts the app
        // details settings screen for result.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
