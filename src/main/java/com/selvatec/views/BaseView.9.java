package com.selvatec.views;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.CanvasDrawHelper;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.LocationIcon;
import com.selvatec.pojo.ModifyObjectPropertiesVO;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.ScalingAndPanningVO;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends AppCompatImageView {

    /**
     * Static, so one bitmap is shared by all views. Volatile, so a new reference written on one
     * thread is seen by other threads.
     */
    public static volatile Bitmap drawingCacheBitmap;

    List<DrawItem> drawItemList = null;
    Context context;
    BaseActivity activity;
    Bitmap mDrawBitmap;
    ScalingAndPanningVO scalingAndPanningVO;
    ModifyObjectPropertiesVO modifyObjectPropertiesVO = null;
    boolean shouldDrawGrid = false;
    /**
     * Volatile, so a change made on one thread is seen by any other thread reading it.
     */
    volatile boolean isRunning = false;
    DisplayMetrics metrics;
    TouchPointZoomThread touchPointZoomThread;
    Rect touchPointZoomRect = null;
    String measurementTextExtension;

    public void doRedoOperation() {
        // Redo pops the last snapshot and pushes it onto the undo stack. It then works on a copy,
        // so later edits to drawItemList do not alter the stored snapshot.
        if (DrawState.getUndoRedoStack().getRedoStackList() != null && DrawState.getUndoRedoStack().getRedoStackList().size() > 0) {

            List<DrawItem> newDrawItemList = DrawState.getUndoRedoStack().getRedoStackList().get(DrawState.getUndoRedoStack().getRedoStackList().size() - 1);
            DrawState.getUndoRedoStack().getRedoStackList().remove(DrawState.getUndoRedoStack().getRedoStackList().size() - 1);
            DrawState.getUndoRedoStack().getUndoStackList().add(newDrawItemList);
            copyLastDrawnItemsList(newDrawItemList);
            showHideUndoRedoButtons();
            PrefUtils.updateSavedStatusFlag(activity, false);
            invalidate();
        }
    }

    /**
     * Shallow copy: the new list holds the same DrawItem instances as the snapshot.
     */
    private void copyLastDrawnItemsList(List<DrawItem> lastDrawnItemsList) {
        List<DrawItem> lastDrawnItemsListTemp = new ArrayList<DrawItem>();
        lastDrawnItemsListTemp.addAll(lastDrawnItemsList);
        drawItemList = lastDrawnItemsListTemp;
    }

    public void updateZoomViewText() {
        if (activity instanceof ImageBackgroundActivity) {
            // Only zoom above 100 % is shown: scale 1.5 gives "150 %", and at 1.0 or below the
            // label is hidden. Other activity types get no update.
            if (getScale() > 1.0f) {
                activity.updateZoomTextView((Math.round((getScale() * 100))) + " %");
            } else {
                activity.hideZoomTextView();
            }

        } else if (activity instanceof GraphViewActivity) {
            if (getScale() > 1.0f) {
                activity.updateZoomTextView((Math.round((getScale() * 100))) + " %");
            } else {
                activity.hideZoomTextView();
            }
        }
    }

    public void clearScreen() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources()
                .getString(R.string.alertClearScreen))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DrawState.setSelectedItem(null);
                        resetDrawingSurface();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        // The back key cannot dismiss the dialog, but a touch outside it cancels it.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    public void resetDrawingSurface() {
        if (checkIfAnyItemIsSelected()) {
            deSelectSelectedItems();
        }
        // Replacing the list rather than clearing it leaves any snapshot that refers to the old
        // list intact. The empty state is then pushed so clearing can be undone.
        drawItemList = new ArrayList<DrawItem>();
        addDrawItemListToUndoStack();
        resetDefaultValuesOfVariables();
        showHideUndoRedoButtons();

        invalidate();
    }

    public void showHideUndoRedoButtons() {
        activity.showUndoButton();
        activity.showRedoButton();
    }

    protected void updateTouchPointZoomRectangle(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // A square with side DISTANCE_FROM_TOUCH_POINT_ZOOM, centred on the touch point; the int
        // casts truncate toward zero. touchPointZoomRect starts null and must be assigned before
        // this is called.
        touchPointZoomRect.left = (int) (eventX - LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        touchPointZoomRect.top = (int) (eventY - LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        touchPointZoomRect.right = (int) (eventX + LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        touchPointZoomRect.bottom = (int) (eventY + LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        activity.updateTouchPointZoomView(BaseView.drawingCacheBitmap, eventX, metrics.widthPixels);
        activity.showTouchPointZoomView();
    }

    public void resetDefaultValuesOfVariables() {
        modifyObjectPropertiesVO = new ModifyObjectPropertiesVO();
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public List<DrawItem> getDrawItemsList() {
        return drawItemList;
    }

    public void setDrawItemsList(List<DrawItem> drawItemsList) {
        this.drawItemList = drawItemsList;
    }

    public boolean isShouldDrawGrid() {
        return shouldDrawGrid;
    }

    public void setShouldDrawGrid(boolean shouldDrawGrid) {
        this.shouldDrawGrid = shouldDrawGrid;
    }

    /**
     * Reads getScale() for every activity kind.
     */
    public float getmScaleFactor() {
        return getScale();
    }

    /**
     * Image activities scale the view itself, while graph activities store the factor in
     * scalingAndPanningVO. Other activities ignore the call.
     */
    public void setmScaleFactor(float scale) {
        if (activity instanceof ImageBackgroundActivity) {
            setScale(scale);
        } else if (activity instanceof GraphViewActivity) {
            scalingAndPanningVO.setmScaleFactor(scale);
        }
    }

    public Bitmap getmDrawBitmap() {
        return mDrawBitmap;
    }

    public void setmDrawBitmap(Bitmap mDrawBitmap) {
        this.mDrawBitmap = mDrawBitmap;
    }

    public void startThread() {
        touchPointZoomThread.start();
    }

    public String getMeasurementTextExtension() {
        return measurementTextExtension;
    }

    public void setMeasurementTextExtension(String measurementTextExtension) {
        this.measurementTextExtension = measurementTextExtension;
    }

    /**
     * Sets the specified text on the SimpleText object and recomputes its size, bounds and handle circle.
     * @param simpleText    The SimpleText object to set the specified text on.
     * @param text          The text to set as text displayed by the SimpleText object
     */
    private void setTextForSimpleText(SimpleText simpleText, String text) {
        simpleText.setText(text);
        DrawItemHelper.setHeightAndWidthOfSimpleText(simpleText);
        DrawItemHelper.setEndPointBoundsForSimpleText(simpleText, getmScaleFactor());
        DrawItemHelper.setHandleCircleOfSimpleText(simpleText, getmScaleFactor());
    }

    public boolean checkIfSnappingIsApplicable() {
        // Snapping here applies only without the grid. checkIfSnappingIsApplicableForImage covers
        // the grid case, so at most one of the two returns true.
        if (shouldDrawGrid || DrawState.getSelectedItem() == null) {
            return false;
        }
        int typeOfDrawItem = DrawState.getSelectedItem().getDrawItemType();
        // Types 1, 3 and 4 snap on any drag. Types 6 and 7 snap only while a start or end circle
        // is being dragged.
        if (typeOfDrawItem == 1 || typeOfDrawItem == 3 || typeOfDrawItem == 4 || ((typeOfDrawItem == 6
                || typeOfDrawItem == 7) && (DrawState.getSelectedItem().isTouchPointOnStartCircle() || DrawState
                .getSelectedItem().isTouchPointOnEndCircle()))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkIfSnappingIsApplicableForImage() {
        // Counterpart of checkIfSnappingIsApplicable for when the grid is shown, with the same
        // type rules.
        if (shouldDrawGrid && DrawState.getSelectedItem() != null) {
            int typeOfDrawItem = DrawState.getSelectedItem().getDrawItemType();
            if (typeOfDrawItem == 1 || typeOfDrawItem == 3 || typeOfDrawItem == 4 || ((typeOfDrawItem == 6
                    || typeOfDrawItem == 7) && (DrawState.getSelectedItem().isTouchPointOnStartCircle() || DrawState
                    .getSelectedItem().isTouchPointOnEndCircle()))) {
                return true;
            }
        }
        return false;
    }

    protected boolean checkIfPointIsOutsideTouchDownCircleArea(PointF point, PointF centerOfCircle, float scaleFactor) {
        // The threshold is divided by the scale to give canvas units. For example, a threshold of
        // 20 at scale 2 gives radius 10. A point 6 and 8 away then has squared distance 100 >=
        // 100, so it counts as outside. Comparing squares avoids a square root. A scale of 0 gives
        // an infinite radius, so no point is outside.
        float radius = LengthConstants.TOUCH_DOWN_PAN_THRESHOLD_CIRCLE_RADIUS / scaleFactor;
        float xDiff = point.x - centerOfCircle.x;
        float yDiff = point.y - centerOfCircle.y;
        return ((xDiff * xDiff) + (yDiff * yDiff)) >= (radius * radius);
    }

    public void setTapOnActionUp(float touchPointX, float touchPointY) {
        // Precondition: the selected item is a non-null Tap. The cast and isMovingLine run before
        // the null check below, so that check only matters in the else branch.
        Tap selectedItem = (Tap) DrawState.getSelectedItem();
        if (selectedItem.isMovingLine()) {
            selectedItem.setMovingLine(false);
            resetDefaultValuesOfVariables();
        } else {
            if (DrawState.getSelectedItem() != null
                    && DrawState.getSelectedItem().getDrawItemType() == 9
                    && !DrawState.getSelectedItem().isTouchPointOnLine()) {

                int colorOfSemiCircle = PrefUtils.getLineColor(context);
                int strokeWidthOfSemiCircle = PrefUtils.getPaletteWidth(context);
                int tapType = PrefUtils.getCurrentTapType(context);

                selectedItem.setCenterX(touchPointX);
                selectedItem.setCenterY(touchPointY);
                selectedItem.setTapType(tapType);
                selectedItem.setColor(colorOfSemiCircle);
                selectedItem.setWidth(strokeWidthOfSemiCircle);
                selectedItem.setTextSize(DrawItemHelper.getTextFontForTextBasedOnWidth(selectedItem.getWidth()));
                DrawItemHelper.setPointsListOfTapItem(selectedItem, getmScaleFactor());
                // Set before copying so the stored copy carries the flag. The selected item then
                // has it cleared and remains as the template for the next tap.
                selectedItem.setShouldInvalidate(true);
                Tap tapCopy = AppUtils.createTapCopyObject(selectedItem);

                drawItemList.add(tapCopy);
                addDrawItemListToUndoStack();
                DrawState.getSelectedItem().setShouldInvalidate(false);
                // In continuous-command mode the tool stays active for further taps; otherwise a
                // reset broadcast is sent.
                if (!activity.isContineousCommands()) {
                    sendResetCommandBroadCast();
                }
                activity.shouldAutosave = true;
                invalidate();
            }
        }
    }

    public void setAudioVideoOnActionUp(float touchPointX, float touchPointY, float rawX, float rawY) {
        // Same precondition as setTapOnActionUp: the selected item must be a non-null
        // AudioVideoObject.
        AudioVideoObject selectedItem = (AudioVideoObject) DrawState.getSelectedItem();
        if (selectedItem.isMovingLine()) {
            selectedItem.setMovingLine(false);
            resetDefaultValuesOfVariables();
        } else {
            if (DrawState.getSelectedItem() != null
                    && DrawState.getSelectedItem().getDrawItemType() == 10
                    && !DrawState.getSelectedItem().isTouchPointOnLine()) {
                selectedItem.setCenterX(touchPointX);
                selectedItem.setCenterY(touchPointY);
                selectedItem.setRawX(rawX);
                selectedItem.setRawY(rawY);
                selectedItem.setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED,
                        FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));
                selectedItem.setShouldInvalidate(true);
                AudioVideoObject audioVideoCopy = AppUtils.createAudioVideoCopyObject(selectedItem);
                drawItemList.add(audioVideoCopy);

                addDrawItemListToUndoStack();
                // Unlike taps, the selection is cleared after a single placement.
                DrawState.setSelectedItem(null);

            }
        }
        // Runs on every action up, including when only a move is finished.
        saveProject(activity);
        activity.shouldAutosave = true;
    }

    /**
     * Recomputes geometry that depends on the current scale factor (handle circles, text bounds,
     * points between ends) for types 2, 5, 1, 6, 7 and 9. Other types are left as they are.
     */
    protected void resetDrawItemsInList() {
        for (DrawItem drawItem : drawItemList) {
            int drawItemType = drawItem.getDrawItemType();
            switch (drawItemType) {
                case 2: {
                    PaletteIcon paletteIcon = (PaletteIcon) drawItem;
                    reCalculateHandleCirclePalette(paletteIcon, getmScaleFactor());
                }
                    break;
                case 5: {
                    SimpleText simpleText = (SimpleText) drawItem;
                    reCalculateHandleCircleSimpleText(simpleText);
                    DrawItemHelper.setEndPointBoundsForSimpleText(simpleText, getmScaleFactor());
                }
                    break;

                case 1: {
                    Line line = (Line) drawItem;
                    DrawItemHelper.setBetweenPointsForLine(line, getmScaleFactor());
                }
                    break;

                case 7:
                case 6: {
                    PolyLine polyLineClosed = (PolyLine) drawItem;
                    for (PolySubLine pSL : polyLineClosed.getListOfLines()) {

                        DrawItemHelper.setBetweenPointsForPolySubLine(pSL, polyLineClosed.getTextPaint(), getmScaleFactor());
                    }
                }
                    break;
                case 9:
                    DrawItemHelper.setPointsListOfTapItem((Tap) drawItem, getmScaleFactor());

                    break;
                default:
                    break;
            }
        }
        // A selected item has been taken out of drawItemList and replaced by a copy (see the
        // selection helpers), so the loop above never reaches it. Its scale-dependent geometry has
        // to be recomputed here separately.
        if (DrawState.getSelectedItem() != null) {
            DrawItem drawItem = DrawState.getSelectedItem();
            int drawItemType = drawItem.getDrawItemType();
            switch (drawItemType) {
                case 2: {
                    PaletteIcon paletteIcon = (PaletteIcon) drawItem;
                    reCalculateHandleCirclePalette(paletteIcon, getmScaleFactor());
                }

                    break;
                case 5: {
                    SimpleText simpleText = (SimpleText) drawItem;
                    reCalculateHandleCircleSimpleText(simpleText);
                    DrawItemHelper.setEndPointBoundsForSimpleText(simpleText, getmScaleFactor());
                }
                    break;

                case 1: {
                    Line line = (Line) drawItem;
                    DrawItemHelper.setBetweenPointsForLine(line, getmScaleFactor());
                }
                    break;

                case 7:
                case 6: {
                    PolyLine polyLineClosed = (PolyLine) drawItem;
                    for (PolySubLine pSL : polyLineClosed.getListOfLines()) {

                        DrawItemHelper.setBetweenPointsForPolySubLine(pSL, polyLineClosed.getTextPaint(), getmScaleFactor());
                    }
                }

                    break;
                case 9:
                    DrawItemHelper.setPointsListOfTapItem((Tap) drawItem, getmScaleFactor());
                    break;
                default:
                    break;
            }

        }

    }

    /* selects the first draw item that the tap point hits */
    protected void setSelectedDrawItemOnSingleTap(float startLineX, float startLineY) {

        PointF touchPoint = new PointF();
        touchPoint.x = startLineX;
        touchPoint.y = startLineY;
        float scaleFactor = getScale();
        boolean isSelectedItem = false;
        // Selection helpers remove the hit item from drawItemList inside this for-each loop, so
        // the loop must stop right after a hit. Another step on the ArrayList iterator after that
        // removal throws ConcurrentModificationException. For the same reason, isSelectedItem is
        // always false when it is passed in.
        for (DrawItem drawItem : drawItemList) {
            switch (drawItem.getDrawItemType()) {
                case 1: {
                    isSelectedItem = setSelectedLineOnActionUp(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 3: {
                    isSelectedItem = setSelectedSemiCirleOnActionUP(touchPoint, isSelectedItem, drawItem);
                }
                break;
                case 4: {
                    isSelectedItem = setSeectedAngularLineOnActionUP(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 5: {
                    isSelectedItem = setSelectedSimpleTextOnActionUp(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 6: {
                    isSelectedItem = setSelectedPolyLineOnActionUP(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 7: {
                    isSelectedItem = setSelectedCLosedPolylineonActionup(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 8: {
                    isSelectedItem = setSelectedCallOutOnActionUp(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 9: {
                    isSelectedItem = setSelectedTapOnActionUp(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 10: {
                    isSelectedItem = setSelectedAudioVideoOnActionUp(touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 2: {
                    isSelectedItem = setSelectedPaletteIconOnActionUp(startLineX, startLineY, touchPoint, isSelectedItem, scaleFactor, drawItem);
                }
                break;
                case 11: {
                    isSelectedItem = setSelectedLocationIconOnActionUp(touchPoint, isSelectedItem, scaleFactor,
                            (LocationIcon) drawItem);
                }
                break;
                default:
                    break;
            }
            if (isSelectedItem) {
                break;
            }
        }

    }

    private boolean setSelectedPaletteIconOnActionUp(float startLineX, float startLineY, PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        PaletteIcon palettreIcon = (PaletteIcon) drawItem;
        int currWidthIcon = palettreIcon.getMiddleClampSize();
        float widthRect = CanvasDrawHelper.PALETTEICON_WIDTH / scaleFactor;
        float heightRect = CanvasDrawHelper.PALETTEICON_WIDTH / scaleFactor;
        float centerX = palettreIcon.getCenterX(), centerY = palettreIcon.getCenterY();

        // Size 1 is hit-tested as a box around the centre. Any other size is hit-tested against
        // the segment between the start and stop circles.
        if (currWidthIcon == 1) {
            // The box is PALETTEICON_WIDTH / scale wide, with (int) scaleFactor added on every
            // side. The cast truncates, so at scale 2.7 the margin is 2, and below scale 1 it is
            // 0.
            RectF touchPointCircle = new RectF(centerX - widthRect / 2 - (int) scaleFactor,
                    centerY - heightRect / 2 - (int) scaleFactor, centerX + widthRect / 2 + (int) scaleFactor,
                    centerY + heightRect / 2 + (int) scaleFactor);

            if (touchPointCircle.contains(startLineX, startLineY)) {
                palettreIcon.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
                // Selection and backup are separate clones, so editing the selection leaves the
                // backup unchanged for restoring.
                PaletteIcon selectedItem = palettreIcon.cloneIcon();
                DrawState.setSelectedItem(selectedItem);
                DrawState.setSelectedItemBackUp(selectedItem.cloneIcon());
                isSelectedItem = true;
            }

        } else {

            PointF pointStart = new PointF();
            PointF pointStop = new PointF();
            pointStart.x = palettreIcon.getStartCircle().getCenterX();
            pointStart.y = palettreIcon.getStartCircle().getCenterY();

            pointStop.x = palettreIcon.getStopCircle().getCenterX();
            pointStop.y = palettreIcon.getStopCircle().getCenterY();

            // A tolerance of 30 / scale stays at 30 screen units at any zoom; at scale 2 it is 15
            // canvas units.
            if (DrawItemHelper.isPointOnLine(pointStart, pointStop, touchPoint, scaleFactor,
                    30.0F / scaleFactor)) {
                palettreIcon.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
                PaletteIcon selectedItem = palettreIcon.cloneIcon();
                DrawState.setSelectedItem(selectedItem);
                DrawState.setSelectedItemBackUp(selectedItem.cloneIcon());
                isSelectedItem = true;
            }
        }
        // Set whether or not the icon was hit; the other selection helpers do the same.
        activity.shouldAutosave = true;
        return isSelectedItem;

    }

    /**
     * Unlike the other helpers, this keeps the icon in drawItemList and uses the same instance as
     * both selection and backup. Edits to the selection therefore also change the backup and the
     * listed item.
     */
    private boolean setSelectedLocationIconOnActionUp(PointF touchPoint, boolean isSelectedItem, float scaleFactor, LocationIcon drawItem) {
        LocationIcon locationIcon = (LocationIcon) drawItem;
        if (locationIcon.isSelectedAtCoords(touchPoint, scaleFactor)) {
            locationIcon.setTouchPointOnLine(true);
            DrawState.setSelectedItem(locationIcon);
            DrawState.setSelectedItemBackUp(locationIcon);
            isSelectedItem = true;
        }
        activity.shouldAutosave = true;
        return isSelectedItem;
    }

    private boolean setSelectedAudioVideoOnActionUp(PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        AudioVideoObject audioVideoHolder = (AudioVideoObject) drawItem;
        AudioVideoObject audioVideoObjCenter;
        PointF audioVideoObjectCenter = new PointF(audioVideoHolder.getCenterX(), audioVideoHolder.getCenterY());
        PointF touchPointCenter = touchPoint;

        float distance = 48;
        // Fixed hit radius 48 is passed together with the scale, whereas taps use the item's own
        // radius.
        if (DrawItemHelper.isTouchPointOnCircle(audioVideoObjectCenter, touchPointCenter, scaleFactor, distance)) {
            audioVideoHolder.setTouchPointOnLine(true);
            // The icon height is taken from the "audio" drawable, which is decoded again on every
            // hit.
            audioVideoHolder.setIconHeight(BitmapFactory.decodeResource(activity.getResources(),
                    activity.getResources().getIdentifier("audio", "drawable", activity.getPackageName())).getHeight());
            drawItemList.remove(drawItem);
            audioVideoObjCenter = AppUtils.createAudioVideoCopyObject(audioVideoHolder);
            DrawState.setSelectedItem(audioVideoObjCenter);
            DrawState.setSelectedItemBackUp(AppUtils.createAudioVideoCopyObject(audioVideoHolder));
            isSelectedItem = true;
        }
        activity.shouldAutosave = true;
        return isSelectedItem;
    }

    private boolean setSelectedTapOnActionUp(PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        Tap tapHolder = (Tap) drawItem;
        Tap tapObjCenter;
        PointF tapObjectCenter = new PointF(tapHolder.getCenterX(), tapHolder.getCenterY());
        PointF touchPointCenter = touchPoint;
        // tap type 801 is hit-tested as a circle, any other type as a polygon
        if (tapHolder.getTapType() == 801) {
            if (DrawItemHelper.isTouchPointOnCircle(tapObjectCenter, touchPointCenter, scaleFactor, tapHolder.getRadius())) {

                tapHolder.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
                tapObjCenter = AppUtils.createTapCopyObject(tapHolder);
                DrawState.setSelectedItem(tapObjCenter);
                DrawState.setSelectedItemBackUp(AppUtils.createTapCopyObject(tapHolder));
                isSelectedItem = true;
            }
        } else {
            if (DrawItemHelper.isPointInsidePolygon(touchPointCenter, tapHolder.getListOfPoints())) {
                tapHolder.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
                tapObjCenter = AppUtils.createTapCopyObject(tapHolder);
                DrawState.setSelectedItem(tapObjCenter);
                DrawState.setSelectedItemBackUp(AppUtils.createTapCopyObject(tapHolder));
                isSelectedItem = true;
            }
        }
        activity.shouldAutosave = true;
        return isSelectedItem;
    }

    private boolean setSelectedCallOutOnActionUp(PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        CallOut callOutHolder = (CallOut) drawItem;
        CallOut callOutObjCenter;
        PointF callOutStartCircleCenter = new PointF(callOutHolder.getStartCircle().getCenterX(), callOutHolder
                .getStartCircle().getCenterY());
        PointF callOutEndCircleCenter = new PointF(callOutHolder.getStopCircle().getCenterX(), callOutHolder
                .getStopCircle().getCenterY());
        PointF touchPointCenter = touchPoint;
        if (DrawItemHelper.isPointOnLine(callOutStartCircleCenter, callOutEndCircleCenter, touchPointCenter,
                getmScaleFactor(), (30.0F / scaleFactor))) {

            callOutHolder.setTouchPointOnLine(true);
            drawItemList.remove(drawItem);
            callOutObjCenter = AppUtils.createCallOutCopyObject(callOutHolder);
            DrawState.setSelectedItem(callOutObjCenter);
            // The backup is copied from the new selection rather than from the listed item; both
            // start from the same state.
            DrawState.setSelectedItemBackUp(AppUtils.createCallOutCopyObject(callOutObjCenter));
            isSelectedItem = true;
        }
        activity.shouldAutosave = true;
        return isSelectedItem;
    }

    private boolean setSelectedCLosedPolylineonActionup(PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        ClosedPolyLine closesdPolyLine = (ClosedPolyLine) drawItem;
        PointF pointStart = new PointF();
        PointF pointStop = new PointF();
        for (PolySubLine pSL : closesdPolyLine.getListOfLines()) {
            // indexOf uses equals and returns the first matching sub-line.
            int index = closesdPolyLine.getListOfLines().indexOf(pSL);
            pointStart.x = pSL.getStartX();
            pointStart.y = pSL.getStartY();
            pointStop.x = pSL.getStopX();
            pointStop.y = pSL.getStopY();
            if (DrawItemHelper.isPointOnLine(pointStart, pointStop, touchPoint, scaleFactor,
                    30.0F / scaleFactor)) {
                // The hit flags are set on the listed object before copying, so the copy carries
                // them; the original object is changed as well.
                pSL.setTouchPointOnLine(true);
                closesdPolyLine.getListOfLines().set(index, pSL);
                closesdPolyLine.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
                closesdPolyLine = AppUtils.createClosedPolyLineCopyObject(closesdPolyLine);
                DrawState.setSelectedItem(closesdPolyLine);
                DrawState.setSelectedItemBackUp(AppUtils.createClosedPolyLineCopyObject(closesdPolyLine));
                isSelectedItem = true;
                // Only the loop over sub-lines ends here; the caller's loop stops on the returned
                // true.
                break;

            }
        }
        activity.shouldAutosave = true;
        return isSelectedItem;
    }

    private boolean setSelectedPolyLineOnActionUP(PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        PolyLine polyLine = (PolyLine) drawItem;
        PointF pointStart = new PointF();
        PointF pointStop = new PointF();
        for (PolySubLine pSL : polyLine.getListOfLines()) {
            int index = polyLine.getListOfLines().indexOf(pSL);
            pointStart.x = pSL.getStartX();
            pointStart.y = pSL.getStartY();
            pointStop.x = pSL.getStopX();
            pointStop.y = pSL.getStopY();
            if (DrawItemHelper.isPointOnLine(pointStart, pointStop, touchPoint, scaleFactor,
                    30.0F / scaleFactor)) {
                pSL.setTouchPointOnLine(true);
                polyLine.getListOfLines().set(index, pSL);
                polyLine.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
                polyLine = AppUtils.createPolyLineCopyObject(polyLine);
                DrawState.setSelectedItem(polyLine);
                DrawState.setSelectedItemBackUp(AppUtils.createPolyLineCopyObject(polyLine));
                isSelectedItem = true;
                break;

            }
        }
        activity.shouldAutosave = true;
        return isSelectedItem;

    }

}
