package com.selvatec.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;

import com.selvatec.pojo.Line;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.ScalingAndPanningVO;

/**
 * Drawing view of the grid editor: the items are drawn over a grid through mMatrix, which pinch
 * zooms and pans.
 */
public class GraphView extends BaseView {

    public GraphView(Context context) {
        super(context);
        mMatrix = new Matrix();
        scalingAndPanningVO = new ScalingAndPanningVO();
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
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }

    @Override
    protected void showPopUpForEnteringMeasuringText(PolySubLine polySubLine, PolyLine polyLine) {
    }

    @Override
    public void resetScalingMatrix() {
        mMatrix.reset();
        scalingAndPanningVO.setmScaleFactor(1.0f);
    }
}
