/*
 * Handles the results of the screens this app starts for an image file, a system gallery pick and
 * an export, keyed on the result code each returns. On success the image flows are alike: each
 * resolves a file path and starts ImageBackgroundActivity with that path in the
 * "INTENT_FULL_IMAGE_URI" extra. Cancels and exports only write the shared static
 * Constants.VIEW_PAGER_CURRENT_ID (1 after a cancelled pick, 3 after an export), and exports also
 * delete the temp folder. Any result code other than RESULT_OK or RESULT_CANCELED falls through
 * every switch and changes nothing.
 */
package com.selvatec.activities.helper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.util.log.Logger;

import java.io.File;

public class ActivityHelper {
    
    private static final String TAG = "ActivityHelper";
    /**
     * The file is the caller's target image and is only used on RESULT_OK, where its absolute path
     * is scanned and passed on.
     */
    public static void handleImageActivityResult(FragmentActivity activity,File file, int resultCode){
        switch (resultCode) {
        case Activity.RESULT_OK:
            handleSuccessResult(activity, file);
            break;
        case Activity.RESULT_CANCELED:
            handleCancelResult();
            break;
        }
    }
    
    /**
     * On RESULT_OK the picked image's URI is read from data, so data must be non-null in that
     * case.
     */
    public static void handleSystemGalleryActivityResult(FragmentActivity activity, int resultCode, Intent data){
        switch (resultCode) {
        case Activity.RESULT_OK:
            handleSystemGallerySuccessResult(activity, data);
            break;
        case Activity.RESULT_CANCELED:
            handleSystemGalleryCancelResult();
            break;
        }
    }
    
    /**
     * Both branches set the same view pager id and delete the temp folder, so a cancelled export
     * leaves the same state as a finished one.
     */
    public static void handleExportActivityResult(FragmentActivity activity, int resultCode){
            Logger.d(TAG, "onActivityResult in myworksFragment " + resultCode);
            switch (resultCode) {
            case Activity.RESULT_OK:
                Constants.VIEW_PAGER_CURRENT_ID = 3;
    
                    /**
                     * Delete 'Temp' Folder
                     */
                    AppUtils.deleteTempFolder();
                break;
            
            case Activity.RESULT_CANCELED:
                Constants.VIEW_PAGER_CURRENT_ID = 3;
    
                AppUtils.deleteTempFolder();
                break;
            }
            
            
    }
    
    private static void handleSystemGalleryCancelResult() {
        Constants.VIEW_PAGER_CURRENT_ID = 1;
    }
    
    private static void handleCancelResult(){
        Constants.VIEW_PAGER_CURRENT_ID = 1;
    }
    
    /**
     * The media scan runs asynchronously and its listener only logs, so the next screen starts
     * without waiting for the gallery index to update.
     */
    private static void handleSuccessResult(FragmentActivity activity, File file){
        // Adds the newly created image to the gallery so that the thumbnails shows up right away
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.d("onScanCompleted", "scannedpath " + path);
                Logger.d("onScanCompleted", "Uri " + uri);
            }
        });
        Intent i = new Intent(activity,ImageBackgroundActivity.class);
        i.putExtra("INTENT_FULL_IMAGE_URI", file.getAbsolutePath());
        activity.startActivity(i);
    }
    
    /**
     * The palette UID shared preference is cleared before the new screen starts, so that screen
     * opens with it empty.
     */
    private static void handleSystemGallerySuccessResult(FragmentActivity activity , Intent data){
        Uri selectedImage = data.getData();
        String filePath = getRealPathFromURI(selectedImage, activity);
        AppUtils.clearPaletteUIDSharedPref(activity);
        Intent i = new Intent(activity,ImageBackgroundActivity.class);
        i.putExtra("INTENT_FULL_IMAGE_URI", filePath);
        activity.startActivity(i);
    }
    
    /**
     * Reads the MediaStore DATA column of the first row to turn a content URI into a file path.
     */
    private static String getRealPathFromURI(Uri contentUri,Activity activity) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null,
                null);
        // Without a provider answering (e.g. a file URI) the URI's own path is the file.
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

}
