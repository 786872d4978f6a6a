package com.selvatec.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvatec.pojo.Line;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;

/**
 * Drawing view of the image editor: the picture and the items over it, in the picture's
 * coordinates, are drawn through mMatrix, which pinch zooms and pans. Touches are handled by
 * BaseView.
 */
public class ImageBackgroundView extends BaseView {

    public ImageBackgroundView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        initializeTouchHandling();
    }

    /**
     * The picture is also what an export draws at full size.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        setmDrawBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setImageMatrix(mMatrix);
        super.onDraw(canvas);
        if (shouldDrawGrid) {
            drawGrid(canvas);
        }
        drawItemsToCanvas(canvas);
    }

    @Override
    protected Matrix getBitmapMatrix() {
        return mMatrix;
    }

    @Override
    protected float getImageScale() {
        return scalingAndPanningVO.getmScaleFactor();
    }

    @Override
    protected void setScale(float scale) {
        scalingAndPanningVO.setmScaleFactor(scale);
    }

    @Override
    protected void showPopUpForEnteringMeasuringText(Line line) {
        showMeasurementTextDialogForLine(line);
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }

    @Override
    protected void showPopUpForEnteringMeasuringText(PolySubLine polySubLine, PolyLine polyLine) {
        showMeasurementTextDialogForPolySubLine(polySubLine);
    }

    @Override
    public void resetScalingMatrix() {
        mMatrix.reset();
        setmScaleFactor(1.0f);
        resetDrawItemsInList();
        updateZoomViewText();
    }
}
