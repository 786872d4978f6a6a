/*
 * Canvas of the grid editor: a BaseView with no background picture, so onDraw paints only the
 * optional grid and then the items, both through the shared mMatrix. The overrides give BaseView
 * the matrix, the scale kept in scalingAndPanningVO, the activity and the measurement dialogs.
 */
package com.selvatec.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.ViewGroup;

import com.selvatec.pojo.Line;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;

/**
 * Drawing view of the grid editor: the grid and the items are drawn through mMatrix, which pinch
 * zooms and pans. Touches are handled by BaseView.
 */
public class GraphView extends BaseView {

    public GraphView(Context context) {
        super(context);
        // Takes the whole parent area in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initializeTouchHandling();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is drawn first so that the items are painted over it.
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
        // The PolyLine argument is not used; only the segment goes to the dialog.
        showMeasurementTextDialogForPolySubLine(polySubLine);
    }

    @Override
    public void resetScalingMatrix() {
        // The matrix returns to identity and the scale to 1 together, so the stored scale keeps
        // matching the matrix; then the items are reset and the zoom label is refreshed.
        mMatrix.reset();
        setmScaleFactor(1.0f);
        resetDrawItemsInList();
        updateZoomViewText();
    }
}
