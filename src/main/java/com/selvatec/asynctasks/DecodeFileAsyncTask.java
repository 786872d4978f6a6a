/*
 * Loads an image file on a background thread and hands a downscaled Bitmap back to the Activity
 * that started the task. onPreExecute shows the optional progress dialog. doInBackground reads the
 * whole file into memory and decodes it twice through decodeSampledBitmapFromResource: first for
 * bounds only, then with a power-of-two sample size from calculateInSampleSize. onPostExecute
 * passes the result through IDecodeFileAsyncResponse and dismisses the dialog, and the bitmap
 * field carries the result from the worker thread to the UI thread.
 */
package com.selvatec.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.selvatec.callbackinterfaces.IDecodeFileAsyncResponse;
import com.selvatec.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class DecodeFileAsyncTask extends AsyncTask <String, Void, Void> {
    Activity activity;
    IDecodeFileAsyncResponse mDecodeFileAsyncResponse = null;
    ProgressDialog progress;
    Context context;
    Bitmap bitmap;
    int screenWidth, screenHeight;

    /**
     * The context must be an Activity that also implements IDecodeFileAsyncResponse, or the casts
     * throw ClassCastException here at construction.
     */
    public DecodeFileAsyncTask(Context context, ProgressDialog progress) {

        this.context = context;
        activity = (Activity) context;
        mDecodeFileAsyncResponse = (IDecodeFileAsyncResponse) activity;
        this.progress = progress;
    }

    @Override
    protected void onPreExecute() {
        if (progress != null)
            progress.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {

        // Expects three params: the file path, then width and height as decimal strings;
        // surrounding spaces are trimmed, but non-numeric text throws NumberFormatException.
        String path = params[0];
        screenWidth = Integer.parseInt(params[1].trim());
        screenHeight = Integer.parseInt(params[2].trim());

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        File file = new File(path);
        FileInputStream fis = null;
        // If opening or reading fails, the exception is only printed and decoding goes on with
        // whatever bytes were read, possibly none.
        try {
            fis = new FileInputStream(file);
            for (int readNum; (readNum = fis.read(buffer)) != -1; ) {
                bos.write(buffer, 0, readNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        bitmap = decodeSampledBitmapFromResource(path, bos.toByteArray(),0, screenWidth, screenHeight);
        return null;
    }

    /*Loading Large Bitmaps Efficiently*/
    public static Bitmap decodeSampledBitmapFromResource(String path, byte[] bitmapData,int imageOffset, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight without
        // allocating pixels, so the sample size is chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapData, imageOffset, bitmapData.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bitmapData, imageOffset, bitmapData.length, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inputSampleSize = 1;

        // Example: a 4000x3000 image with reqWidth 1000 and reqHeight 750 gives halves 2000 and
        // 1500; the loop doubles to 2 because 1500 > 750 and 2000 > 1000, then stops because
        // 1500/2 is not above 750, so the bitmap decodes at 2000x1500.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both height and width larger than the requested height and width.
            while ((halfHeight / inputSampleSize) > reqHeight && (halfWidth / inputSampleSize) > reqWidth) {
                inputSampleSize *= 2;
            }
        }
        Logger.d("######", "power "+inputSampleSize);
        return inputSampleSize;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // bitmap is null when the bytes could not be decoded, for example an empty or unreadable
        // file, and the callback receives it as is.
        this.mDecodeFileAsyncResponse.setDecodedBitmapImageOnActivity(bitmap);
        if (progress != null && progress.isShowing())
            progress.dismiss();

    }
}
