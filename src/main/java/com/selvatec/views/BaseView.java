package com.selvatec.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.CanvasDrawHelper;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.CallOutSubLine;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.CoaxialLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.LocationIcon;
import com.selvatec.pojo.ModifyObjectPropertiesVO;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.ScalingAndPanningVO;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.StringUtil;
import com.selvatec.util.log.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the base class of the drawing views of the application. It provides the common data
 * structures and methods for drawing items on the canvas and keeping the undo stack up to date.
 */

public abstract class BaseView extends AppCompatImageView {


    public static final String RESET_COMMAND = "reset_commands";

    private static final String TAG = BaseView.class.getSimpleName();

    /**
     * The list stays null until initializePostConstructorView runs. Drawing tolerates null, but
     * the add methods do not.
     */
    List<DrawItem> drawItemList = null;
    ModifyObjectPropertiesVO modifyObjectPropertiesVO = null;
    boolean shouldDrawGrid = false;
    /**
     * volatile makes a write from one thread visible to readers on other threads.
     */
    volatile boolean isRunning = false;
    Rect touchPointZoomRect = null;
    int currentMode = Constants.NONE;
    boolean isSingleTapUpConfirmed = false;
    boolean isScalingInProgress = false;
    GestureDetector mGestureDetector = null;
    ScaleGestureDetector mScaleDetector = null;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor fills context, activity, metrics and measurementTextExtension. The
     * attribute constructors leave them null. The context must be a BaseActivity or the cast
     * throws.
     */
    public BaseView(Context context) {
        super(context);
        this.context = context;
        activity = (BaseActivity) context;
        metrics = context.getResources().getDisplayMetrics();
        measurementTextExtension = PrefUtils.getMeasurementTextTyple(context);
        shouldDrawGrid = false;

    }

    /**
     * The bitmap which is drawn on canvas
     */
    public static volatile Bitmap drawingCacheBitmap;


    ImageView gpsButton;
    Context context;

    BaseActivity activity;

    DisplayMetrics metrics;
    String measurementTextExtension;
    AlertDialog paletteAtribDialog;

