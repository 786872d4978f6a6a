/*
 * Renders the current drawing view to a JPEG in the app storage folder on a background thread,
 * while a progress dialog that the user cannot cancel stays on screen. onPreExecute shows the
 * dialog. doInBackground sizes a bitmap either to the view's draw bitmap or to the view size
 * divided by a sample factor, then writes the file. It toasts the path on the UI thread and hands
 * the file to the media scanner, and onPostExecute dismisses the dialog. The worker and the UI
 * thread share the view, so the worker waits on a latch until the scaling matrix reset has run on
 * the UI thread.
 */
package com.selvatec.callbackinterfaces;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.util.log.Logger;
import com.selvatec.views.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class ExportDesignAsyncTask extends AsyncTask<String, Void, String> {

    Context context;
    /**
     * View whose content is exported; the worker thread draws it, and the UI thread resets its
     * matrix.
     */
    BaseView baseView;
    /**
     * Same object as context; the constructor's cast throws ClassCastException when the context is
     * not a BaseActivity.
     */
    BaseActivity activity;
    ProgressDialog progress;

    /**
     * The dialog is built here on the calling thread, so onPreExecute only has to show it; it is
     * indeterminate and cannot be dismissed by the user.
     */
    public ExportDesignAsyncTask(Context context, BaseView imageSurfaceView) {
        this.context = context;
        this.activity = (BaseActivity) context;
        this.baseView = imageSurfaceView;
        progress = new ProgressDialog(activity, R.style.MyTheme);
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setProgressStyle(android.R.style.Widget_Holo_Light_ProgressBar_Large_Inverse);
    }

    @Override
    protected void onPreExecute() {
        progress.show();
        super.onPreExecute();
    }

    /**
     * Expects params[0] as an optional work name (null allowed) and params[1] and params[2] as
     * integer strings. Returns the absolute path of the written JPEG, or null when an exception is
     * thrown or the file does not exist.
     */
    @Override
    protected String doInBackground(String... params) {

        String workName = params[0];
        // Parsing runs before the try block, so a missing or non-numeric value ends the task with
        // an exception instead of reaching the catch below; trim() allows surrounding spaces.
        final int IMAGESCALEWIDTH = Integer.parseInt(params[1].trim());
        final int IMAGESCALEHEIGHT = Integer.parseInt(params[2].trim());
        File pictureFileDir = new File(Constants.APP_FILE_STORAGE_PATH);
        String dummyExportedImagePath = null;

        Logger.d("ExportDesignAsyncTask", "doInBackground imageSurfaceView "
                + baseView + IMAGESCALEWIDTH + " " + IMAGESCALEHEIGHT);

        // The folder must exist before FileOutputStream can create the file inside it.
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdirs();
        }

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        File exportedImage;

        // Without a work name the file is walkout_layout_<timestamp>.jpg, with one
        // walkout_layout_<name>_<timestamp>.jpg. The timestamp has one-second resolution, so two
        // exports of the same name in one second write to the same file and the later one
        // overwrites.
        if (workName == null) {
            exportedImage = new File(pictureFileDir, Constants.IMAGE_WORK_FILE_SHARE_NAME + "_" +
                    dateFormat.format(date) + ".jpg");
        } else {
            exportedImage = new File(pictureFileDir, Constants.IMAGE_WORK_FILE_SHARE_NAME
                    + "_" + workName + "_" + dateFormat.format(date) + ".jpg");
        }

        FileOutputStream fileOutputStream = null;

        try {
            // Opening the stream creates or truncates the file at once, before anything is drawn.
            fileOutputStream = new FileOutputStream(exportedImage);
            Bitmap myBitmap;
            // With a draw bitmap present, the output takes that bitmap's pixel size and the view
            // is drawn unscaled after its matrix reset; otherwise the view's own size is
            // downsampled.
            if (baseView.getmDrawBitmap() != null) {
                myBitmap = Bitmap.createBitmap(baseView.getmDrawBitmap().getWidth(), baseView
                        .getmDrawBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                // View state may only be changed on the UI thread, so the reset is posted there.
                // This thread waits for it before drawing.
                final CountDownLatch matrixReset = new CountDownLatch(1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        baseView.resetScalingMatrix();
                        baseView.invalidate();
                        matrixReset.countDown();
                    }
                });
                // Blocks until the UI runnable counts down; an InterruptedException here falls
                // into the catch below.
                matrixReset.await();
                Canvas canvas = new Canvas(myBitmap);
                baseView.draw(canvas);
            } else {
                // Only the bounds fields are filled, so calculateInSampleSize can weigh the view
                // size against the screen size; no image is decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.outHeight = baseView.getHeight();
                options.outWidth = baseView.getWidth();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                options.inSampleSize = AppUtils.calculateInSampleSize(options, displayMetrics.widthPixels,
                        displayMetrics.heightPixels);
                options.inJustDecodeBounds = false;
                // Example: a 4000x4000 view with a factor of 2 gives a 2000x2000 bitmap, and the
                // 0.5 canvas scale below makes the whole view fit into it.
                myBitmap = Bitmap.createBitmap(baseView.getWidth() / options.inSampleSize, baseView.getHeight() /
                        options.inSampleSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(myBitmap);
                // JPEG has no alpha channel, so the white fill keeps transparent areas from
                // turning dark in the output.
                canvas.drawColor(Color.WHITE);
                canvas.scale(1f / options.inSampleSize, 1f / options.inSampleSize);
                baseView.draw(canvas);
            }
            // Quality 100 is the JPEG maximum; the stream itself is closed in finally.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            // Only after the file exists is its path recorded as the result. The path is then
            // shown in a long toast on the UI thread and passed to the media scanner so other apps
            // can list the image; the scan callback does nothing.
            if (exportedImage.exists()) {
                final String exportedImagePath = exportedImage.getAbsolutePath();
                dummyExportedImagePath = exportedImage.getAbsolutePath();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.export_design_toast_text) +
                                        " to " + exportedImagePath,
                                Toast.LENGTH_LONG).show();
                    }
                });

                MediaScannerConnection.scanFile(activity,
                        new String[]{exportedImagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }
        } catch (Exception e) {
            // Any failure is logged, so onPostExecute is still reached.
            Logger.d("ExportDesignAsyncTask", "export failed " + e);
        } finally {
            // Flush and close run whether or not the export succeeded; a failure here is only
            // logged and does not change the returned path.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                Logger.d("ExportDesignAsyncTask", "close failed " + e);
            }
        }
        return dummyExportedImagePath;
    }

    /**
     * Runs on the UI thread with the path from doInBackground; it only dismisses the dialog and
     * does not pass the path on.
     */
    protected void onPostExecute(String filePath) {
        if (progress != null)
            if (progress.isShowing()) {
                progress.dismiss();
            }
        super.onPostExecute(filePath);
    }
}
