/*
 * Home screen that routes the user to camera capture, a drawing canvas, the system gallery, a map
 * screen or a PDF picker. Each button first logs an event through Utils, then checks that a
 * project folder is configured, setting a default one instead of proceeding when it is not, then
 * checks the needed runtime permission before launching. Camera and gallery results come back
 * through onActivityResult under request codes 0 and 1 and are handed to ActivityHelper. The
 * camera output file is kept in imageFile and saved in instance state so onActivityResult can
 * still find it after the fragment is recreated.
 */
package com.selvatec.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.MapsActivity;
import com.selvatec.activities.helper.ActivityHelper;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.helper.GPSTrackerHelper;
import com.selvatec.util.DialogUtils;
import com.selvatec.util.PermissionUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.Utils;
import com.selvatec.util.log.Logger;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class SelvatecHomeFragment extends Fragment {

    /**
     * Target file of the current camera capture, set by processCameraIntent and read in
     * onActivityResult; it is null until a capture starts unless restored from saved state.
     */
    File imageFile;
    Context context = getActivity();
    /**
     * Request code used when navigateToAppSettings opens the settings screen.
     */
    public static final int SETTINGS_REQUEST_CODE = 3001;


    public SelvatecHomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Restores the capture path written by onSaveInstanceState, so a result arriving after
        // recreation still points at the file the camera wrote.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }

        // Makes sure a project folder preference exists before any button is used; each click
        // handler repeats this check.
        if (!PrefUtils.isProjectFolderConfigured(getActivity())) {
            setDefaultProjectPath();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Logs the opening of the home screen once per view creation, separate from the per-button
        // click events below.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("HomeFragment", "Open");
        Utils.logEventInFirebase(map, "HomeFragment");

        rootView.findViewById(R.id.ivTakePicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Open", "ClickOnCamera");
                Utils.logEventInFirebase(map, "HomeFragment");

                // When no folder is configured the click only sets the default path and does
                // nothing else, so the user has to tap again to reach the camera.
                if (PrefUtils.isProjectFolderConfigured(getActivity())) {
                    //Capture images
                    if (PermissionUtils.isPermissionEnabled(getActivity(), Manifest.permission.CAMERA)) {
                        // Palette preferences are cleared only once the permission is confirmed,
                        // right before the capture launches.
                        AppUtils.clearPaletteUIDSharedPref(getActivity());
                        processCameraIntent();
                    } else {
                            // Without the permission, a request goes out only when PermissionUtils
                            // reports that a rationale should be shown; otherwise the Info dialog
                            // offers a route to the app's settings screen.
                            if (PermissionUtils.shouldShowPermissionRationale(getActivity(), Manifest.permission.CAMERA))
                            {
                                PermissionUtils.requestForPermission(getActivity(), new String[]{Manifest.permission.CAMERA}, 1002);
                            }
                            else{
                                showExitonPermissionFailed("Please give access to camera", false);
                            }
                    }
                } else {
                    setDefaultProjectPath();
                }


            }
        });

        rootView.findViewById(R.id.freshGridImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Open", "Canvas");
                Utils.logEventInFirebase(map, "HomeFragment");

                if (PrefUtils.isProjectFolderConfigured(getActivity())) {
                    // The canvas is gated on fine location alone, while the request below asks for
                    // both fine and coarse location.
                    if (PermissionUtils.isPermissionEnabled(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AppUtils.clearPaletteUIDSharedPref(getActivity());
                        startGraphViewActivity();
                    } else {
                            if (PermissionUtils.shouldShowPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                            {
                                PermissionUtils.requestForPermission(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1002);
                            }
                            else{
                                showExitonPermissionFailed("Please give location access", false);
                            }
                    }
                } else {
                    setDefaultProjectPath();
                }

            }
        });

        rootView.findViewById(R.id.systemGalleryImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Open", "SystemGallery");
                Utils.logEventInFirebase(map, "HomeFragment");

                if (PrefUtils.isProjectFolderConfigured(getActivity())) {
                    //Read images
                    processSystemGalleryIntent();
                } else {
                    setDefaultProjectPath();
                }
            }
        });


        rootView.findViewById(R.id.mapScreenshotImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Open", "MapScreenShot");
                Utils.logEventInFirebase(map, "HomeFragment");

                if (PrefUtils.isProjectFolderConfigured(getActivity())) {
                    // The GPS provider must be on before the permission is even checked; if it is
                    // off, only the GPS error dialog is shown.
                    if (GPSTrackerHelper.isGpsProviderEnabled(getActivity())) {
                        if (PermissionUtils.isPermissionEnabled(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            Intent i = new Intent(getActivity(), MapsActivity.class);
                            startActivity(i);
                        } else {
                            if (PermissionUtils.shouldShowPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                            {
                                PermissionUtils.requestForPermission(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
                            }
                            else{
                                showExitonPermissionFailed("Please give location access", false);
                            }
                        }
                    } else {
                        DialogUtils.showGpsErrorDialog(getActivity());
                    }
                } else {
                    setDefaultProjectPath();
                }

            }
        });

        rootView.findViewById(R.id.ivOpenPdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Open", "PDF");
                Utils.logEventInFirebase(map, "HomeFragment");

                if (PrefUtils.isProjectFolderConfigured(getActivity())) {
                    AppUtils.clearPaletteUIDSharedPref(getActivity());
                    // Files are filtered by the pattern to names ending in .pdf, hidden files are
                    // included, and the picker is started from the host activity with request code
                    // 9, a code this fragment's onActivityResult has no branch for.
                    new MaterialFilePicker()
                            .withActivity(SelvatecHomeFragment.this.getActivity())
                            .withRequestCode(9)
                            .withFilter(Pattern.compile(".*\\.pdf$"))
                            .withFilterDirectories(false)
                            .withHiddenFiles(true)
                            .start();
                } else {
                    showUnauthorizedUserToast();
                }
            }
        });

        TextView tvVersionName = (TextView) rootView.findViewById(R.id.versionName);

        String versionName = "Version: " + "walkout_5.25";

        tvVersionName.setText(versionName);

        return rootView;
    }

    /**
     * Builds the folder path under the external storage root, creates any missing directories, and
     * stores the absolute path in preferences so later isProjectFolderConfigured checks pass.
     */
    private void setDefaultProjectPath() {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/walkout/ProjectFolder/");
        if (!file.exists()) {
            file.mkdirs();
        }

        PrefUtils.updateSharedPreferencesForProjectFolder(getActivity(), file.getAbsolutePath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showUnauthorizedUserToast() {
        AppUtils.alertMessage(getActivity(), "Unauthorized device", 2000L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null capture path is saved; onCreate skips restoring when the key is absent.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    public void processCameraIntent() {

        // A new timestamped file is chosen for every capture and kept in the field before launch,
        // since the camera app writes to it and the result handler reads it back.
        imageFile = deriveImageSavePath();

        // The file is exposed through AppUtils.getSecureUri, and the write-grant flag below lets
        // the camera app write to that URI.
        Uri picUri = AppUtils.getSecureUri(getActivity(), imageFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra("android.intent.extra.videoQuality", 1);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);

        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The intent is started only when some activity can resolve it; otherwise the tap does
            // nothing visible while imageFile already holds the new path.
            startActivityForResult(cameraIntent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.d("SelvatecHomeFragment", "onActivityResult in SelvatecHomeFragment " + requestCode);

        // Request code 0 is the camera launch and 1 the gallery chooser; any other code, including
        // SETTINGS_REQUEST_CODE, gets no handling beyond the log line.
        if (requestCode == 0) {
            ActivityHelper.handleImageActivityResult(getActivity(), imageFile, resultCode);
        } else if (requestCode == 1) {
            ActivityHelper.handleSystemGalleryActivityResult(getActivity(), resultCode, data);
        }

    }

    public File deriveImageSavePath() {
        // Locale.US keeps the digits ASCII whatever the device locale; with a 24-hour clock and
        // second resolution, two captures within the same second derive the same file name.
        String imageName = "SelvatecNetworks_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(Constants.APP_FILE_STORAGE_PATH, imageName + ".jpg");
    }

    public void startGraphViewActivity() {
        //Open Graph View Activity
        Intent canvasIntent = new Intent(getActivity(), GraphViewActivity.class);
        startActivity(canvasIntent);
    }

    public void processSystemGalleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * Not cancelable, so the user has to choose Ok or Settings. Ok calls finishAffinity only when
     * shouldFinishTheApp is true; every caller in this class passes false, so Ok just closes the
     * dialog.
     */
    protected void showExitonPermissionFailed(String msg, final boolean shouldFinishTheApp) {
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("   Info");
        alertBuilder.setMessage(msg);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (shouldFinishTheApp) {
                    getActivity().finishAffinity();
                }
            }
        });
        // The Settings button opens this app's details page, where the user can grant the denied
        // permission.
        alertBuilder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                navigateToAppSettings();

            }
        });
        alertBuilder.show();

    }
    /**
     * Opens the system application details screen for this package, identified by a package-scheme
     * URI built from getPackageName; the result comes back under SETTINGS_REQUEST_CODE.
     */
    private void navigateToAppSettings() {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }
}