    /**
     * Call this after construction, before any add method, because it creates drawItemList and
     * resets the shared undo stack. The activity layout must contain R.id.gpsButton, or
     * findViewById returns null and the listener call throws.
     */
    public void initializePostConstructorView() {
        // initialize all the lists of the class
        initializeAllItemLists();
        gpsButton = (ImageView) (((Activity)context).findViewById(R.id.gpsButton));
        
        gpsButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUpForCapturingGPSCoordinates();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Initializes all the lists of the view
     */
    private void initializeAllItemLists() {
        // Initializes lists of all types of Draw Items
        drawItemList = new ArrayList<DrawItem>();
        // Initializes the undo stack
        DrawState.resetUndoRedoStack();
    }

    //************************************** Canvas Drawings part ***********************************************************************

    protected long lastScaleTime = 0;
    protected long SCALE_MOVE_GUARD = 300;

    /**
     * Draws all items of the list and then the selected item on the Canvas
     */
    protected void drawItemsToCanvas(Canvas canvas) {
        // List items are drawn first and the selected item last, so the item being edited always
        // paints over the committed ones.
        if (getMatrix() != null) {
            if (drawItemList != null && drawItemList.size() > 0) {
                for (DrawItem di : drawItemList) {
                    if (di != null) {
                        drawCorrespondingDrawItemInList(di, canvas);
                    }
                }
            }

            if (DrawState.getSelectedItem() != null)
                drawCorrespondingDrawItem(DrawState.getSelectedItem(), canvas);
        }

    }

    /**
     * Draws a {@link DrawItem} of the list on the Canvas
     */
    protected void drawCorrespondingDrawItemInList(DrawItem drawItem, Canvas canvas) {

        int type = drawItem.getDrawItemType();
        // An exception from one item, including a cast that does not match its type code, is
        // logged and only that item is skipped; the rest of the list still draws.
        try {
            Matrix m = getMatrix();
            float scale = getScale();

            switch (type) {
                case 2:
                    // Palette icons are passed a fixed 1 where the other types get the current
                    // scale.
                    com.selvatec.helper.CanvasDrawHelper.drawPaletteIcon(canvas, (PaletteIcon) drawItem, DrawState.getSelectedItem(), false, m, 1, activity);
                    break;
                case 5:
                    com.selvatec.helper.CanvasDrawHelper.drawSimpleText(canvas, (SimpleText) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 10:
                    com.selvatec.helper.CanvasDrawHelper.drawAudioVideoIcon(canvas, (AudioVideoObject) drawItem, DrawState.getSelectedItem(), false, m, scale, this, activity);
                    break;
                case 1:
                    com.selvatec.helper.CanvasDrawHelper.drawLine(canvas, (Line) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 4:
                    CanvasDrawHelper.drawAngularLine(canvas, (AngularLine) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 3:
                    CanvasDrawHelper.drawSemiCircle(canvas, (SemiCircle) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 6:
                    com.selvatec.helper.CanvasDrawHelper.drawPolyLine(canvas, (PolyLine) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 7:
                    CanvasDrawHelper.drawClosedPolyLine(canvas, (ClosedPolyLine) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 8:
                    CanvasDrawHelper.drawCallOut(canvas, (CallOut) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 9:
                    CanvasDrawHelper.drawTap(canvas, (Tap) drawItem, DrawState.getSelectedItem(), false, m, scale);
                    break;
                case 11:
                    // Location icons get a fresh getMatrix() and a fixed 1, and are drawn the same
                    // way whether or not they are selected.
                    com.selvatec.helper.CanvasDrawHelper.drawLocationIcon(canvas, (LocationIcon) drawItem, getMatrix(), 1, PrefUtils.getSharedPreferencesValueForShowHideGPS(activity));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.e("exception caught", "" + drawItem, e);
        }
    }

    /**
     * Draws the selected {@link DrawItem} on the Canvas
     */
    protected void drawCorrespondingDrawItem(DrawItem drawItem, Canvas canvas) {

        try {
            int drawItemType = drawItem.getDrawItemType();
            Matrix m = getMatrix();
            float scale = getScale();

            switch (drawItemType) {
                case 2:
                    // Selected palette icons use a separate draw call; every other type passes
                    // true for its selected flag instead.
                    com.selvatec.helper.CanvasDrawHelper.drawSelectedPaletteIcon(canvas, (PaletteIcon) drawItem, m, 1, this.activity);
                    break;
                case 5:
                    com.selvatec.helper.CanvasDrawHelper.drawSimpleText(canvas, (SimpleText) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 10:
                    com.selvatec.helper.CanvasDrawHelper.drawAudioVideoIcon(canvas, (AudioVideoObject) drawItem, DrawState.getSelectedItem(), true, m, scale, this, activity);
                    break;
                case 1:
                    com.selvatec.helper.CanvasDrawHelper.drawLine(canvas, (Line) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 4:
                    CanvasDrawHelper.drawAngularLine(canvas, (AngularLine) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 3:
                    CanvasDrawHelper.drawSemiCircle(canvas, (SemiCircle) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 6:
                    com.selvatec.helper.CanvasDrawHelper.drawPolyLine(canvas, (PolyLine) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 7:
                    CanvasDrawHelper.drawClosedPolyLine(canvas, (ClosedPolyLine) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 8:
                    CanvasDrawHelper.drawCallOut(canvas, (CallOut) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 9:
                    CanvasDrawHelper.drawTap(canvas, (Tap) drawItem, DrawState.getSelectedItem(), true, m, scale);
                    break;
                case 11:
                    com.selvatec.helper.CanvasDrawHelper.drawLocationIcon(canvas, (LocationIcon) drawItem, getMatrix(), 1, PrefUtils.getSharedPreferencesValueForShowHideGPS(activity));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.e("exception caught", "" + drawItem, e);
        }
    }

    //************************************************************************************************************************************
    /*
    GPS Coordinate Capture PopUp Operations
     */

    public void addLocationIconToList() {
        DrawItem selectedItem = DrawState.getSelectedItem();
        if (selectedItem instanceof LocationIcon) {
            final LocationIcon selectedLocationIcon = (LocationIcon) selectedItem;
            selectedLocationIcon.setTouchPointOnLine(false);
            selectedLocationIcon.setTouchPointOnStartCircle(false);
            selectedLocationIcon.setTouchPointOnEndCircle(false);
            selectedLocationIcon.setMovingLine(false);
            // Removing before adding moves the icon to the end of the list so it draws on top, and
            // keeps it from appearing twice if it was already listed.
            drawItemList.remove(selectedLocationIcon);
            drawItemList.add(selectedLocationIcon);
            // An undo snapshot is taken only once the icon is ended. Unlike the other add methods,
            // this one leaves the selection and its backup in place.
            if (selectedLocationIcon.isEnded()) {
                if (DrawState.getSelectedItemBackUp() != null) {
                    replaceLastDrawItemListInUndoStack();
                } else
                    addDrawItemListToUndoStack();
            }

        }
    }

    // region Add items to list methods

    public void replaceLastDrawItemListInUndoStack() {
        // With an empty undo stack nothing is recorded and the current list is not snapshotted at
        // all.
        if (DrawState.getUndoRedoStack().getUndoStackList().size() > 0) {
            // creates a new list
            ArrayList<DrawItem> temp = new ArrayList<DrawItem>(drawItemList);
            // replaces the last list of the undo stack with the new list
            DrawState.getUndoRedoStack().getUndoStackList().set(DrawState.getUndoRedoStack().getUndoStackList().size() - 1, temp);
        }


    }

    /**
     * The snapshot is a new list holding the same item objects, so it is unaffected by later adds
     * and removes but not by changes made inside those items.
     */
    public void addDrawItemListToUndoStack() {
        // creates a new list
        ArrayList<DrawItem> temp = new ArrayList<DrawItem>(drawItemList);
        // adds the new list to the undo stack
        DrawState.getUndoRedoStack().getUndoStackList().add(temp);
        // Pushing a snapshot is what flags the drawing as having unsaved changes.
        PrefUtils.setChangesSaved(context, false);
    }

    public void addSimpleTextToList() {
        if (DrawState.getSelectedItem() != null) {
            // The selected item must be a SimpleText, otherwise the cast throws. Callers pick the
            // add method that matches the selected type.
            SimpleText selectedSimpleText = (SimpleText) DrawState.getSelectedItem();
            selectedSimpleText.setTouchPointOnLine(false);
            selectedSimpleText.setTouchPointOnLine(false);
            selectedSimpleText.setTouchPointOnStartCircle(false);
            selectedSimpleText.setTouchPointOnEndCircle(false);
            selectedSimpleText.setMovingLine(false);
            // The copy goes into the list, not the selected object, so later edits to the
            // selection change neither the list nor the undo snapshots that share its items.
            SimpleText st = AppUtils.createSimpleTextCopyObject(selectedSimpleText);
            drawItemList.add(st);
            // When a backup exists and the compare call returns true, the last undo snapshot is
            // overwritten instead of a new one being pushed. Only the push path marks the changes
            // as unsaved.
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareSimpleTexts(st, (SimpleText) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else
                addDrawItemListToUndoStack();
            // Selection and backup are cleared so the committed copy is drawn only once, from the
            // list, rather than also as the selected item on top of it.
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addAudioVideoToList() {
        if (DrawState.getSelectedItem() != null) {

            AudioVideoObject selectedAudioVideoObject = (AudioVideoObject) DrawState.getSelectedItem();
            selectedAudioVideoObject.setTouchPointOnLine(false);
            selectedAudioVideoObject.setTouchPointOnStartCircle(false);
            selectedAudioVideoObject.setTouchPointOnEndCircle(false);
            selectedAudioVideoObject.setMovingLine(false);
            AudioVideoObject avo = AppUtils.createAudioVideoCopyObject(selectedAudioVideoObject);
            drawItemList.add(avo);

            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareAudioVideos(avo, (AudioVideoObject) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addTapToList() {
        if (DrawState.getSelectedItem() != null) {

            Tap selectedTap = (Tap) DrawState.getSelectedItem();
            selectedTap.setTouchPointOnLine(false);
            selectedTap.setTouchPointOnStartCircle(false);
            selectedTap.setTouchPointOnEndCircle(false);
            selectedTap.setMovingLine(false);
            Tap tap = AppUtils.createTapCopyObject(selectedTap);
            drawItemList.add(tap);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareTaps(tap, (Tap) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addCallOutToList() {
        if (DrawState.getSelectedItem() != null) {
            CallOut selectedCallOut = (CallOut) DrawState.getSelectedItem();
            selectedCallOut.setTouchPointOnLine(false);
            selectedCallOut.setTouchPointOnStartCircle(false);
            selectedCallOut.setTouchPointOnEndCircle(false);
            selectedCallOut.setMovingLine(false);
            // replaces the first touched sub line with a copy that has its touch flags reset
            for (CallOutSubLine coutl : selectedCallOut.getListOfCallOutSubLines()) {
                if (coutl.isTouchPointOnLine()) {
                    CallOutSubLine newCoutl = AppUtils.createCallOutSubLineCopyObject(coutl);
                    // Only the first sub line whose touch flag is set is replaced, because the
                    // loop breaks right after the swap.
                    int index = selectedCallOut.getListOfCallOutSubLines().indexOf(coutl);
                    newCoutl.setTouchPointOnLine(false);
                    newCoutl.setTouchPointOnStartCircle(false);
                    newCoutl.setTouchPointOnEndCircle(false);
                    selectedCallOut.getListOfCallOutSubLines().set(index, newCoutl);
                    break;
                }
            }
            CallOut c = AppUtils.createCallOutCopyObject(selectedCallOut);
            drawItemList.add(c);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareCallOuts(c, (CallOut) DrawState.getSelectedItemBackUp()))
                replaceLastDrawItemListInUndoStack();
            else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addAngularLineToList() {
        if (DrawState.getSelectedItem() != null) {

            AngularLine selectedAngularLine = (AngularLine) DrawState.getSelectedItem();
            // The handle circles are rebuilt from the current start, edge and stop points, so
            // their hit areas follow points that moved during editing.
            selectedAngularLine.setStartCircle(new CircleArea(selectedAngularLine.getStartX(), selectedAngularLine.getStartY(),
                    LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            selectedAngularLine.setEdgeCircle(new CircleArea(selectedAngularLine.getEdgeX(), selectedAngularLine.getEdgeY(),
                    LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            selectedAngularLine.setEndCircle(new CircleArea(selectedAngularLine.getStopX(), selectedAngularLine.getStopY(),
                    LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            selectedAngularLine.setTouchPointOnLine(false);
            selectedAngularLine.setTouchPointOnStartCircle(false);
            selectedAngularLine.setTouchPointOnEndCircle(false);
            selectedAngularLine.setMovingLine(false);
            AngularLine angularLine = AppUtils.createAngularLineCopyObject(selectedAngularLine);
            drawItemList.add(angularLine);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareAngularLines(angularLine, (AngularLine) DrawState.getSelectedItemBackUp()))
                replaceLastDrawItemListInUndoStack();
            else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addSemiCircleToList() {

        if (DrawState.getSelectedItem() != null) {
            SemiCircle selectedSemicircle = (SemiCircle) DrawState.getSelectedItem();
            selectedSemicircle.setStartCircle(new CircleArea(selectedSemicircle.getStartX(), selectedSemicircle.getStartY(),
                    LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            selectedSemicircle.setMiddleCircle(new CircleArea(selectedSemicircle.getEdgeX(), selectedSemicircle.getEdgeY(),
                    LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            selectedSemicircle.setEndCircle(new CircleArea(selectedSemicircle.getStopX(), selectedSemicircle.getStopY(),
                    LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            selectedSemicircle.setTouchPointOnLine(false);
            selectedSemicircle.setTouchPointOnStartCircle(false);
            selectedSemicircle.setTouchPointOnEndCircle(false);
            selectedSemicircle.setMovingLine(false);
            SemiCircle scircle = AppUtils.createSemiCircleCopyObject(selectedSemicircle);
            drawItemList.add(scircle);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareSemiCircles(scircle, (SemiCircle) DrawState.getSelectedItemBackUp()))
                replaceLastDrawItemListInUndoStack();
            else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addPaletteIconToList(float selectedItemSize) {

        if (DrawState.getSelectedItem() != null) {
            PaletteIcon selectedPaletteIcon = (PaletteIcon) DrawState.getSelectedItem();
            // The handle circle is sized from selectedItemSize together with the screen density.
            DrawItemHelper.setHandleCircleOfPaletteIcon(selectedPaletteIcon, selectedItemSize, metrics.density);
            selectedPaletteIcon.setTouchPointOnLine(false);
            selectedPaletteIcon.setTouchPointOnStartCircle(false);
            selectedPaletteIcon.setTouchPointOnEdgeCircle(false);
            selectedPaletteIcon.setTouchPointOnEndCircle(false);
            selectedPaletteIcon.setMovingLine(false);
            PaletteIcon pi = selectedPaletteIcon.cloneIcon();
            pi.setTouchPointOnLine(false);
            drawItemList.add(pi);
            // This method leaves the selection and backup set, so the icon stays in the list and
            // is also drawn through the selected path on top of it.
            if (DrawState.getSelectedItemBackUp() != null) {
                // The instanceof check guards the cast, because the backup may hold an item of
                // another type. Any other backup type pushes a new snapshot.
                if (DrawState.getSelectedItemBackUp() instanceof PaletteIcon && AppUtils.comparePaletteIcons(pi, (PaletteIcon) DrawState.getSelectedItemBackUp())) {
                    replaceLastDrawItemListInUndoStack();
                } else
                    addDrawItemListToUndoStack();

            } else
                addDrawItemListToUndoStack();

            // marks the changes as unsaved when the icon got a media path that its backup did not have
            if (DrawState.getSelectedItemBackUp() != null && !StringUtil.isEmpty(pi.getAudioVideoPath()) &&
                    StringUtil.isEmpty(((PaletteIcon) DrawState.getSelectedItemBackUp()).getAudioVideoPath())) {
                PrefUtils.updateSavedStatusFlag(activity, false);
            }

        }


    }

    public void addLineToLinesList() {

        if (DrawState.getSelectedItem() != null) {
            Line selectedLine = (Line) DrawState.getSelectedItem();
            selectedLine.setTouchPointOnLine(false);
            selectedLine.setTouchPointOnStartCircle(false);
            selectedLine.setTouchPointOnEndCircle(false);
            selectedLine.setMovingLine(false);
            Line l = AppUtils.createLineCopyObject(selectedLine);
            drawItemList.add(l);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareLines(l, (Line) DrawState.getSelectedItemBackUp()))
                replaceLastDrawItemListInUndoStack();
            else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addCoaxialLineToLinesList() {

        // The cast runs before the null test, so a selection of any other type throws
        // ClassCastException here instead of being skipped.
        if (((CoaxialLine) DrawState.getSelectedItem()) != null) {
            CoaxialLine selectedCoaxialLine = (CoaxialLine) DrawState.getSelectedItem();
            selectedCoaxialLine.setTouchPointOnLine(false);
            selectedCoaxialLine.setTouchPointOnStartCircle(false);
            selectedCoaxialLine.setTouchPointOnEndCircle(false);
            selectedCoaxialLine.setMovingLine(false);
            CoaxialLine cl = AppUtils.createCoaxialLineCopyObject(selectedCoaxialLine);
            drawItemList.add(cl);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareCoaxialLines(cl, (CoaxialLine) DrawState.getSelectedItemBackUp()))
                replaceLastDrawItemListInUndoStack();
            else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    // endregion

    Timer recordingTimer;
    TimerTask recordingTimerTask;
    private TextView tvRuningTimer;

    //region Other UI Methods
    private Handler updateLabel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example, 3725 seconds gives 5 s, 2 min and 1 h, printed as 01:02:05. Hours do
            // not wrap, so 360000 seconds prints as 100:00:00.
            int sec = passedSenconds % 60;
            int min = (passedSenconds / 60) % 60;
            int hour = (passedSenconds / 3600);
            String s = String.format("%02d:%02d:%02d", hour, min, sec);
            tvRuningTimer.setText(s);
        }
    };

    MediaRecorder recorder = null;
    ScalingAndPanningVO scalingAndPanningVO;
    TouchPointZoomThread touchPointZoomThread;

    /*
    recording time handling
     */
    int passedSenconds = 0;
    boolean isRecordingStarted = false;
    ArrayList<EditText> editTextArrayList;

    Bitmap mDrawBitmap;
    Matrix mMatrix;


    //endregion
}
