package com.selvatec.views;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.Constants;
import com.selvatec.constants.FontConstants;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.CoaxialLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.LocationIcon;
import com.selvatec.pojo.ModifyObjectPropertiesVO;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.ScalingAndPanningVO;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.SimpleText;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class BaseView extends AppCompatImageView {

    Context context;
    BaseActivity activity;
    /**
     * This is written by the zoom thread and read from elsewhere; volatile makes a newly assigned
     * crop visible to readers without locking.
     */
    public static volatile Bitmap drawingCacheBitmap = null;
    List<DrawItem> drawItemList = null;

    ScalingAndPanningVO scalingAndPanningVO;

    ModifyObjectPropertiesVO modifyObjectPropertiesVO = null;

    volatile boolean isRunning = false;
    Rect touchPointZoomRect = null;

    protected abstract Matrix getBitmapMatrix();

    protected abstract float getImageScale();

    protected abstract void setScale(float scale);

    protected abstract void showPopUpForEnteringMeasuringText(Line line);

    protected abstract Activity getActivity();

    protected abstract void showPopUpForEnteringMeasuringText(PolySubLine polySubLine, PolyLine polyLine);

    public abstract void resetScalingMatrix();

    class TouchPointZoomThread extends Thread {

        View parentView;

        public TouchPointZoomThread(View parentView) {

            this.parentView = parentView;

        }

        public Bitmap getBitmapFromView(View view) {

            // The capture is screen-sized (from metrics), not view-sized, and ARGB_4444 uses 2
            // bytes per pixel, so a 1080x1920 screen costs about 4.1 MB per capture instead of
            // about 8.3 MB with ARGB_8888.
            Bitmap returnedBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            // The background is painted before the view so it sits underneath; with no background
            // the canvas is filled white, so transparent areas come out opaque in the zoom
            // preview.
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            view.draw(canvas);

            return returnedBitmap;
        }

        // Keeps polling; while running, crops the area around the touch point for the zoom preview
        @Override
        public void run() {

            // Width and height come from the same dimension, so the zoom crop is always square.
            int widthOfZoomView = (int) getResources().getDimension(R.dimen.distance_from_touch_point_zoom), heightOfZoomView = (int) getResources().getDimension(R.dimen.distance_from_touch_point_zoom);

            // The loop has no exit condition; it keeps polling every 50 ms whether or not
            // isRunning is set, and only does work while it is true.
            while (true) {

                Bitmap viewBitmap = null;
                int left = 0, top = 0, x = 0, y = 0;

                try {
                    if (isRunning) {
                        viewBitmap = getBitmapFromView(parentView);

                        // Only the left and top of touchPointZoomRect are read; it must be
                        // non-null whenever isRunning is true, or the Throwable handler below
                        // swallows the failure and the loop retries.
                        left = touchPointZoomRect.left;
                        top = touchPointZoomRect.top;

                        // The crop origin is clamped so the square stays inside the capture. A
                        // left of zero or less keeps x at 0. With a 1080-wide capture, a 200-wide
                        // zoom and left = 950, x becomes 880.
                        if (left > 0) {
                            x = left >= (viewBitmap.getWidth() - widthOfZoomView) ? viewBitmap.getWidth() - widthOfZoomView : left;
                        }
                        if (top > 0) {
                            y = top >= (viewBitmap.getHeight() - heightOfZoomView) ? viewBitmap.getHeight() - heightOfZoomView : top;
                        }

                        // If the capture is smaller than the zoom square, the clamp yields a
                        // negative origin and createBitmap throws IllegalArgumentException, which
                        // is logged below with the values involved.
                        drawingCacheBitmap = Bitmap.createBitmap(viewBitmap, x, y, widthOfZoomView, heightOfZoomView);

                        // The full capture is recycled only after the crop has been taken from it;
                        // swapping these two steps would crop a recycled bitmap.
                        viewBitmap.recycle();
                    }

                    // This is roughly 20 polls per second.
                    Thread.sleep(50);

                } catch (IllegalArgumentException e) {
                    if (viewBitmap != null)
                        Logger.d("TouchPointZoomThread", " TouchPointZoomThread   bitmap width " + viewBitmap.getWidth() + " bitmap height " + viewBitmap.getHeight() + " left : " + left + ":: top :" + top + ":: x : " + x + ":: y :" + y);
                    Logger.e("run thread", " got error ", e);
                    e.printStackTrace();
                } catch (Throwable e) {
                    Logger.e("run thread", " got error ", e);
                    e.printStackTrace();
                }
            }
        }
    }

    int passedSenconds = 0;

    private class myTimerTask extends TimerTask {
        @Override
        public void run() {
            // Callback in TimerTask, not allowed to access UI directly
            passedSenconds++;
            updateLabel.sendEmptyMessage(0);
        }

    }

    DisplayMetrics metrics;

    Matrix mMatrix;

    /**
     * The hit tolerance 30 / scale keeps the touch target about the same size on screen. At scale
     * 2 it is 15 units, and at scale 0.5 it is 60.
     */
    private boolean setSelectedSimpleTextOnActionUp(PointF touchPoint, boolean isTouchPointFallsOnLine, float scale, DrawItem drawItem) {

        SimpleText simpleText = (SimpleText) drawItem;

        if (DrawItemHelper.isPointOnLine(new PointF(simpleText.getStartCircle().getCenterX(), simpleText.getStartCircle().getCenterY()), new PointF(simpleText.getStopCircle().getCenterX(), simpleText.getStopCircle().getCenterY()), touchPoint, getmScaleFactor(), 30.0F / scale)) {

            ((SimpleText) drawItem).setTouchPointOnLine(true);
            // On a hit, the original leaves drawItemList and the selection becomes a copy. The
            // backup is a second, separate copy, so edits to the selection leave the backup
            // unchanged.
            drawItemList.remove(drawItem);

            SimpleText simpleTextCopy = AppUtils.createSimpleTextCopyObject((SimpleText) drawItem);

            DrawState.setSelectedItem(simpleTextCopy);
            DrawState.setSelectedItemBackUp(AppUtils.createSimpleTextCopyObject(simpleTextCopy));
            isTouchPointFallsOnLine = true;
        }

        // Autosave is flagged whether or not the touch hit the text.
        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    private boolean setSeectedAngularLineOnActionUP(PointF touchPoint, boolean isTouchPointFallsOnLine, float scale, DrawItem drawItem) {


        AngularLine angularLine = (AngularLine) drawItem;

        PointF startPoint = new PointF((float) 0, (float) 0);
        PointF edgePoint = new PointF((float) 0, (float) 0);
        PointF endPoint = new PointF((float) 0, (float) 0);

        startPoint.x = angularLine.getStartX();
        startPoint.y = angularLine.getStartY();

        edgePoint.x = angularLine.getEdgeX();
        edgePoint.y = angularLine.getEdgeY();

        endPoint.x = angularLine.getStopX();
        endPoint.y = angularLine.getStopY();

        // An angular line is two segments that meet at the edge point. The second segment is
        // tested only when the first misses.
        boolean isTouchPointOnFirstLine = DrawItemHelper.isPointOnLine(startPoint, edgePoint, touchPoint, scale, 30.0F / scale);

        boolean isTouchPointOnSecondLine = !isTouchPointOnFirstLine && DrawItemHelper.isPointOnLine(edgePoint, endPoint, touchPoint, scale, 30.0F / scale);

        if (isTouchPointOnFirstLine || isTouchPointOnSecondLine) {

            ((AngularLine) drawItem).setTouchPointOnLine(true);
            drawItemList.remove(drawItem);

            AngularLine angularLineCopy = AppUtils.createAngularLineCopyObject((AngularLine) drawItem);

            DrawState.setSelectedItem(angularLineCopy);
            DrawState.setSelectedItemBackUp(AppUtils.createAngularLineCopyObject(angularLineCopy));
            isTouchPointFallsOnLine = true;
        }

        // Autosave is flagged whether or not the touch hit the angular line.
        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    private boolean setSelectedSemiCirleOnActionUP(PointF touchPoint, boolean isTouchPointFallsOnLine, DrawItem drawItem) {

        SemiCircle semiCircle = (SemiCircle) drawItem;

        PointF startPoint = new PointF((float) 0, (float) 0);
        PointF endPoint = new PointF((float) 0, (float) 0);

        startPoint.x = semiCircle.getStartX();
        startPoint.y = semiCircle.getStartY();

        endPoint.x = semiCircle.getStopX();
        endPoint.y = semiCircle.getStopY();

        // A semicircle hit is decided by its own shape test. The start and stop points above are
        // not used for it.
        boolean isTouchPointOnSemiCircle = DrawItemHelper.isPointOnSemiCircle(semiCircle, touchPoint, getmScaleFactor());

        if (isTouchPointOnSemiCircle) {

            ((SemiCircle) drawItem).setTouchPointOnLine(true);
            drawItemList.remove(drawItem);

            SemiCircle semiCircleCopy = AppUtils.createSemiCircleCopyObject((SemiCircle) drawItem);

            DrawState.setSelectedItem(semiCircleCopy);
            DrawState.setSelectedItemBackUp(AppUtils.createSemiCircleCopyObject(semiCircleCopy));
            isTouchPointFallsOnLine = true;
        }

        // Autosave is flagged whether or not the touch hit the semicircle.
        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    private boolean setSelectedLineOnActionUp(PointF touchPoint, boolean isTouchPointFallsOnLine, float scale, DrawItem drawItem) {

        Line line = (Line) drawItem;

        PointF startPoint = new PointF((float) 0, (float) 0);
        PointF endPoint = new PointF((float) 0, (float) 0);

        startPoint.x = line.getStartX();
        startPoint.y = line.getStartY();

        endPoint.x = line.getStopX();
        endPoint.y = line.getStopY();

        if (DrawItemHelper.isPointOnLine(startPoint, endPoint, touchPoint, scale, 30.0F / scale)) {

            ((Line) drawItem).setTouchPointOnLine(true);

            // As with the other shapes, the line leaves drawItemList on a hit. The selection and
            // the backup are two independent copies of it.
            drawItemList.remove(drawItem);

            Line lineCopy = AppUtils.createLineCopyObject((Line) drawItem);

            DrawState.setSelectedItem(lineCopy);
            DrawState.setSelectedItemBackUp(AppUtils.createLineCopyObject((Line) drawItem));
            isTouchPointFallsOnLine = true;
        }

        // Autosave is flagged whether or not the touch hit the line.
        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    /**
     * This deselects everything unless the touch lands on a start, edge or end handle, or the
     * selected item is being moved.
     */
    protected void checkIfPointIsOnDrawItem(DrawItem drawItem, PointF touchPoint) {

        boolean shouldDeselectItems = true;

        // If there is no selected item, or any check fails, the exception is swallowed and nothing
        // is deselected.
        try {

            DrawItemHelper.checkIfPointIsOnDrawItem(drawItem, touchPoint, modifyObjectPropertiesVO, getScale(), getMatrix());

            if (DrawState.getSelectedItem().isTouchPointOnStartCircle() || DrawState.getSelectedItem().isTouchPointOnEdgeCircle() || DrawState.getSelectedItem().isTouchPointOnEndCircle() || DrawState.getSelectedItem().isMovingLine())
                shouldDeselectItems = false;

            if (shouldDeselectItems) {
                deSelectSelectedItems();
                resetDefaultValuesOfVariables();
            }
        } catch (Exception e) {

        }
    }

    /**
     * This overrides View.getMatrix and never returns null. Activities other than the two known
     * ones, and a missing matrix, both get a fresh identity matrix.
     */
    @Override
    public Matrix getMatrix() {

        Matrix matrix = null;

        if (activity instanceof ImageBackgroundActivity)
            matrix = getBitmapMatrix();
        else if (activity instanceof GraphViewActivity)
            matrix = mMatrix;

        return matrix == null ? new Matrix() : matrix;
    }

    /**
     * Activities other than the image-background and graph activities draw unscaled, at 1.0.
     */
    public final float getScale() {

        if (activity instanceof ImageBackgroundActivity)
            return getImageScale();
        else if (activity instanceof GraphViewActivity)
            return scalingAndPanningVO.getmScaleFactor();
        else
            return 1.0f;
    }

    /**
     * The current selection must be a PaletteIcon, or each cast below throws ClassCastException.
     */
    protected void setPaletteIconOnLongPress(float x, float y) {

        ((PaletteIcon) DrawState.getSelectedItem()).setCenterX(x);
        ((PaletteIcon) DrawState.getSelectedItem()).setCenterY(y);
        ((PaletteIcon) DrawState.getSelectedItem()).setLongPressedDrawing(true);
        DrawState.getSelectedItem().setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));

        DrawState.getSelectedItem().setShouldInvalidate(true);
    }

    protected void setLineOnLongPress(float x, float y, int lineColor, int lineThickness, int alphaOfLine) {

        DrawState.setSelectedItem(new Line(x, y, lineColor, lineThickness, alphaOfLine, null, PrefUtils.getMeasurementTextTyple(context), false, null));
    }

    private void setCoaxialLineOnLongPress(float x, float y, int lineColor, int lineThickness, int alphaOfLine) {

        DrawState.setSelectedItem(new CoaxialLine(x, y, lineColor, lineThickness, alphaOfLine, null, Constants.MEASUREMENT_TEXT_EXTENSION[2], false, null));
    }

    /**
     * A new closed polyline starts with one sub-line of zero length, with start and stop both at
     * the press point.
     */
    private void setClosedPolyLineOnLongPress(float x, float y, int lineColor, int lineThickness, int alphaOfLine) {

        DrawState.setSelectedItem(new ClosedPolyLine(lineThickness, alphaOfLine, new ArrayList<PolySubLine>(), lineColor));

        PolySubLine polySubLine = new PolySubLine();
        polySubLine.setStartX(x);
        polySubLine.setStartY(y);
        polySubLine.setStopX(x);
        polySubLine.setStopY(y);
        polySubLine.setMeasurementDimen(Constants.MEASUREMENT_TEXT_EXTENSION[2]);

        ((ClosedPolyLine) DrawState.getSelectedItem()).getListOfLines().add(polySubLine);
    }

    /**
     * A new polyline starts with one sub-line of zero length, with start and stop both at the
     * press point.
     */
    protected void setPolyLineOnLongPress(float x, float y, int lineColor, int lineThickness, int alphaOfLine) {

        DrawState.setSelectedItem(new PolyLine(lineThickness, alphaOfLine, new ArrayList<PolySubLine>(), FontConstants.DEFAULT_FONT_SIZE_TEXT, lineColor));

        PolySubLine polySubLine = new PolySubLine();
        polySubLine.setStartX(x);
        polySubLine.setStartY(y);
        polySubLine.setStopX(x);
        polySubLine.setStopY(y);
        polySubLine.setMeasurementDimen(Constants.MEASUREMENT_TEXT_EXTENSION[2]);

        ((PolyLine) DrawState.getSelectedItem()).getListOfLines().add(polySubLine);
    }

    protected void setAngularLineOnLongPress(float x, float y, int lineColor, int lineThickness) {

        DrawState.setSelectedItem(new AngularLine(x, y, lineColor, lineThickness, null, Constants.MEASUREMENT_TEXT_EXTENSION[2]));
        DrawState.getSelectedItem().setPathPaint(PaintUtils.createPaintObject(lineThickness, lineColor));
    }

    protected void setSemiCircleOnLongPress(float x, float y, int lineColor, int lineThickness, int alphaOfLine) {

        DrawState.setSelectedItem(new SemiCircle(x, y, lineColor, lineThickness, alphaOfLine, null, Constants.MEASUREMENT_TEXT_EXTENSION[2]));
        DrawState.getSelectedItem().setPathPaint(PaintUtils.createPaintObject(alphaOfLine, lineThickness));
    }

    protected void startDrawingToast() {

        Toast toast = Toast.makeText(activity, "Start Drawing Now", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * When isSet is true, the fields are blanked and the media lists replaced before reading, so
     * the list holds empty strings. The list order follows the getters below, and reordering them
     * changes each value's index.
     */
    @NonNull
    private ArrayList<String> addToTreeTrimmingAttributeList(PaletteIcon paletteIcon, boolean isSet) {

        if (isSet) {

            paletteIcon.setStation("");
            paletteIcon.setTreeLength("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }

        ArrayList<String> attributeList = new ArrayList<>();

        attributeList.add(paletteIcon.getStation());
        attributeList.add(paletteIcon.getTreeLength());
        attributeList.add(paletteIcon.getRemarks1());
        attributeList.add(paletteIcon.getRemarks2());
        attributeList.add(paletteIcon.getRemarks3());

        return attributeList;
    }

    @NonNull
    private ArrayList<String> addToDriweWayAttributeList(PaletteIcon paletteIcon, boolean checkForInitialization) {

        if (checkForInitialization) {

            paletteIcon.setLength("");
            paletteIcon.setClearance("");
            paletteIcon.setMaterial("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }

        ArrayList<String> attributeList = new ArrayList<>();

        attributeList.add(paletteIcon.getLength());
        attributeList.add(paletteIcon.getClearance());
        attributeList.add(paletteIcon.getMaterial());
        attributeList.add(paletteIcon.getRemarks1());
        attributeList.add(paletteIcon.getRemarks2());
        attributeList.add(paletteIcon.getRemarks3());

        return attributeList;
    }

    @NonNull
    private ArrayList<String> addToPFPAttributeList(PaletteIcon paletteIcon, boolean checkForInitialization) {

        if (checkForInitialization) {

            paletteIcon.setStation("");
            paletteIcon.setPfpAddress("");
            paletteIcon.setExistingOrnew("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }

        ArrayList<String> attributeList = new ArrayList<>();

        attributeList.add(paletteIcon.getStation());
        attributeList.add(paletteIcon.getPfpAddress());
        attributeList.add(paletteIcon.getExistingOrnew());
        attributeList.add(paletteIcon.getRemarks1());
        attributeList.add(paletteIcon.getRemarks2());
        attributeList.add(paletteIcon.getRemarks3());

        return attributeList;
    }

    @NonNull
    private ArrayList<String> addToSaiAttributeList(PaletteIcon paletteIcon, boolean isDefault) {

        if (isDefault) {

            paletteIcon.setStation("");
            paletteIcon.setSaiNumber("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }

        ArrayList<String> attributeList = new ArrayList<>();

        attributeList.add(paletteIcon.getStation());
        attributeList.add(paletteIcon.getSaiNumber());
        attributeList.add(paletteIcon.getRemarks1());
        attributeList.add(paletteIcon.getRemarks2());
        attributeList.add(paletteIcon.getRemarks3());

        return attributeList;
    }

    @NonNull
    private ArrayList<String> addToPedestalAttributeList(PaletteIcon paletteIcon, boolean isDefault) {

        if (isDefault) {

            paletteIcon.setStation("");
            paletteIcon.setPedType("");
            paletteIcon.setPedNumber("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }

        ArrayList<String> attributeList = new ArrayList<>();

        attributeList.add(paletteIcon.getStation());
        attributeList.add(paletteIcon.getPedType());
        attributeList.add(paletteIcon.getPedNumber());
        attributeList.add(paletteIcon.getRemarks1());
        attributeList.add(paletteIcon.getRemarks2());
        attributeList.add(paletteIcon.getRemarks3());

        return attributeList;
    }

    @NonNull
    private ArrayList<String> addToStationAttributeList(PaletteIcon paletteIcon, boolean isDefault) {

        if (isDefault) {

            paletteIcon.setStation("");
            paletteIcon.setStationDetail("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }

        ArrayList<String> attributeList = new ArrayList<>();

        attributeList.add(paletteIcon.getStation());
        attributeList.add(paletteIcon.getStationDetail());
        attributeList.add(paletteIcon.getRemarks1());
        attributeList.add(paletteIcon.getRemarks2());
        attributeList.add(paletteIcon.getRemarks3());

        return attributeList;
    }

    @NonNull
    private ArrayList<String> addToGuyAttributeList(PaletteIcon paletteIcon, boolean isDefault) {

        if (isDefault) {

            paletteIcon.setGuyQuantity("");
            paletteIcon.setGuySize1("");
            paletteIcon.setGuySize2("");
            paletteIcon.setGuySize3("");
            paletteIcon.setGuyLead("");
            paletteIcon.setGuyHeight1("");
            paletteIcon.setGuyHeight2("");
            paletteIcon.setGuyHeight3("");
            paletteIcon.setGuyPull("");
            paletteIcon.setGuyAnchorMsd("");
            paletteIcon.setExistingOrnew("");
            paletteIcon.setGuyWire("");
            paletteIcon.setGuyAnchorRodSize("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }
        ArrayList<String> guyAttributeList = new ArrayList<>();

        guyAttributeList.add(paletteIcon.getGuyQuantity());
        guyAttributeList.add(paletteIcon.getGuySize1());
        guyAttributeList.add(paletteIcon.getGuySize2());
        guyAttributeList.add(paletteIcon.getGuySize3());
        guyAttributeList.add(paletteIcon.getGuyLead());
        guyAttributeList.add(paletteIcon.getGuyHeight1());
        guyAttributeList.add(paletteIcon.getGuyHeight2());
        guyAttributeList.add(paletteIcon.getGuyHeight3());
        guyAttributeList.add(paletteIcon.getGuyPull());
        guyAttributeList.add(paletteIcon.getGuyAnchorMsd());
        guyAttributeList.add(paletteIcon.getExistingOrnew());
        guyAttributeList.add(paletteIcon.getGuyWire());
        guyAttributeList.add(paletteIcon.getGuyAnchorRodSize());
        guyAttributeList.add(paletteIcon.getRemarks1());
        guyAttributeList.add(paletteIcon.getRemarks2());
        guyAttributeList.add(paletteIcon.getRemarks3());

        return guyAttributeList;
    }

    /**
     * Fresh lists are assigned rather than clearing the old ones, so any list held elsewhere keeps
     * its contents.
     */
    private void clearMultimediaAttributes(PaletteIcon item) {

        item.setAudioAttributes(new ArrayList<>());
        item.setVideoUris(new ArrayList<>());
        item.setAudioUris(new ArrayList<>());
        item.setImages(new ArrayList<>());

    }

    @NonNull
    private ArrayList<String> addToPoleAttributeList(PaletteIcon paletteIcon, boolean isDefault) {

        if (isDefault) {

            paletteIcon.setStation("");
            paletteIcon.setPoleNumber("");
            paletteIcon.setPoleType("");
            paletteIcon.setPoleMaterial("");
            paletteIcon.setPoleClass("");
            paletteIcon.setPoleTerminalId("");
            paletteIcon.setExistingOrnew("");
            paletteIcon.setPolePowerHeight("");
            paletteIcon.setPoleAtnTHeight1("");
            paletteIcon.setPoleAtnTHeight2("");
            paletteIcon.setPoleAtnTHeight3("");
            paletteIcon.setPoleAtnTHeight4("");
            paletteIcon.setPoleCatvHeight("");
            paletteIcon.setRemarks1("");
            paletteIcon.setRemarks2("");
            paletteIcon.setRemarks3("");
            clearMultimediaAttributes(paletteIcon);
        }

        ArrayList<String> poleAttributeList = new ArrayList<>();

        poleAttributeList.add(paletteIcon.getStation());
        poleAttributeList.add(paletteIcon.getPoleNumber());
        poleAttributeList.add(paletteIcon.getPoleType());
        poleAttributeList.add(paletteIcon.getPoleMaterial());
        poleAttributeList.add(paletteIcon.getPoleClass());
        poleAttributeList.add(paletteIcon.getPoleTerminalId());
        poleAttributeList.add(paletteIcon.getExistingOrnew());
        poleAttributeList.add(paletteIcon.getPolePowerHeight());
        poleAttributeList.add(paletteIcon.getPoleAtnTHeight1());
        poleAttributeList.add(paletteIcon.getPoleAtnTHeight2());
        poleAttributeList.add(paletteIcon.getPoleAtnTHeight3());
        poleAttributeList.add(paletteIcon.getPoleAtnTHeight4());
        poleAttributeList.add(paletteIcon.getPoleCatvHeight());
        poleAttributeList.add(paletteIcon.getRemarks1());
        poleAttributeList.add(paletteIcon.getRemarks2());
        poleAttributeList.add(paletteIcon.getRemarks3());

        return poleAttributeList;
    }

    /**
     * A release while the icon is moving only ends the move. Otherwise, with a selection of type
     * 11 whose line is not touched, the first release sets the start center. A later release, once
     * the location has ended, sets the end center, adds the icon and clears the selection.
     */
    public void setLocationIconOnActionUp(LocationIcon item, float x, float y) {

        if (item.isMovingLine()) {

            item.setMovingLine(false);

            resetDefaultValuesOfVariables();
        } else if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 11 && !DrawState.getSelectedItem().isTouchPointOnLine()) {

            if (!item.isStarted()) {

                item.setCenterX(x);
                item.setCenterY(y);
                Log.e("BaseView", "LocationIcon: Start");
            } else {

                if (item.isLocationEnded()) {
                    Log.e("BaseView", "LocationIcon: End");
                    item.setEndCenterX(x);
                    item.setEndCenterY(y);

                    addLocationIconToList();

                    DrawState.setSelectedItem(null);
                }
            }
        }

        // The start and end touch flags are cleared on every release, whichever branch ran.
        item.setTouchOnEnd(false);

        item.setTouchOnStart(false);
    }
}
