/*
 * Runs a background loop that repeatedly snapshots parentView and crops a small square near a
 * touch point. On each pass while isRunning is true, it posts the capture to the main thread and
 * waits for the result. It then cuts a square of side twice
 * LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM at the top-left of touchPointZoomRect into
 * drawingCacheBitmap and sleeps 50 ms. setRunning(true) must come before start(), or run() ends at
 * once.
 */
package com.selvatec.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.selvatec.constants.LengthConstants;
import com.selvatec.util.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TouchPointZoomThread extends Thread {
    Context context;
    View parentView;
    Rect touchPointZoomRect;
    Bitmap drawingCacheBitmap;
    /**
     * Volatile, so a setRunning call made from another thread is seen by the loop in run().
     */
    volatile boolean isRunning = false;
    DisplayMetrics metrics;

    public TouchPointZoomThread(Context context, Rect touchPointZoomRect, Bitmap drawingCacheBitmap, View parentView) {
        this.touchPointZoomRect = touchPointZoomRect;
        this.drawingCacheBitmap = drawingCacheBitmap;
        this.parentView = parentView;

        // get the DisplayMetrics from context
        metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void run() {
        // Both sides of the crop are twice the distance constant: with a distance of 50, the crop
        // is 100 by 100 pixels.
        int touchPointX_width_ZoomOut = LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM * 2, touchPointY_height_ZoomOut = LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM * 2;

        // The loop ends once setRunning(false) is called.
        while (isRunning) {
            Bitmap bitmap = null;
            int x = 0, y = 0;
            int touchPointX = 0, touchPointY = 0;
            try {
                if (isRunning) {
                    // The view is drawn on the UI thread, never beside its own drawing.
                    FutureTask<Bitmap> capture = new FutureTask<>(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() {
                            return getBitmapFromView(parentView);
                        }
                    });
                    new Handler(Looper.getMainLooper()).post(capture);
                    // get() blocks this worker until the main looper has run the task. An
                    // exception thrown inside the capture comes back here wrapped, and the
                    // Throwable handler below catches it.
                    bitmap = capture.get();

                    touchPointX = touchPointZoomRect.left;
                    touchPointY = touchPointZoomRect.top;
                    // keep the zoom area inside the captured bitmap
                    if (touchPointX > 0) {
                        // Clamps the left edge so the crop fits inside the capture. With a
                        // 1080-pixel-wide capture and a 100-pixel crop, a touch at 1000 gives x =
                        // 980, a touch at 500 gives x = 500, and a touch at 0 or less leaves x at
                        // 0.
                        if (touchPointX >= (bitmap.getWidth() - touchPointX_width_ZoomOut)) {
                            x = (bitmap.getWidth() - touchPointX_width_ZoomOut);
                        } else {
                            x = touchPointX;
                        }
                    }
                    // The top edge is clamped the same way against the capture height.
                    if (touchPointY > 0) {
                        if (touchPointY >= (bitmap.getHeight() - touchPointY_height_ZoomOut)) {
                            y = (bitmap.getHeight() - touchPointY_height_ZoomOut);
                        } else {
                            y = touchPointY;
                        }
                    }

                    drawingCacheBitmap = Bitmap.createBitmap(bitmap, x, y, touchPointX_width_ZoomOut, touchPointY_height_ZoomOut);
                    // Recycling the full-screen capture straight after cropping frees its pixel
                    // memory on every pass.
                    bitmap.recycle();
                }
                Thread.sleep(50);
            } catch (IllegalArgumentException ex) {
                // Bitmap.createBitmap throws IllegalArgumentException when the requested area
                // falls outside the source, so the sizes and coordinates are logged to show which
                // bound was crossed.
                if (bitmap != null) {
                    Logger.d("TouchPointZoomThread", " TouchPointZoomThread   bitmap width " + bitmap.getWidth() +
                            " bitmap height " + bitmap.getHeight() + " left : " + touchPointX + ":: top :" + touchPointY + ":: x : " + x + ":: y :" + y);
                }
                Logger.e("run thread", " got error ", ex);
                ex.printStackTrace();
            } catch (Throwable ex) {
                Logger.e("run thread", " got error ", ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Must run on the UI thread, which run() arranges. The bitmap is sized to the screen metrics
     * read in the constructor, not to the view, and is filled white when the view has no
     * background.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the screen
        Bitmap returnedBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }
}
