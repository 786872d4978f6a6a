/*
 * Reads an image file off the UI thread and decodes it at a reduced sample size fitted to a
 * requested width and height. It is executed with three strings (file path, width, height); the
 * optional progress dialog is shown before the work and dismissed afterwards. The result, which
 * can be null, goes to the activity through
 * IDecodeFileAsyncResponse.setDecodedBitmapImageOnActivity on the UI thread.
 */
package com.selvatec.apputils;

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

public class DecodeFileAsyncTask extends AsyncTask<String, Void, Bitmap> {


    Context context;
    Activity activity;
    IDecodeFileAsyncResponse mDecodeFileAsyncResponse;
    int screenWidth ;
    int screenHeight;
    ProgressDialog progress;

    public DecodeFileAsyncTask(Context context, ProgressDialog progress) {
        this.context = context;
        // The context must be an Activity that implements IDecodeFileAsyncResponse; otherwise
        // these casts throw in the constructor.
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
    protected Bitmap doInBackground(String... params) {

        // params[0] is the file path, and params[1] and params[2] are width and height as decimal
        // text; surrounding spaces are trimmed, and non-numeric text throws NumberFormatException.
        String uriFromFile = params[0];

        screenWidth = Integer.parseInt(params[1].trim());
        screenHeight = Integer.parseInt(params[2].trim());

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies the whole file into memory in 1024-byte chunks. If reading fails, the trace is
        // printed and whatever bytes were read, possibly none, are still decoded; bytes that
        // cannot be decoded give null.
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(uriFromFile));
            byte[] b = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = fileInputStream.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, bytesRead);
            }
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeSampledBitmapFromResource(uriFromFile,byteArrayOutputStream.toByteArray(), 0, screenWidth, screenHeight);
    }

    /**
     * Decodes in two passes over the same bytes: a bounds-only pass reads the size,
     * calculateInSampleSize picks the sample size, and a full decode then runs at that size.
     * uriFromFile is not read here.
     */
    public static Bitmap decodeSampledBitmapFromResource(String uriFromFile,byte[] byteResource, int offset, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so the bitmap is normally null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteResource, offset, byteResource.length, options);
        if (bitmap != null)
            bitmap.recycle();
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(byteResource, offset, byteResource.length, options);

    }

    /**
     * Returns a power of two that keeps the decoded image at least as large as the request.
     * Example: 4000x3000 with a request of 500x500 gives halves 2000 and 1500; 2 passes (1000 and
     * 750), 4 passes (500 and 375 fail), so the result is 4 and the output is 1000x750. An image
     * that already fits returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width larger than the requested height and width.
            while ((halfHeight/inSampleSize) > reqHeight
                    && (halfWidth/inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        Logger.d("######", "power "+inSampleSize);
        return inSampleSize;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A failed or empty decode gives null. The callback gets it too, so the screen can tell
        // the user and close.
        mDecodeFileAsyncResponse.setDecodedBitmapImageOnActivity(result);

        // Dismissed only if still showing.
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

}
