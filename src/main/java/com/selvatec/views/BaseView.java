/*
 * Keeps the items of a drawing and lets the user draw, pick, drag, offset and delete them by
 * touch, with an undo/redo history of whole-list snapshots. onTouchEvent maps each screen point
 * into content coordinates through getMatrix and hands it to down, move, up, long-press and tap
 * handlers, which edit the item held in DrawState's selected slot. Picking an item removes it from
 * drawItemList and selects a copy, with a second copy kept as a backup; committing appends a fresh
 * copy and either pushes a snapshot or, when nothing changed, replaces the top one. Dialogs edit
 * texts, call-outs, palette attributes, coordinates and microphone recordings, and a daemon thread
 * captures the area around the finger into the shared drawingCacheBitmap for a magnifier.
 * Subclasses supply the image matrix, scale and measurement dialogs, and
 * initializePostConstructorView and initializeTouchHandling must run before drawing or touch
 * handling.
 */
package com.selvatec.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import com.selvatec.GenericFileProvider;
import com.selvatec.MediaContentDialog;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.OffsetItemUtil;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.Constants;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.CanvasDrawHelper;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.helper.GPSTrackerHelper;
import com.selvatec.helper.SnappingPointHelper;
import com.selvatec.listener.AbstractSelvatecGPSListener;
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
import com.selvatec.pojo.PaletteAttributesObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.ScalingAndPanningVO;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.state.DrawState;
import com.selvatec.util.DialogUtils;
import com.selvatec.util.NetworkUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.StringUtil;
import com.selvatec.util.ValidationUtil;
import com.selvatec.util.log.Logger;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import org.json.JSONException;

/**
 * This class is the base class of the drawing views of the application. It provides the common data
 * structures and methods for drawing items on the canvas and keeping the undo stack up to date.
 * Shared selection, deselection and selection-button handling for drawing views. The selected item
 * lives in DrawState and committed items in drawItemList, which must be assigned before any of
 * these methods run.
 * Each action handler casts DrawState's selected item to its own type. The selected item must be
 * non-null and of that type, or the cast or first call fails.
 * Base for the drawing views. It holds the shared dialogs and the touch-release handling for
 * angular lines, text and call-outs. Items the user finishes are added to drawItemList and then
 * pushed to the undo stack.
 * Abstract image view that owns the palette attribute dialog, the microphone recording for the
 * selected palette icon, and the GPS tagging of that icon. All UI work here runs on the main
 * thread except the recording timer tick.
 */

public abstract class BaseView extends AppCompatImageView {


    /**
     * Matches the action of the broadcast that sendResetCommandBroadCast sends, where the same
     * string is written inline, so receivers can register with this constant.
     */
    public static final String RESET_COMMAND = "reset_commands";

    private static final String TAG = BaseView.class.getSimpleName();

    /**
     * The list stays null until initializePostConstructorView runs. Drawing tolerates null, but
     * the add methods do not.
     * Must be set before a semicircle is finished, since one is appended to it.
     */
    List<DrawItem> drawItemList = null;
    /**
     * Stays null until a move snapshot is stored; the multi-segment and semicircle move branches
     * read it, so it must be set before those moves. metrics must be set before any handle
     * placement because its density scales the handle margin.
     * Must hold the touch point and the three saved points from the start of an angular-line move
     * before move events arrive.
     */
    ModifyObjectPropertiesVO modifyObjectPropertiesVO = null;
    /**
     * While true, checkIfSnappingIsApplicable returns false and
     * checkIfSnappingIsApplicableForImage can return true. The one-argument constructor starts it
     * false, and setShouldDrawGrid changes it.
     */
    boolean shouldDrawGrid = false;
    /**
     * volatile makes a write from one thread visible to readers on other threads.
     * Volatile, so a change made on one thread is seen by any other thread reading it.
     */
    volatile boolean isRunning = false;
    /**
     * A square around the last touch point in view pixels, refreshed by
     * updateTouchPointZoomRectangle; the zoom thread reads its left and top as the crop origin. It
     * is created in initializeTouchHandling and is null before then.
     */
    Rect touchPointZoomRect = null;
    /**
     * NONE at every touch down, PAN once a move leaves the touch-down circle and for the rest of
     * that gesture; onTouchUp sets it back to NONE, and long presses are ignored while it is PAN.
     */
    int currentMode = Constants.NONE;
    /**
     * Set by the gesture detector's onSingleTapUp and cleared again on every touch down.
     */
    boolean isSingleTapUpConfirmed = false;
    /**
     * True between onScaleBegin and onScaleEnd; while it is set, moves are not handled and long
     * presses are ignored.
     */
    boolean isScalingInProgress = false;
    /**
     * Both detectors are created in initializeTouchHandling and are given every event before
     * onTouchEvent's own action switch runs.
     */
    GestureDetector mGestureDetector = null;
    ScaleGestureDetector mScaleDetector = null;

    /**
     * This constructor leaves context, activity, metrics and measurementTextExtension null, unlike
     * the one-argument constructor, which sets them all.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Like the two-argument constructor, this leaves context, activity, metrics and the
     * measurement unit unset.
     */
    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The context is cast to BaseActivity, so a context of any other type throws
     * ClassCastException here. The display metrics read here scale handle margins, size dialogs
     * and set the size of the magnifier capture bitmap.
     */
    public BaseView(Context context) {
        super(context);
        this.context = context;
        activity = (BaseActivity) context;
        metrics = context.getResources().getDisplayMetrics();
        // The default unit text for measurements; the measurement dialogs fall back to it when a
        // line or segment has no unit of its own.
        measurementTextExtension = PrefUtils.getMeasurementTextTyple(context);
        shouldDrawGrid = false;

    }

    /**
     * The bitmap which is drawn on canvas
     * Static, so one bitmap is shared by all views. Volatile, so a new reference written on one
     * thread is seen by other threads.
     * This is written by the zoom thread and read from elsewhere; volatile makes a newly assigned
     * crop visible to readers without locking.
     */
    public static volatile Bitmap drawingCacheBitmap;


    /**
     * Looked up in initializePostConstructorView; showCorrespondingItemSelectionButtons shows it
     * only for palette icons and attaches its click handler each time it runs.
     */
    ImageView gpsButton;
    /**
     * The hosting activity; many methods cast it to Activity or BaseActivity to find buttons, read
     * preferences or start dialogs.
     */
    Context context;

    /**
     * The same object as context, typed as BaseActivity so its button, zoom-view, autosave and
     * save members can be reached directly.
     */
    BaseActivity activity;

    /**
     * Density scales the palette and text handle margins; the pixel width and height fix the
     * capture bitmap size and the dialog window sizes.
     */
    DisplayMetrics metrics;
    String measurementTextExtension;
    /**
     * The last palette attribute dialog built; showPopupForEnteringPaletteAttributes only builds a
     * new one when this is null or no longer showing, so a second dialog does not stack over a
     * visible one.
     */
    AlertDialog paletteAtribDialog;
    /** The icon a live GPS fix is for; addPaletteIconToList points it at the copy it puts in the drawing. */
    private PaletteIcon locatingPaletteIcon;

    /**
     * Must run before any drawing, selection or committing: it creates drawItemList, resets the
     * shared undo and redo stacks, and wires the GPS button's long press. The button is found in
     * the activity's layout, so the activity's content view must already be set, or findViewById
     * returns null and the listener call throws.
     */
    public void initializePostConstructorView() {
        // initialize all the lists of the class
        initializeAllItemLists();
        gpsButton = (ImageView) (((Activity)context).findViewById(R.id.gpsButton));
        
        // Returning true consumes the long press, so Android does not also deliver a click to the
        // GPS button's click handler.
        gpsButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUpForCapturingGPSCoordinates();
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
    /**
     * Milliseconds after the last pinch step during which single-finger moves are dropped, so the
     * finger left on screen after a pinch neither pans nor drags. Example: a scale step at 1000 ms
     * and a move at 1200 ms is ignored; a move at 1301 ms is handled.
     */
    protected long SCALE_MOVE_GUARD = 300;

    /**
     * Draws all items of the list and then the selected item on the Canvas
     */
    protected void drawItemsToCanvas(Canvas canvas) {
        if (getMatrix() != null) {
            // A null list, before initializePostConstructorView, or an empty one draws nothing
            // here, and null entries are skipped one by one.
            if (drawItemList != null && drawItemList.size() > 0) {
                for (DrawItem di : drawItemList) {
                    if (di != null) {
                        drawCorrespondingDrawItemInList(di, canvas);
                    }
                }
            }

            // The selected item is not in drawItemList while it is picked, because selection
            // removes it, so it is drawn separately and last, on top of everything else.
            if (DrawState.getSelectedItem() != null)
                drawCorrespondingDrawItem(DrawState.getSelectedItem(), canvas);
        }

    }

    /**
     * Draws a {@link DrawItem} of the list on the Canvas
     */
    protected void drawCorrespondingDrawItemInList(DrawItem drawItem, Canvas canvas) {

        // Type codes follow the mapping written in deSelectSelectedItems: 1 line, 2 palette icon,
        // 3 semicircle, 4 angular line, 5 text, 6 polyline, 7 closed polyline, 8 call-out, 9 tap,
        // 10 audio/video, 11 location icon.
        int type = drawItem.getDrawItemType();
        // Any exception while drawing one item is logged with that item and swallowed, so one
        // broken item does not stop the rest of the list from drawing.
        try {
            Matrix m = getMatrix();
            // getScale depends on the host activity: the image scale for ImageBackgroundActivity,
            // the value object's factor for GraphViewActivity, otherwise 1.
            float scale = getScale();

            switch (type) {
                // Palette icons, and location icons below, are drawn with a fixed factor of 1
                // instead of the view scale; the other types get the current scale.
                case 2:
                    // The false argument marks a committed item; drawCorrespondingDrawItem passes
                    // true for the same helpers when drawing the selection.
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
                // The show/hide GPS preference is read again for every location icon on every
                // draw.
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

    /**
     * Draws the selected {@link DrawItem} on the Canvas
     */
    protected void drawCorrespondingDrawItem(DrawItem drawItem, Canvas canvas) {

        // Same dispatch as drawCorrespondingDrawItemInList with the selected flag true, except
        // that palette icons use the dedicated selected-icon helper; exceptions are logged and
        // swallowed the same way.
        try {
            int drawItemType = drawItem.getDrawItemType();
            Matrix m = getMatrix();
            float scale = getScale();

            switch (drawItemType) {
                case 2:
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
        // Only a LocationIcon selection is handled; any other selection makes this method do
        // nothing, where the other add methods cast directly.
        DrawItem selectedItem = DrawState.getSelectedItem();
        if (selectedItem instanceof LocationIcon) {
            final LocationIcon selectedLocationIcon = (LocationIcon) selectedItem;
            // Clearing the touch and move flags lets the icon draw and hit-test as a resting item
            // once it is back in the list.
            selectedLocationIcon.setTouchPointOnLine(false);
            selectedLocationIcon.setTouchPointOnStartCircle(false);
            selectedLocationIcon.setTouchPointOnEndCircle(false);
            selectedLocationIcon.setMovingLine(false);
            // Location icons stay in the list while selected, so the icon is removed first to
            // avoid a duplicate and then appended at the end, where it draws last.
            drawItemList.remove(selectedLocationIcon);
            drawItemList.add(selectedLocationIcon);
            // The undo history only changes once the icon is ended; an icon still being placed
            // stays in the list without a snapshot. With a backup present the top snapshot is
            // replaced rather than a new one pushed.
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
        // With an empty undo stack nothing happens. Otherwise the top snapshot is overwritten by a
        // copy of the current list, so recommitting an unchanged item does not add an undo step.
        // Example: stack [A, B] becomes [A, B'] rather than [A, B, B']. Unlike
        // addDrawItemListToUndoStack, the unsaved flag is left as it is.
        if (DrawState.getUndoRedoStack().getUndoStackList().size() > 0) {
            // creates a new list
            ArrayList<DrawItem> temp = new ArrayList<DrawItem>(drawItemList);
            // replaces the last list of the undo stack with the new list
            DrawState.getUndoRedoStack().getUndoStackList().set(DrawState.getUndoRedoStack().getUndoStackList().size() - 1, temp);
        }


    }

    /**
     * Pushes a new list holding the same item objects as drawItemList, so a committed item must
     * not be changed in place afterwards or the snapshot changes with it; the add methods commit
     * fresh copies and selection works on copies for that reason. The drawing is marked unsaved,
     * and the redo stack is not touched.
     */
    public void addDrawItemListToUndoStack() {
        // creates a new list
        ArrayList<DrawItem> temp = new ArrayList<DrawItem>(drawItemList);
        // adds the new list to the undo stack
        DrawState.getUndoRedoStack().getUndoStackList().add(temp);
        PrefUtils.setChangesSaved(context, false);
    }

    /**
     * Commits the selected text: clears its touch and move flags, appends a copy, and replaces the
     * top snapshot when AppUtils.compareSimpleTexts reports the copy matches the backup taken at
     * selection, or pushes a new snapshot otherwise. Selection and backup are cleared afterwards,
     * so the text stops being drawn as selected.
     */
    public void addSimpleTextToList() {
        if (DrawState.getSelectedItem() != null) {
            SimpleText selectedSimpleText = (SimpleText) DrawState.getSelectedItem();
            selectedSimpleText.setTouchPointOnLine(false);
            selectedSimpleText.setTouchPointOnLine(false);
            selectedSimpleText.setTouchPointOnStartCircle(false);
            selectedSimpleText.setTouchPointOnEndCircle(false);
            selectedSimpleText.setMovingLine(false);
            // A copy goes into the list, so the object still referenced as the selection cannot
            // alter the committed item or any snapshot that holds it.
            SimpleText st = AppUtils.createSimpleTextCopyObject(selectedSimpleText);
            drawItemList.add(st);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareSimpleTexts(st, (SimpleText) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else
                addDrawItemListToUndoStack();
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    /**
     * Same commit sequence as addSimpleTextToList for an audio/video item, with
     * AppUtils.compareAudioVideos deciding between replacing and pushing a snapshot.
     */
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

    /**
     * Same commit sequence for a tap, compared with AppUtils.compareTaps; selection and backup are
     * cleared at the end.
     */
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

    /**
     * Commits a call-out. Besides its own flags, the first sub-line still marked as touched is
     * replaced by a copy whose three touch flags are false; the loop stops there, so later touched
     * sub-lines would keep their flags. The replace-or-push rule uses compareCallOuts.
     */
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
                    int index = selectedCallOut.getListOfCallOutSubLines().indexOf(coutl);
                    newCoutl.setTouchPointOnLine(false);
                    newCoutl.setTouchPointOnStartCircle(false);
                    newCoutl.setTouchPointOnEndCircle(false);
                    selectedCallOut.getListOfCallOutSubLines().set(index, newCoutl);
                    break;
                }
            }
            // The copy is taken after the sub-line swap, so the committed call-out carries the
            // sub-line with cleared flags.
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

    /**
     * Rebuilds the start, edge and end hit circles at the current three points, so the handles sit
     * where the line was last moved, then commits a copy with compareAngularLines choosing between
     * replace and push.
     */
    public void addAngularLineToList() {
        if (DrawState.getSelectedItem() != null) {

            AngularLine selectedAngularLine = (AngularLine) DrawState.getSelectedItem();
            // All three circles use LINE_ENDS_CIRCLE_RADIUS; the edge circle sits on the vertex at
            // (edgeX, edgeY).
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

    /**
     * Same as addAngularLineToList for a semicircle: start, middle and end circles are rebuilt,
     * the middle one at the edge point, then a copy is committed using compareSemiCircles.
     */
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

    /**
     * Commits the selected palette icon. Its rotation handle is first placed for selectedItemSize
     * and the screen density, the touch flags are cleared and a clone is appended. Unlike the
     * other add methods this one leaves the selection and backup set; callers such as
     * deSelectSelectedItems and the long-press layouts clear them.
     */
    public void addPaletteIconToList(float selectedItemSize) {

        if (DrawState.getSelectedItem() != null) {
            PaletteIcon selectedPaletteIcon = (PaletteIcon) DrawState.getSelectedItem();
            DrawItemHelper.setHandleCircleOfPaletteIcon(selectedPaletteIcon, selectedItemSize, metrics.density);
            selectedPaletteIcon.setTouchPointOnLine(false);
            selectedPaletteIcon.setTouchPointOnStartCircle(false);
            selectedPaletteIcon.setTouchPointOnEdgeCircle(false);
            selectedPaletteIcon.setTouchPointOnEndCircle(false);
            selectedPaletteIcon.setMovingLine(false);
            // cloneIcon gives the list its own object, separate from the one DrawState still
            // holds.
            PaletteIcon pi = selectedPaletteIcon.cloneIcon();
            pi.setTouchPointOnLine(false);
            drawItemList.add(pi);
            // If a live GPS fix is pending for the selected icon, the pending reference moves to
            // the clone, so the fix and the timeout in addLocationToPaletteIcon act on the icon
            // actually in the drawing.
            if (selectedPaletteIcon == locatingPaletteIcon) locatingPaletteIcon = pi;
            // The replace path needs the backup to be a PaletteIcon equal to the clone by
            // comparePaletteIcons; any other backup, or none, pushes a new snapshot.
            if (DrawState.getSelectedItemBackUp() != null) {
                if (DrawState.getSelectedItemBackUp() instanceof PaletteIcon && AppUtils.comparePaletteIcons(pi, (PaletteIcon) DrawState.getSelectedItemBackUp())) {
                    replaceLastDrawItemListInUndoStack();
                } else
                    addDrawItemListToUndoStack();

            } else
                addDrawItemListToUndoStack();

            // marks the changes as unsaved when the icon got a media path that its backup did not have
            if (DrawState.getSelectedItemBackUp() instanceof PaletteIcon && !StringUtil.isEmpty(pi.getAudioVideoPath()) &&
                    StringUtil.isEmpty(((PaletteIcon) DrawState.getSelectedItemBackUp()).getAudioVideoPath())) {
                PrefUtils.updateSavedStatusFlag(activity, false);
            }

        }


    }

    /**
     * Commits the selected Line with the same sequence, using compareLines to decide between
     * replacing and pushing a snapshot.
     */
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

    /**
     * Called from finishDrawingItem when the newly drawn line is a CoaxialLine; it copies with the
     * coaxial copier and compares with compareCoaxialLines, so the list keeps the subtype.
     */
    public void addCoaxialLineToLinesList() {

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
    /**
     * A new task and Timer are made by RescheduleTimer for each recording; stopRecording cancels
     * the timer.
     */
    TimerTask recordingTimerTask;
    /**
     * The elapsed-time label of the attribute dialog that initializeRecordingLayout last set up;
     * updateLabel and stopRecording write to it.
     */
    private TextView tvRuningTimer;

    //region Other UI Methods
    private Handler updateLabel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Splits the seconds counter into hours, minutes and seconds. Example: 3725 seconds
            // gives 1, 2 and 5, shown as "01:02:05". The Handler was built without a Looper
            // argument, so it runs on the thread that constructed the view, not on the timer
            // thread.
            int sec = passedSenconds % 60;
            int min = (passedSenconds / 60) % 60;
            int hour = (passedSenconds / 3600);
            String s = String.format("%02d:%02d:%02d", hour, min, sec);
            tvRuningTimer.setText(s);
        }
    };

    /**
     * Non-null only while a recording is running; startRecording sets it back to null when prepare
     * or start fails, and the record button checks that to undo its own button changes.
     */
    MediaRecorder recorder = null;
    /**
     * Holds the scale read and written by getScale and setmScaleFactor when the host is a
     * GraphViewActivity; created in initializeTouchHandling.
     */
    ScalingAndPanningVO scalingAndPanningVO;
    /**
     * The magnifier capture thread; onAttachedToWindow replaces it with a new one only once the
     * previous one has been stopped by a detach.
     */
    TouchPointZoomThread touchPointZoomThread;

    /*
    recording time handling
     */
    int passedSenconds = 0;
    /**
     * True from a successful record press until stop; while it is true, the audio, video and image
     * options only show a toast.
     */
    boolean isRecordingStarted = false;
    /**
     * The five attribute fields of the last palette attribute dialog, kept in the order the dialog
     * adds them.
     */
    ArrayList<EditText> editTextArrayList;

    Bitmap mDrawBitmap;
    /**
     * The content-to-screen transform for a GraphViewActivity host; pinch zoom posts scaling onto
     * it and panning posts translation.
     */
    Matrix mMatrix;


    //endregion

    public void addPolyLineToLinesList() {
        // Commits a polyline: the touched segment is replaced by a copy with cleared flags, the
        // polyline's own flags are cleared, and a copy is appended, replacing the top snapshot
        // when comparePolyLines matches the backup and pushing one otherwise.
        if (DrawState.getSelectedItem() != null) {
            PolyLine polyLine = (PolyLine) DrawState.getSelectedItem();
            // Replace the touched sub line with a deselected copy
            for (PolySubLine polySubLine : polyLine.getListOfLines()) {
                if (polySubLine.isTouchPointOnLine()) {
                    PolySubLine polySubLineCopy = AppUtils.createPolySubLineCopyObject(polySubLine);
                    int index = polyLine.getListOfLines().indexOf(polySubLine);
                    polySubLineCopy.setTouchPointOnLine(false);
                    polySubLineCopy.setTouchPointOnStartCircle(false);
                    polySubLineCopy.setTouchPointOnEndCircle(false);
                    polyLine.getListOfLines().set(index, polySubLineCopy);
                    break;
                }
            }
            polyLine.setTouchPointOnLine(false);
            polyLine.setTouchPointOnStartCircle(false);
            polyLine.setTouchPointOnEndCircle(false);
            polyLine.setMovingLine(false);
            PolyLine polyLineCopy = AppUtils.createPolyLineCopyObject(polyLine);
            drawItemList.add(polyLineCopy);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.comparePolyLines(polyLineCopy, (PolyLine) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else {
                addDrawItemListToUndoStack();
            }
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    /**
     * The same commit as addPolyLineToLinesList for a closed polyline, comparing with
     * compareClosedPolyLines.
     */
    public void addClosedPolyLineToLinesList() {
        if (DrawState.getSelectedItem() != null) {
            ClosedPolyLine closedPolyLine = (ClosedPolyLine) DrawState.getSelectedItem();
            // Replace the touched sub line with a deselected copy
            for (PolySubLine polySubLine : closedPolyLine.getListOfLines()) {
                if (polySubLine.isTouchPointOnLine()) {
                    PolySubLine polySubLineCopy = AppUtils.createPolySubLineCopyObject(polySubLine);
                    int index = closedPolyLine.getListOfLines().indexOf(polySubLine);
                    polySubLineCopy.setTouchPointOnLine(false);
                    polySubLineCopy.setTouchPointOnStartCircle(false);
                    polySubLineCopy.setTouchPointOnEndCircle(false);
                    closedPolyLine.getListOfLines().set(index, polySubLineCopy);
                    break;
                }
            }
            closedPolyLine.setTouchPointOnLine(false);
            closedPolyLine.setTouchPointOnStartCircle(false);
            closedPolyLine.setTouchPointOnEndCircle(false);
            closedPolyLine.setMovingLine(false);
            ClosedPolyLine closedPolyLineCopy = AppUtils.createClosedPolyLineCopyObject(closedPolyLine);
            drawItemList.add(closedPolyLineCopy);
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareClosedPolyLines(closedPolyLineCopy, (ClosedPolyLine) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else {
                addDrawItemListToUndoStack();
            }
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    /**
     * Commits the selection back to the list by type, but only when checkIfAnyItemIsSelected is
     * true, that is for an item picked from the list; an item still being drawn is left alone.
     * Types 2 and 11 clear the selection and backup here because their add methods do not.
     */
    public void deSelectSelectedItems() {
        if (checkIfAnyItemIsSelected()) {
            switch (DrawState.getSelectedItem().getDrawItemType()) {
                case 1: // line
                    addLineToLinesList();
                    break;
                case 2: // palette item
                    // The current view scale sizes the palette icon's rotation handle during the
                    // commit.
                    addPaletteIconToList(getmScaleFactor());
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    break;
                case 3: // semi circle
                    addSemiCircleToList();
                    break;
                case 4: // angular line
                    addAngularLineToList();
                    break;
                case 5: // simple text
                    addSimpleTextToList();
                    break;
                case 6: // poly line
                    addPolyLineToLinesList();
                    break;
                case 7: // closed poly line
                    addClosedPolyLineToLinesList();
                    break;
                case 8: // call out
                    addCallOutToList();
                    break;
                case 9: // tap
                    addTapToList();
                    break;
                case 10: // audio / video
                    addAudioVideoToList();
                    break;
                case 11: // location icon
                    addLocationIconToList();
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * True only when an item is selected and its touch-on-line flag is set, which the pick helpers
     * set; a new item still being drawn has the flag false and does not count.
     */
    public boolean checkIfAnyItemIsSelected() {
        if (DrawState.getSelectedItem() != null) {
            if (DrawState.getSelectedItem().isTouchPointOnLine()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * True while the selected item is dragged as a whole or by a handle, or whenever the selection
     * was not picked from the list. Example: a picked line at rest returns false; the same line
     * with its start handle held returns true.
     */
    public boolean shouldDrawTouchPointZoomBitmap() {

        if ((DrawState.getSelectedItem() != null)
                && (DrawState.getSelectedItem().isMovingLine() ||
                DrawState.getSelectedItem().isTouchPointOnEndCircle() ||
                DrawState.getSelectedItem().isTouchPointOnStartCircle() ||
                DrawState.getSelectedItem().isTouchPointOnEdgeCircle()) ||
                (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the delete, text, GPS, offset and play buttons, shows the ones that fit the selected
     * type, and re-attaches all five click handlers on every call. The handlers read DrawState
     * when clicked, not when attached, so they act on whatever is selected at that moment.
     */
    public void showCorrespondingItemSelectionButtons() {
        final ImageView deleteButton = (ImageView) ((Activity) context).findViewById(R.id.deleteButton);
        final ImageView textButton = (ImageView) ((Activity) context).findViewById(R.id.textButton);

        final ImageView offsetButton = (ImageView) ((Activity) context).findViewById(R.id.offsetButton);
        ImageView playPauseButton = (ImageView) ((Activity) context).findViewById(R.id.playPauseButton);
        // Everything starts hidden, so no button from the previous selection stays visible for the
        // next one.
        deleteButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);
        gpsButton.setVisibility(View.GONE);
        offsetButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
        if (DrawState.getSelectedItem() != null) {
            switch (DrawState.getSelectedItem().getDrawItemType()) {
                case 10: // audio / video
                    playPauseButton.setVisibility(View.VISIBLE);
                    // The activity's own selection buttons are shown for every type handled here
                    // except 11, which only gets the delete button.
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 9: // tap
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 8: // call out
                    //make the textButton visible here
                    textButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 6: // poly line
                    //Imp- Make the offset button enabled here
                    textButton.setVisibility(View.VISIBLE);
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 7: // closed poly line
                    //Imp- Make the offset button enabled here
                    textButton.setVisibility(View.VISIBLE);
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 11: // location icon
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                case 2: // palette item
                    // Read the issue type and category type from the palette name and decide whether the text button needs to be activated
                    PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
                    // Palette names are split on "__"; only when there are exactly four parts is
                    // part 1 taken as the category and part 2 as the issue type.
                    String paletteIconIssueType = ((PaletteIcon) DrawState.getSelectedItem()).getPaletteName();
                    String[] splitValues = paletteIconIssueType.split("__");
                    if (splitValues.length == 4) {
                        String issueType = splitValues[2];
                        String categoryType = splitValues[1];
                        for (PaletteAttributesObject paletteAttributesObject : Constants.PALETTE_ATTRIBUTES.getPaletteAttributesObjects()) {
                            // The attribute entry's category is normalised before comparing:
                            // "_ICONS" and every underscore are removed and the rest lower-cased,
                            // so "LAND_BASE_ICONS" becomes "landbase".
                            String paletteCategoryType = paletteAttributesObject.getPaletteCategory().replaceAll("_ICONS", "").replaceAll("_", "").toLowerCase(Locale.getDefault());
                            // The text button becomes visible if any attribute entry matches both
                            // parts; the loop goes on after a match, which changes nothing more.
                            if ((paletteAttributesObject.getPaletteName().equals(issueType) && paletteCategoryType.equals(categoryType))) {
                                textButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Any attached image, audio or video shows the play button.
                    if ((paletteIcon.getImageUris().size() > 0) || (paletteIcon.getAudioUris().size() > 0) || (paletteIcon.getVideoUris().size() > 0)) {
                        playPauseButton.setVisibility(View.VISIBLE);
                    }
                    gpsButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 1: // line
                    //Add text button
                    textButton.setVisibility(View.VISIBLE);
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 4: // angular line
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 3: // semi circle
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 5: // simple text
                    textButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
            }

        }

        // Audio/video items ask for confirmation first. A location icon is still in the list, so a
        // snapshot is pushed and then the icon is removed. Any other picked item is already out of
        // the list, so pushing a snapshot and clearing the selection is what deletes it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DrawItem selectedItem = DrawState.getSelectedItem();
                if (selectedItem != null && DrawState.getSelectedItem().getDrawItemType() == 10) {
                    showConfirmDeletePopupWindow();
                } else if (selectedItem != null && selectedItem.getDrawItemType() == 11) {
                    addDrawItemListToUndoStack();
                    drawItemList.remove(DrawState.getSelectedItem());
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    showCorrespondingItemSelectionButtons();
                    invalidate();
                } else {
                    addDrawItemListToUndoStack();
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    invalidate();
                    // INVISIBLE keeps the buttons' space in the layout, unlike the GONE used when
                    // the method starts.
                    deleteButton.setVisibility(View.INVISIBLE);
                    textButton.setVisibility(View.INVISIBLE);
                    gpsButton.setVisibility(View.INVISIBLE);
                    offsetButton.setVisibility(View.INVISIBLE);
                    activity.showCorrespondingScrollViewsForSharedPreferencesItem();
                }

                // The undo and redo buttons are refreshed after every branch of the delete.
                showHideUndoRedoButtons();
            }
        });

        // Opens the text editor that fits the selected type; for polylines only the segment marked
        // as touched is edited, and nothing opens when no segment is marked. Autosave is switched
        // off first, and most of the dialogs switch it back on when they finish.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.shouldAutosave = false;
                if (DrawState.getSelectedItem() != null) {

                    if (DrawState.getSelectedItem().getDrawItemType() == 1) {
                        Line line = (Line) DrawState.getSelectedItem();
                        showPopUpForEnteringMeasuringText(line);
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 2) {
                        PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
                        showPopupForEnteringPaletteAttributes(paletteIcon, false);
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 6) {
                        PolyLine polyLine = (PolyLine) DrawState.getSelectedItem();
                        for (PolySubLine polySubLine : polyLine.getListOfLines()) {
                            if (polySubLine.isTouchPointOnLine()) {
                                showPopUpForEnteringMeasuringText(polySubLine, (PolyLine) DrawState.getSelectedItem());
                                break;
                            }
                        }
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 7) {
                        ClosedPolyLine closedPolyLine = (ClosedPolyLine) DrawState.getSelectedItem();

                        for (PolySubLine polySubLine : closedPolyLine.getListOfLines()) {
                            if (polySubLine.isTouchPointOnLine()) {
                                showPopUpForEnteringMeasuringText(polySubLine, (ClosedPolyLine) DrawState.getSelectedItem());
                                break;
                            }
                        }
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 5) {
                        //Show the popup to enter the simple text
                        showPopUpForEnteringSimpleText();
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 8) {
                        showPopUpForEnteringCallOutText();
                    }
                }
            }
        });

        // With GPS on, a palette icon or audio/video item gets coordinates interpolated from
        // committed items of its type when auto-GPS is enabled and at least the preferred minimum
        // number of them have coordinates; otherwise a live fix is requested. Other types do
        // nothing, and GPS off shows an error dialog.
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DrawState.getSelectedItem() != null) {

                    if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
                        if (DrawState.getSelectedItem().getDrawItemType() == 2) {
                            if ((PrefUtils.getSharedPreferencesValueForAutoGPS(activity)) && getPaletteItemsLatLongValidCount() >= PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity())) {
                                populateLatitudeLongitudeUsingInterpolation();
                            } else {
                                LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.surfaceview);
                                // The live capture is given the first child of the activity's
                                // surfaceview layout as its BaseView, so that child must be a
                                // BaseView.
                                BaseView baseView = (BaseView) linearLayout.getChildAt(0);
                                GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
                                gpsTrackerHelper.captureGPSCoOrdinates(activity, DrawState.getSelectedItem(), baseView);
                            }
                        } else if (DrawState.getSelectedItem().getDrawItemType() == 10) {
                            if ((PrefUtils.getSharedPreferencesValueForAutoGPS(activity)) && getAudioVideoItemsLatLongValidCount() >= PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity())) {
                                populateLatitudeLongitudeUsingInterpolation();
                            } else {
                                showGPSFetchToast();
                                LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.surfaceview);
                                BaseView baseView = (BaseView) linearLayout.getChildAt(0);
                                GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
                                gpsTrackerHelper.captureGPSCoOrdinates(activity, DrawState.getSelectedItem(), baseView);
                            }
                        }
                    } else {
                        DialogUtils.showGpsErrorDialog(activity);
                    }
                }
            }
        });

        // The offset button is only made visible for lines, polylines, closed polylines, angular
        // lines and semicircles, which are the types handleSelectedItemOffset handles.
        offsetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DrawState.getSelectedItem() != null) {
                    handleSelectedItemOffset();
                }
            }
        });

        // A palette icon with attachments opens the media dialog; then an audio/video item, or a
        // palette icon with a recorded path, is also opened in an external player, so one palette
        // icon can trigger both.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawItem selectedItem = DrawState.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof PaletteIcon) {
                    PaletteIcon paletteIcon = (PaletteIcon) selectedItem;
                    ArrayList<String> imageUris = paletteIcon.getImageUris();
                    if ((imageUris != null && imageUris.size() > 0) || ((paletteIcon.getVideoUris().size() > 0) || (paletteIcon.getAudioUris().size() > 0))) {
                        MediaContentDialog mediaContentDialog = new MediaContentDialog();
                        mediaContentDialog.setPaletteIcon(paletteIcon);
                        mediaContentDialog.setStyle(0, R.style.AppCompatDialogTheme);
                        mediaContentDialog.show(activity.getSupportFragmentManager(), "ABC");
                    }
                }

                if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 10) {
                    AudioVideoObject audioVideoObject = (AudioVideoObject) DrawState.getSelectedItem();
                    handlePlayPauseEventForAudioVideo(audioVideoObject.getFileName(), audioVideoObject.getRecordingType());
                } else if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 2 && !StringUtil.isEmpty(((PaletteIcon) DrawState.getSelectedItem()).getAudioVideoPath())) {
                    PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
                    handlePlayPauseEventForAudioVideo(paletteIcon.getAudioVideoPath(), paletteIcon.getRecordingType());
                }
            }
        });

    }

    /**
     * Dispatches on the selection's type; the GPS button calls this only after checking the type
     * is 2 or 10.
     */
    private void populateLatitudeLongitudeUsingInterpolation() {
        if (DrawState.getSelectedItem().getDrawItemType() == 2) {
            populateLatitudeLongitudeUsingInterpolationForPaletteIcons(((PaletteIcon) DrawState.getSelectedItem()));
        } else if (DrawState.getSelectedItem().getDrawItemType() == 10) {
            populateLatitudeLongitudeUsingInterpolationForAudioVideo(((AudioVideoObject) DrawState.getSelectedItem()));
        }
    }

    /**
     * Interpolates from committed icons that already have coordinates, using only the icon's
     * centerX; y plays no part. Both the icon's own fields and AppUtils' per-item setter get the
     * values, and the auto-GPS flag records how they were found.
     */
    private void populateLatitudeLongitudeUsingInterpolationForPaletteIcons(PaletteIcon paletteIcon) {
        // The valid list is rebuilt for each coordinate; nothing changes between the two calls, so
        // both use the same items.
        String latitude = getLatitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterX());
        String longitude = getLongitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterX());
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            paletteIcon.setLatitude(latitude);
            paletteIcon.setLongitude(longitude);
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(paletteIcon, latitude.trim(), longitude.trim());
            paletteIcon.setCordinateCalculatedByAutoGps(true);
            invalidate();
        }
    }

    /**
     * Same as the palette version for an audio/video item, except that no auto-GPS flag is set.
     */
    private void populateLatitudeLongitudeUsingInterpolationForAudioVideo(AudioVideoObject audioVideoObject) {
        String latitude = getLatitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterX());
        String longitude = getLongitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterX());
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            audioVideoObject.setLatitude(latitude);
            audioVideoObject.setLongitude(longitude);
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(audioVideoObject, latitude.trim(), longitude.trim());
            invalidate();
        }
    }

    /**
     * Dialog variant: it reads the current selection instead of a parameter, stores trimmed
     * values, and also writes them into the two fields so the user sees them before pressing OK.
     */
    private void populateLatitudeLongitudeUsingInterpolationForPaletteIcons(EditText latEditText, EditText longEditText) {
        PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
        String latitude = getLatitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterX());
        String longitude = getLongitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterX());
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            paletteIcon.setLatitude(latitude.trim());
            paletteIcon.setLongitude(longitude.trim());
            latEditText.setText(latitude.trim());
            longEditText.setText(longitude.trim());
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(paletteIcon, latitude.trim(), longitude.trim());
            invalidate();
        }
    }

    /**
     * Audio/video dialog variant with the same steps as the palette one.
     */
    private void populateLatitudeLongitudeUsingInterpolationForAudioVideo(EditText latEditText, EditText longEditText) {
        AudioVideoObject audioVideoObject = (AudioVideoObject) DrawState.getSelectedItem();
        String latitude = getLatitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterX());
        String longitude = getLongitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterX());
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            audioVideoObject.setLatitude(latitude.trim());
            audioVideoObject.setLongitude(longitude.trim());
            latEditText.setText(latitude.trim());
            longEditText.setText(longitude.trim());
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(audioVideoObject, latitude.trim(), longitude.trim());
            invalidate();
        }
    }

    /**
     * Estimates the latitude for the given x coordinate from the palette icons
     * that already have a valid latitude.
     */
    static String getLatitudeForPalette(List<PaletteIcon> paletteIconList, float centerX) {

        // xCoOrdinates[i] and latitudeValues[i] describe the same icon. Latitudes are parsed with
        // Double.parseDouble, so a text that is not a number throws NumberFormatException.
        float xCoOrdinates[] = new float[paletteIconList.size()];
        double latitudeValues[] = new double[paletteIconList.size()];
        for (int i = 0; i <= paletteIconList.size() - 1; i++) {
            xCoOrdinates[i] = paletteIconList.get(i).getCenterX();
            latitudeValues[i] = Double.parseDouble(paletteIconList.get(i).getLatitude());
        }

        double sumOfLatitudeAverage = 0;

        // Slope between each pair of neighbouring points, wrapping the last one to the first
        for (int i = 0; i <= latitudeValues.length - 1; i++) {

            double diffBetLatitudes = 0;
            double diffBetLatitudesX = 0;
            if (i != latitudeValues.length - 1) {
                diffBetLatitudes = latitudeValues[i] - latitudeValues[i + 1];
                diffBetLatitudesX = xCoOrdinates[i] - xCoOrdinates[i + 1];
            } else {
                // last index: compare with the first point
                diffBetLatitudes = latitudeValues[i] - latitudeValues[0];
                diffBetLatitudesX = xCoOrdinates[i] - xCoOrdinates[0];
            }

            // This pair's slope: change in latitude per unit of x.
            sumOfLatitudeAverage += (diffBetLatitudes / diffBetLatitudesX);
        }
        // averageLatitude is the mean slope over the n pairs, not a mean latitude.
        double averageLatitude = sumOfLatitudeAverage / latitudeValues.length;
        Logger.d("BaseView", "Latitude average : " + averageLatitude);

        double sumOfAverageLats = 0;
        //latitudeDiffValues = xCoordinateDiff * averageLatitude

        for (int i = 0; i <= xCoOrdinates.length - 1; i++) {
            double latDiffValues = 0;
            // The latitude shift from item i's x to centerX at the mean slope.
            latDiffValues = (centerX - xCoOrdinates[i]) * averageLatitude;
            sumOfAverageLats += latDiffValues;
        }
        // The mean of these shifts equals the mean slope times (centerX minus the mean x).
        double averageLatDiffValues = sumOfAverageLats / xCoOrdinates.length;

        //weightedLatitudes = latitudeValues + latitudeDiffValues

        double weightedLatitudeSum = 0;
        for (int i = 0; i <= latitudeValues.length - 1; i++) {
            double weightedLatitude = 0;
            // The same mean shift is added to every latitude, so averaging below gives the mean
            // latitude plus that shift.
            weightedLatitude = latitudeValues[i] + averageLatDiffValues;
            weightedLatitudeSum += weightedLatitude;
        }

        // The result equals the mean latitude plus averageLatitude times (centerX minus the mean
        // x). With icons at x=0, lat 10 and x=10, lat 20, both slopes are 1. For centerX=5 the
        // offsets 5 and -5 average to 0, so "15.0" is returned; centerX=10 gives "20.0".
        double latitudeToReturn = weightedLatitudeSum / latitudeValues.length;

        // Concatenation gives Double's text form, such as "15.0".
        return latitudeToReturn + "";
    }



    /**
     * Estimates a longitude for an x position from palette icons that already carry coordinates.
     * It is the mean longitude plus the mean gradient times (positionXItem minus the mean
     * centerX). Example: longitudes 10 and 20 at centerX 0 and 100 give a gradient of 0.1, and
     * position 50 returns "15.0". Empty input, a single item or two items with equal centerX
     * produce NaN or Infinity rather than an exception.
     */
    static String getLongitudeForPalette(List<PaletteIcon> pList, float positionXItem) {
        double[] longitudeArray = new double[pList.size()];
        float[] centerXArray =new float[pList.size()];
        double gradientAvg = 0;
        // Same parallel-array set-up as getLatitudeForPalette, reading longitudes instead of
        // latitudes.
        for(int i=0;i<=pList.size()-1;i++){
            centerXArray[i] = pList.get(i).getCenterX();
            longitudeArray[i]= Double.parseDouble(pList.get(i).getLongitude());
        }
        double gradientLat = 0;
        for(int i=0;i<= longitudeArray.length-1; i++){

            if(i!=(longitudeArray.length-1)) {
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[i + 1]) / (centerXArray[i] - centerXArray[i+1]));
            } else {  // for last to first one
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[0]) / (centerXArray[i] - centerXArray[0]));
            }
        }
        // Mean of the n wrap-around gradients, later multiplied by each item's x distance to
        // positionXItem.
        gradientLat = gradientLat/longitudeArray.length;

        gradientAvg = gradientLat;
        Logger.d("BaseView","Longitude average : "+gradientAvg);
        double offAvg = 0;
        double avgPointL = 0;
        for(int i=0;i<= centerXArray.length-1;i++){
            offAvg = offAvg + ((positionXItem-centerXArray[i])*gradientAvg);
        }
        offAvg = offAvg/centerXArray.length;
        for(int i=0;i<= longitudeArray.length-1;i++){
            avgPointL = avgPointL + (longitudeArray[i]+offAvg);
        }
        avgPointL = avgPointL/longitudeArray.length;

        return  ""+avgPointL;
    }

    /**
     * Same estimate as getLatitudeForPalette for audio/video items: mean latitude plus mean
     * wrap-around gradient times (positionXItemlatitude minus mean centerX). Example: latitudes 30
     * and 40 at centerX 100 and 300 give gradient 0.05 both ways; at position 200 the offsets +5
     * and -5 cancel, so "35.0" is returned.
     */
    static String getLatitudeForAudioVideo(List<AudioVideoObject> pList, float positionXItemlatitude) {
        double[] latitudeArray = new double[pList.size()];
        float[] centerXArray =new float[pList.size()];
        double gradientAvg = 0;
        for(int i=0;i<=pList.size()-1;i++){
            centerXArray[i] = pList.get(i).getCenterX();
            latitudeArray[i] = Double.parseDouble(pList.get(i).getLatitude());
        }
        double gradientLat = 0;
        for(int i=0;i<=latitudeArray.length-1; i++){

            if(i!=(latitudeArray.length-1)) {
                gradientLat = gradientLat + ((latitudeArray[i] - latitudeArray[i + 1]) / (centerXArray[i] - centerXArray[i+1]));
            } else {  // for last to first one
                gradientLat = gradientLat + ((latitudeArray[i] - latitudeArray[0]) / (centerXArray[i] - centerXArray[0]));
            }
        }
        gradientLat = gradientLat/latitudeArray.length;

        gradientAvg = gradientLat;
        Logger.d("BaseView","Latitude average : "+gradientAvg);
        double offAvg = 0;
        double avgPointL = 0;
        for(int i=0;i<= centerXArray.length-1;i++){
            offAvg = offAvg + ((positionXItemlatitude-centerXArray[i])*gradientAvg);
        }
        offAvg = offAvg/centerXArray.length;
        for(int i=0;i<= latitudeArray.length-1;i++){
            avgPointL = avgPointL + (latitudeArray[i]+offAvg);
        }
        avgPointL = avgPointL/latitudeArray.length;

        return  ""+avgPointL;
    }

    /**
     * The longitude version for audio/video items. Example: longitudes 5 and 7 at centerX 0 and 20
     * give gradient 0.1; position 30 gives offsets 3 and 1, averaging 2, so the mean 6 becomes
     * "8.0".
     */
    static String getLongitudeForAudioVideo(List<AudioVideoObject> pList, float positionXItem) {
        double[] longitudeArray = new double[pList.size()];
        float[] centerXArray =new float[pList.size()];
        double gradientAvg = 0;
        for(int i=0;i<=pList.size()-1;i++){
            centerXArray[i] = pList.get(i).getCenterX();
            longitudeArray[i]= Double.parseDouble(pList.get(i).getLongitude());
        }
        double gradientLat = 0;
        for(int i=0;i<= longitudeArray.length-1; i++){

            if(i!=(longitudeArray.length-1)) {
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[i + 1]) / (centerXArray[i] - centerXArray[i+1]));
            } else {  // for last to first one
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[0]) / (centerXArray[i] - centerXArray[0]));
            }
        }
        gradientLat = gradientLat/longitudeArray.length;

        gradientAvg = gradientLat;
        Logger.d("BaseView","Longitude average : "+gradientAvg);
        double offAvg = 0;
        double avgPointL = 0;
        for(int i=0;i<= centerXArray.length-1;i++){
            offAvg = offAvg + ((positionXItem-centerXArray[i])*gradientAvg);
        }
        offAvg = offAvg/centerXArray.length;
        for(int i=0;i<= longitudeArray.length-1;i++){
            avgPointL = avgPointL + (longitudeArray[i]+offAvg);
        }
        avgPointL = avgPointL/longitudeArray.length;

        return  ""+avgPointL;
    }

    /**
     * Counts committed palette icons whose latitude and longitude are both non-empty; a picked
     * icon is not in the list and is not counted. The GPS handlers compare this with the
     * minimum-icon preference to choose interpolation over a live fix.
     */
    public int getPaletteItemsLatLongValidCount() {

        int validCount = 0;
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 2) {
                PaletteIcon paletteIcon = (PaletteIcon) drawItem;
                if (!StringUtil.isEmpty(paletteIcon.getLatitude()) && !StringUtil.isEmpty(paletteIcon.getLongitude())) {
                    validCount++;
                }
            }
        }

        return validCount;
    }
    /**
     * The same count for committed audio/video items.
     */
    public int getAudioVideoItemsLatLongValidCount() {

        int validCount = 0;
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 10) {
                AudioVideoObject audioVideo = (AudioVideoObject) drawItem;
                if (!StringUtil.isEmpty(audioVideo.getLatitude()) && !StringUtil.isEmpty(audioVideo.getLongitude())) {
                    validCount++;
                }
            }
        }

        return validCount;
    }

    /**
     * Collects at most the preferred minimum number of icons with coordinates, in list order, so
     * the earliest-added ones feed the estimate. Example: with a minimum of 3 and five such icons,
     * the first three are returned.
     */
    private List<PaletteIcon> getPaletteItemsLatLongValidList() {

        List<PaletteIcon> paletteLatLongValidList = new ArrayList<>();
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 2) {
                PaletteIcon paletteIcon = (PaletteIcon) drawItem;
                int minLatLongCount = PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity());
                if (!StringUtil.isEmpty(paletteIcon.getLatitude()) && !StringUtil.isEmpty(paletteIcon.getLongitude()) && paletteLatLongValidList.size()<minLatLongCount) {
                    paletteLatLongValidList.add(paletteIcon);
                }
            }
        }

        return paletteLatLongValidList;
    }

    /**
     * The same capped collection for audio/video items.
     */
    private List<AudioVideoObject> getAudioVideoItemsLatLongValidList() {

        List<AudioVideoObject> audioVideoObjectLatLongValidList = new ArrayList<>();
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 10) {
                AudioVideoObject audioVideo = (AudioVideoObject) drawItem;
                int minLatLongCount = PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity());
                if (!StringUtil.isEmpty(audioVideo.getLatitude()) && !StringUtil.isEmpty(audioVideo.getLongitude()) && audioVideoObjectLatLongValidList.size()<minLatLongCount) {
                    audioVideoObjectLatLongValidList.add(audioVideo);
                }
            }
        }

        return audioVideoObjectLatLongValidList;
    }

    /**
     * Confirms deleting the selected audio/video item. On OK a snapshot of the list, which no
     * longer holds the picked item, is pushed, the selection is cleared and the buttons are hidden
     * as in the delete handler. Any exception while building or showing the dialog is swallowed.
     */
    private void showConfirmDeletePopupWindow() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(com.selvatec.R.string.alert_description_audio_video_deleting))
                    .setCancelable(false)
                    .setNegativeButton(getResources().getString(com.selvatec.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {

                    addDrawItemListToUndoStack();

                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);

                    BaseView.this.invalidate();

                    ImageView deleteButton = (ImageView) ((Activity) context).findViewById(R.id.deleteButton);
                    ImageView textButton = (ImageView) ((Activity) context).findViewById(R.id.textButton);
                    ImageView offsetButton = (ImageView) ((Activity) context).findViewById(R.id.offsetButton);
                    deleteButton.setVisibility(INVISIBLE);
                    textButton.setVisibility(INVISIBLE);
                    gpsButton.setVisibility(INVISIBLE);
                    offsetButton.setVisibility(INVISIBLE);
                    activity.showCorrespondingScrollViewsForSharedPreferencesItem();
                    showHideUndoRedoButtons();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } catch (Exception e) {

        }
    }

    /**
     * Opens the file in whichever app handles ACTION_VIEW for it, through a content URI from the
     * app's FileProvider; type 1 is sent as audio and any other value as video. If no app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    private void handlePlayPauseEventForAudioVideo(final String tempFileName, final int tempFileType) {

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        Logger.d("BaseView", "fileName " + tempFileName);

        File file = new File(tempFileName);
        Context context = getContext();

        // The read-permission flag lets the receiving app open the provider URI without any other
        // access to the app's files.
        Uri apkURI = GenericFileProvider.getUriForFile(context, AppUtils.getAuthority(context), file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // check_audio_file
        if (1 == tempFileType) {
            intent.setDataAndType(apkURI, "audio/*");
        } else {  // check_video_file
            intent.setDataAndType(apkURI, "video/*");
        }

        activity.startActivity(intent);
    }

    /**
     * This method handles the selected object after offset
     */
    protected void handleSelectedItemOffset() {

        DrawItem oldSelectedItem = null;
        DrawItem offsetSelectedItem = null;
        // The selection must be non-null; the offset button checks that before calling.
        int selectedItemType = DrawState.getSelectedItem().getDrawItemType();

        // The undo step is recorded before the list changes below, and its snapshot already holds
        // the restored original, so it equals the list as it will be after this method.
        updateUndoRedoStackForOffsetItem();
        switch (selectedItemType) {
            case 1:
                // The original is copied, its touch flags reset, and put back into the list, so
                // the drawing keeps it while an offset copy becomes the new selection.
                Line oldLine = AppUtils.createLineCopyObject((Line) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldLine);
                drawItemList.add(oldLine);

                // The offset copy is built from the restored original at the current scale and
                // marked as touched, so it behaves as a picked item that deselection will commit.
                offsetSelectedItem = OffsetItemUtil.createLineOffsetItem(oldLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                // The backup is another copy of the original, not of the offset item.
                oldSelectedItem = AppUtils.createLineCopyObject(oldLine);
                break;

            case 6:
                PolyLine oldPolyLine = AppUtils.createPolyLineCopyObject((PolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldPolyLine);
                drawItemList.add(oldPolyLine);

                offsetSelectedItem = OffsetItemUtil.createPolyLineOffsetItem(oldPolyLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createPolyLineCopyObject(oldPolyLine);
                break;

            case 3:
                SemiCircle oldSemiCircle = AppUtils.createSemiCircleCopyObject((SemiCircle) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldSemiCircle);
                drawItemList.add(oldSemiCircle);

                offsetSelectedItem = OffsetItemUtil.createSemiCircleOffsetItem(oldSemiCircle, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createSemiCircleCopyObject(oldSemiCircle);
                break;

            case 4:
                AngularLine oldAngularLine = AppUtils.createAngularLineCopyObject((AngularLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldAngularLine);
                drawItemList.add(oldAngularLine);

                offsetSelectedItem = OffsetItemUtil.createAngularLineOffsetItem(oldAngularLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createAngularLineCopyObject(oldAngularLine);
                break;

            case 7:
                ClosedPolyLine oldClosedPolyLine = AppUtils.createClosedPolyLineCopyObject((ClosedPolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldClosedPolyLine);
                drawItemList.add(oldClosedPolyLine);

                offsetSelectedItem = OffsetItemUtil.createClosedPolyLineOffsetItem(oldClosedPolyLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createClosedPolyLineCopyObject(oldClosedPolyLine);
                break;
        }

        // Types other than 1, 3, 4, 6 and 7 leave both values null, which clears the selection and
        // backup.
        DrawState.setSelectedItem(offsetSelectedItem);
        DrawState.setSelectedItemBackUp(oldSelectedItem);

        BaseView.this.invalidate();
    }

    /**
     *  This method updates the undo stack for offset item
     */
    private void updateUndoRedoStackForOffsetItem() {

        List<DrawItem> clonedDrawItemList;
        int selectedItemType = DrawState.getSelectedItem().getDrawItemType();

        switch (selectedItemType) {
            case 1:
                Line oldLine = AppUtils.createLineCopyObject((Line) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldLine);
                // A snapshot of the current list plus the restored original is pushed only when
                // there is no backup or the item differs from it by compareLines. Unlike
                // addDrawItemListToUndoStack, the unsaved flag is not changed.
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareLines(oldLine, (Line) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 6:
                PolyLine oldPolyLine = AppUtils.createPolyLineCopyObject((PolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldPolyLine);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.comparePolyLines(oldPolyLine, (PolyLine) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldPolyLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 3:
                SemiCircle oldSemiCircle = AppUtils.createSemiCircleCopyObject((SemiCircle) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldSemiCircle);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareSemiCircles(oldSemiCircle, (SemiCircle) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldSemiCircle);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 4:
                AngularLine oldAngularLine = AppUtils.createAngularLineCopyObject((AngularLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldAngularLine);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareAngularLines(oldAngularLine, (AngularLine) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldAngularLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 7:
                ClosedPolyLine oldClosedPolyLine = AppUtils.createClosedPolyLineCopyObject((ClosedPolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldClosedPolyLine);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareClosedPolyLines(oldClosedPolyLine, (ClosedPolyLine) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldClosedPolyLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;
        }
    }


    /**
     * Shows the fetching gps co-ordinate toast
     */
    private void showGPSFetchToast() {
        Toast toast = Toast.makeText(activity, "GPS Coordinate Fetch..", Toast.LENGTH_LONG);
        // Shown at the top centre, the same placement startDrawingToast uses.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.show();

    }

    /**
     * @param x - x coordinate
     * @param y - y coordinate
     * @return Point
     * @brief This method is used to snap point to the drawItem
     */
    public PointF snapDrawItemToNearestDrawItem(float x, float y) {

        // A new PointF is returned on every call, so callers may keep and change it.
        PointF point = new PointF();

        // The helper is handed the point to fill and a threshold of 40 with the scale; the search
        // stops at the first item for which it returns true. An empty list returns the point (x,
        // y) unchanged.
        if (drawItemList.size() > 0) {
            for (int i = 0; i < drawItemList.size(); i++) {
                DrawItem drawItem = drawItemList.get(i);
                if (SnappingPointHelper.snapDrawItemToNearestSnapPoint(drawItem, x, y, point, getScale(), 40.0F)) {
                    break;
                }
            }
        } else {
            point.x = x;
            point.y = y;
        }

        return point;
    }


    /**
     * Handles a drag on the selected palette icon, in priority order: whole-icon move, rotation
     * handle, drawing after a long press, end circle, then start circle. Stretching counts how
     * many middle segments fit the new length and stores that count as the middle clamp size.
     */
    protected void setPaletteIconOnActionMove(float x, float y,float rawX,float rawY) {
        PaletteIcon paletteIcon = ((PaletteIcon)DrawState.getSelectedItem());
        if (paletteIcon.isMovingLine()) {
            setPaletteIconOnMovingObject(x, y,paletteIcon,rawX,rawY);
        } else if (paletteIcon.isTouchPointOnEdgeCircle()){
            setPaletteIconOnRotatingHandle(x,y,paletteIcon);
        } else if (paletteIcon.isLongPressedDrawing()) {      // while drawing permanent draw the line accordingly.
            PointF startPoint = new PointF(paletteIcon.getCenterX(), paletteIcon.getCenterY());
            PointF touchPoint = new PointF(x, y);
            float gradient = DrawItemHelper.calculateAngleForRotation(startPoint,touchPoint);
            // abs folds negative angles, so -30 and 30 both count as close to horizontal.
            float degrees = Math.abs(gradient);
            // Only palette drawing type 3 sets the rotate-bitmap flag, which later makes
            // setPaletteIconOnRotatingHandle take its horizontal variant.
            if (paletteIcon.getPaletteDrawingType() == 3) {
                paletteIcon.setShouldRotateBitmap(true);
            } else {
                paletteIcon.setShouldRotateBitmap(false);
            }
            if ((degrees <= 45 || degrees >= 135)) { // slope <=45 or >=135: horizontal palette icon
                paletteIcon.setRotation(-90);
                setHorizontalPaletteIconOnActionMove(x, y,paletteIcon);
            } else {
                paletteIcon.setRotation(0);
                setVerticalPaletteIconOnActionMove(x, y,paletteIcon);
            }
        }else if (paletteIcon.isTouchPointOnEndCircle()) {
            PointF startPoint = new PointF(paletteIcon.getStartCircle().getCenterX(), paletteIcon.getStartCircle().getCenterY());
            PointF touchPoint = new PointF(x, y);

            // The new length runs from the start circle to the finger and is multiplied by the
            // view scale before being compared with PALETTEICON_WIDTH, the height of one image.
            float rotation = paletteIcon.getRotation();
            float paletteActualHeight = CanvasDrawHelper.PALETTEICON_WIDTH;
            float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();
            if (y < paletteIcon.getStartCircle().getCenterY())  // for changing top and bottom handle
                paletteIcon.setAboveStartPoint(true);
            else
                paletteIcon.setAboveStartPoint(false);
            if ((rotation > -180 && rotation < -90) || ((rotation < 180 && rotation > 90))) { // for fliping handle for rotated objects
                paletteIcon.setAboveStartPoint(!paletteIcon.isAboveStartPoint());
            }
            // Each extra middle segment adds the image height minus twice this crop value.
            int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
            // When the new length does not exceed one image, the stored clamp size is left as it
            // is.
            if (newHeight > paletteActualHeight) {
                // count how many middle segments fit into the extra height
                int paletteCount = 1;
                float extraHeight = newHeight - paletteActualHeight;
                float heightLeft = extraHeight;
                // Example: height 100, crop 10 and new length 300 give extra 200 and a segment of
                // 80; the loop sees heightLeft 200, 120 and 40, stopping with paletteCount 3.
                while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                    heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                    paletteCount++;
                }
               paletteIcon.setMiddleClampSize(paletteCount);
            }
            // Only a multi-segment icon is re-laid out: the stop circle is placed along the
            // rotation at the continuous bitmap's length from the start circle, then the centre,
            // the start and stop points and the rotation handle are rebuilt from the two circles.
            if(paletteIcon.getMiddleClampSize() > 1){
                float paletteWithOutClamp = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor());
                if (paletteIcon.getStopCircle() != null) {
                    float newRotation = (paletteIcon.isAboveStartPoint() ? 270 : 90) + rotation;
                    float newRadius = getScale() * paletteWithOutClamp;
                    PointF newStopHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, startPoint, getScale(), newRadius);
                    paletteIcon.getStopCircle().setCenterX(newStopHandleCenter.x);
                    paletteIcon.getStopCircle().setCenterY(newStopHandleCenter.y);
                }
                // The centre becomes the midpoint of the two end circles, and start and stop are
                // set in a vertical line about it, half the continuous length each way.
                float newStartX = (paletteIcon.getStartCircle().getCenterX() + paletteIcon.getStopCircle().getCenterX()) / 2;
                float newStartY = (paletteIcon.getStartCircle().getCenterY() + paletteIcon.getStopCircle().getCenterY()) / 2;
                paletteIcon.getCenterHandleCircle().setCenterX(newStartX);
                paletteIcon.getCenterHandleCircle().setCenterY(newStartY);
                paletteIcon.setStartX(newStartX);
                paletteIcon.setStopX(paletteIcon.getStartX());
                if (paletteIcon.isAboveStartPoint()) {
                    paletteIcon.setStartY(newStartY + paletteWithOutClamp / 2);
                    paletteIcon.setStopY(paletteIcon.getStartY() - paletteWithOutClamp);
                } else {
                    paletteIcon.setStartY(newStartY - paletteWithOutClamp / 2);
                    paletteIcon.setStopY(paletteIcon.getStartY() + paletteWithOutClamp);
                }
                paletteIcon.setCenterX(paletteIcon.getStartX());
                paletteIcon.setCenterY((paletteIcon.getStartY() + paletteIcon.getStopY()) / 2);

                PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(), paletteIcon.getCenterHandleCircle().getCenterY());
                // The rotation handle sits a density-scaled margin from the centre handle along
                // the current rotation.
                float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
                PointF newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, rotation, start, getScale(), marginPixels);
                paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
                paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);
            }
        }else if (paletteIcon.isTouchPointOnStartCircle()) {
            PointF startPoint = new PointF(paletteIcon.getStopCircle().getCenterX(), paletteIcon.getStopCircle().getCenterY());
            PointF touchPoint = new PointF(x, y);

            float rotation = paletteIcon.getRotation();
            float paletteActualHeight = CanvasDrawHelper.PALETTEICON_WIDTH;
            float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();
            if (y > paletteIcon.getStopCircle().getCenterY())  // for changing top and bottom handle
                paletteIcon.setAboveStartPoint(true);
            else
                paletteIcon.setAboveStartPoint(false);
            if ((rotation > -180 && rotation < -90) || ((rotation < 180 && rotation > 90))) { // for fliping handle for rotated objects
                paletteIcon.setAboveStartPoint(!paletteIcon.isAboveStartPoint());
            }
            int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
            if (newHeight > paletteActualHeight) {
                // count how many middle segments fit into the extra height
                int paletteCount = 1;
                float extraHeight = newHeight - paletteActualHeight;
                float heightLeft = extraHeight;
                while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                    heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                    paletteCount++;
                }
                paletteIcon.setMiddleClampSize(paletteCount);
            }

        }
    }

    /**
     * A single-image icon follows the snapped finger point and its rotation handle is rebuilt
     * around the new centre. A multi-segment icon moves rigidly by the finger's displacement since
     * touch down, applied to seven points saved in modifyObjectPropertiesVO when the move began.
     */
    private void setPaletteIconOnMovingObject(float x, float y, PaletteIcon paletteIcon, float rawX, float rawY) {
        int paletteCount = paletteIcon.getMiddleClampSize();
        if (paletteCount == 1){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            // The raw screen coordinates go through the same snapping and are stored beside the
            // content position.
            PointF newpointRawX = snapDrawItemToNearestDrawItem(rawX,rawY);
            paletteIcon.setCenterX(newpoint.x);
            paletteIcon.setCenterY(newpoint.y);
            paletteIcon.setRawX(newpointRawX.x);
            paletteIcon.setRawY(newpointRawX.y);
            paletteIcon.setCenterHandleCircle(new CircleArea(paletteIcon.getCenterX(), paletteIcon.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            PointF newStartHandleCenter;
            PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(), paletteIcon.getCenterHandleCircle().getCenterY());
            // A rotation of 0 is given a -90 offset when placing the handle; any other rotation is
            // used without an offset.
            float rotation = 0.0f;
            if(paletteIcon.getRotation() == 0){
                rotation = -90;
            }
            float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
            newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, paletteIcon.getRotation() + rotation, start, getScale(), marginPixels);
            paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
            paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);
        }else if(paletteCount > 1){
            // The saved points are, in order, start, centre, stop, start circle, stop circle,
            // rotation handle and centre handle. Example: saved start (10, 10), touch down at (50,
            // 50) and finger at (60, 45) give a new start of (20, 5).
            float xNew = x - modifyObjectPropertiesVO.getTouchXMove();
            float yNew = y - modifyObjectPropertiesVO.getTouchYMove();

            paletteIcon.setStartX(modifyObjectPropertiesVO.getPoints().get(0).x + xNew);
            paletteIcon.setStartY(modifyObjectPropertiesVO.getPoints().get(0).y + yNew);
            paletteIcon.setCenterX(modifyObjectPropertiesVO.getPoints().get(1).x + xNew);
            paletteIcon.setCenterY(modifyObjectPropertiesVO.getPoints().get(1).y + yNew);
            paletteIcon.setStopX(modifyObjectPropertiesVO.getPoints().get(2).x + xNew);
            paletteIcon.setStopY(modifyObjectPropertiesVO.getPoints().get(2).y + yNew);

            paletteIcon.getStartCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(3).x + xNew);
            paletteIcon.getStartCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(3).y + yNew);
            paletteIcon.getStopCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(4).x + xNew);
            paletteIcon.getStopCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(4).y + yNew);
            paletteIcon.getHandleCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(5).x + xNew);
            paletteIcon.getHandleCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(5).y + yNew);

            paletteIcon.getCenterHandleCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(6).x + xNew);
            paletteIcon.getCenterHandleCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(6).y + yNew);
        }
        Logger.d("BaseView", "setPaletteIconOnMovingObject end");
    }

    /**
     * The rotate-bitmap flag set while the icon was drawn picks the horizontal or vertical
     * variant; both rotate about the centre handle.
     */
    private void setPaletteIconOnRotatingHandle(float x, float y,PaletteIcon paletteIcon) {
        if(paletteIcon.isShouldRotateBitmap()){
            setHorizontalPaletteIconOnRotatingHandle(x,y,paletteIcon);
        }else {
            setVerticalPaletteIconOnRotatingHandle(x,y,paletteIcon);
        }
    }

    /**
     * Sets the rotation to the angle from the centre handle to the finger, puts the rotation
     * handle a density margin along that angle, and places the stop and start circles on either
     * side of the centre, turning by 90 or 270 degrees according to the above-start flag.
     */
    private void setVerticalPaletteIconOnRotatingHandle(float x, float y, PaletteIcon paletteIcon){
        Logger.d("setVerticalPaletteIconOnRotatingHandle", "setVerticalPaletteIconOnRotatingHandle");
        PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(),paletteIcon.getCenterHandleCircle().getCenterY());
        PointF end = new PointF(x,y);
        CircleArea stopCircle = paletteIcon.getStopCircle();
        CircleArea startCircle = paletteIcon.getStartCircle();

        float angleForRotation = DrawItemHelper.calculateAngleForRotation(start,end);
        paletteIcon.setRotation(angleForRotation);

        PointF newStartHandleCenter;
        float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
        newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon,angleForRotation,start,getScale(),marginPixels);
        paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
        paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);

        // Half the continuous length, since each end circle sits that far from the centre.
        float paletteWithOutClamp = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor()) / 2;

        // Null circles, as on an icon that never had its ends laid out, are skipped.
        if (stopCircle != null) {
            float newRotation = (paletteIcon.isAboveStartPoint() ? 270 : 90) + angleForRotation;
            float newRadius = getScale() * paletteWithOutClamp;
            PointF newStopHandleCenter;
            newStopHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStopCircle().setCenterX(newStopHandleCenter.x);
            paletteIcon.getStopCircle().setCenterY(newStopHandleCenter.y);
        }
        if (startCircle != null) {
            float newRotation = angleForRotation + (paletteIcon.isAboveStartPoint() ? 90 : 270);
            float newRadius = paletteWithOutClamp * getScale();

            PointF newStartHandleCenter1;
            newStartHandleCenter1 = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStartCircle().setCenterX(newStartHandleCenter1.x);
            paletteIcon.getStartCircle().setCenterY(newStartHandleCenter1.y);
        }
        Logger.d("BaseView", "setVerticalPaletteIconOnRotatingHandle end");
    }

    /**
     * Same steps as setVerticalPaletteIconOnRotatingHandle; chosen for icons drawn with the
     * rotate-bitmap flag.
     */
    private void setHorizontalPaletteIconOnRotatingHandle(float x, float y, PaletteIcon paletteIcon){
        Logger.d("setHorizontalPaletteIconOnRotatingHandle", "setHorizontalPaletteIconOnRotatingHandle");
        PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(),paletteIcon.getCenterHandleCircle().getCenterY());
        PointF end = new PointF(x,y);
        CircleArea stopCircle = paletteIcon.getStopCircle();
        CircleArea startCircle = paletteIcon.getStartCircle();

        float angleForRotation = DrawItemHelper.calculateAngleForRotation(start,end);
        paletteIcon.setRotation(angleForRotation);

        PointF newStartHandleCenter;
        float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
        newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon,angleForRotation,start,getScale(),marginPixels);
        paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
        paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);

        float paletteWithOutClamp = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor()) / 2;

        if (stopCircle != null) {
            float newRotation = (paletteIcon.isAboveStartPoint() ? 270 : 90) + angleForRotation;
            float newRadius = getScale() * paletteWithOutClamp;
            PointF newStopHandleCenter;
            newStopHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStopCircle().setCenterX(newStopHandleCenter.x);
            paletteIcon.getStopCircle().setCenterY(newStopHandleCenter.y);
        }
        if (startCircle != null) {
            float newRotation = angleForRotation + (paletteIcon.isAboveStartPoint() ? 90 : 270);
            float newRadius = paletteWithOutClamp * getScale();

            PointF newStartHandleCenter1;
            newStartHandleCenter1 = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStartCircle().setCenterX(newStartHandleCenter1.x);
            paletteIcon.getStartCircle().setCenterY(newStartHandleCenter1.y);
        }
        Logger.d("BaseView", "setHorizontalPaletteIconOnRotatingHandle end");
    }

    /**
     * While a long-pressed icon is drawn vertically, only the finger's vertical distance from the
     * centre counts toward its length, with the clamp count found as in
     * setPaletteIconOnActionMove. A multi-segment icon keeps its centre as start and moves its
     * stop to the finger; a single image moves its centre to the finger.
     */
    private void setVerticalPaletteIconOnActionMove(float x, float y,PaletteIcon paletteIcon) {
        PointF startPoint = new PointF(paletteIcon.getCenterX(), paletteIcon.getCenterY());
        // x is replaced by the centre's x, so only the vertical distance is measured.
        PointF touchPoint = new PointF(paletteIcon.getCenterX(), y);
        float paletteActualHeight = paletteIcon.getPaletteHeight();
        float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();
        if (y < paletteIcon.getCenterY()) // for changing top and bottom handle
            paletteIcon.setAboveStartPoint(true);
        else
            paletteIcon.setAboveStartPoint(false);
        int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
        if (newHeight > paletteActualHeight) {
            // count how many middle segments fit into the extra height
            int paletteCount = 1;
            float extraHeight = newHeight - paletteActualHeight;
            float heightLeft = extraHeight;
            while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                paletteCount++;
            }
            paletteIcon.setMiddleClampSize(paletteCount);
        }
        if (paletteIcon.getMiddleClampSize() > 1) {
            paletteIcon.setStopX(x);
            paletteIcon.setStopY(y);
            paletteIcon.setStartX(paletteIcon.getCenterX());
            paletteIcon.setStartY(paletteIcon.getCenterY());
            paletteIcon.setStartCircle(new CircleArea(paletteIcon.getStartX(), paletteIcon.getStartY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        } else {
            // For a single image the start is reset to (0, 0); its position is carried only by the
            // centre and centre handle.
            paletteIcon.setStartX(0);
            paletteIcon.setStartY(0);
            paletteIcon.setCenterX(x);
            paletteIcon.setCenterY(y);
            paletteIcon.setCenterHandleCircle(new CircleArea(x,y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        }
    }

    /**
     * Horizontal counterpart: only the horizontal distance counts, and the above-start flag is set
     * when the finger is left of the centre.
     */
    private void setHorizontalPaletteIconOnActionMove(float x, float y,PaletteIcon paletteIcon) {
        PointF startPoint = new PointF(paletteIcon.getCenterX(), paletteIcon.getCenterY());
        PointF touchPoint = new PointF(x , paletteIcon.getCenterY());

        float paletteActualHeight = paletteIcon.getPaletteHeight();
        float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();

       if (x < paletteIcon.getCenterX()) // for changing top and bottom handle
           paletteIcon.setAboveStartPoint(true);
       else
           paletteIcon.setAboveStartPoint(false);
        int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
        if (newHeight > paletteActualHeight) {
            // count how many middle segments fit into the extra height
            int paletteCount = 1;
            float extraHeight = newHeight - paletteActualHeight;
            float heightLeft = extraHeight;
            while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                paletteCount++;
            }
            paletteIcon.setMiddleClampSize(paletteCount);
        }
        if (paletteIcon.getMiddleClampSize() > 1){
            paletteIcon.setStopX(x);
            paletteIcon.setStopY(y);
            paletteIcon.setStartX(paletteIcon.getCenterX());
            paletteIcon.setStartY(paletteIcon.getCenterY());
            paletteIcon.setStartCircle(new CircleArea(paletteIcon.getStartX(),paletteIcon.getStartY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        }else{
            paletteIcon.setStartX(0);
            paletteIcon.setStartY(0);
            paletteIcon.setCenterX(x);
            paletteIcon.setCenterY(y);
            paletteIcon.setCenterHandleCircle(new CircleArea(x,y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        }
        Logger.d("BaseView", "setHorizontalPaletteIconOnActionMove end");
    }

    /**
     * Moves the whole semicircle from its three saved points, one snapped point for a held handle,
     * or the stop point while a new one is drawn. The edge point is then recomputed by the helper,
     * except in the drawing branch, which rebuilds the middle circle instead.
     */
    public void setSemiCircleOnActionMove(float x, float y) {
        Logger.d("BaseView" , "setSemiCircleOnActionMove start " );
        SemiCircle semiCircle = ((SemiCircle)DrawState.getSelectedItem());
        if (semiCircle.isMovingLine()){
            // Points 0, 1 and 2 saved at touch down are start, edge and stop; each is shifted by
            // the finger's displacement.
            float xNew = x - modifyObjectPropertiesVO.getTouchXMove();
            float yNew = y - modifyObjectPropertiesVO.getTouchYMove();

            semiCircle.setStartX(modifyObjectPropertiesVO.getPoints().get(0).x + xNew);
            semiCircle.setStartY(modifyObjectPropertiesVO.getPoints().get(0).y + yNew);
            semiCircle.setEdgeX(modifyObjectPropertiesVO.getPoints().get(1).x + xNew);
            semiCircle.setEdgeY(modifyObjectPropertiesVO.getPoints().get(1).y + yNew);
            semiCircle.setStopX(modifyObjectPropertiesVO.getPoints().get(2).x + xNew);
            semiCircle.setStopY(modifyObjectPropertiesVO.getPoints().get(2).y + yNew);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (semiCircle.isTouchPointOnStartCircle()){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setStartX(newpoint.x);
            semiCircle.setStartY(newpoint.y);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (semiCircle.isTouchPointOnEdgeCircle()){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setEdgeX(newpoint.x);
            semiCircle.setEdgeY(newpoint.y);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (semiCircle.isTouchPointOnEndCircle()){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setStopX(newpoint.x);
            semiCircle.setStopY(newpoint.y);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (!semiCircle.isTouchPointOnLine()) {
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setStopX(newpoint.x);
            semiCircle.setStopY(newpoint.y);
            setMiddleCircleAreaOfSemiCircle(semiCircle);
        }
        Logger.d("BaseView" , "setSemiCircleOnActionMove end ");
    }

    /**
     * Recomputes the edge circle through DrawItemHelper with the flag true; used by the move and
     * release handlers while a semicircle is drawn.
     */
    public void setMiddleCircleAreaOfSemiCircle(SemiCircle semiCircle) {
        DrawItemHelper.calculateAndSetEdgeCircleOfSemiCircle(semiCircle, true);
    }


	/**
	 * A whole-line drag shifts the three points saved at touch down; otherwise the held handle, or
	 * while drawing the stop point, moves to the snapped finger. While drawing, the vertex only
	 * appears once the first leg is long enough and the finger makes an angle above 50 with it.
	 */
	public void setAngularLineOnActionMove(float x, float y) {
		Logger.d("BaseView", "setAngularLineOnActionMove start ");
		AngularLine touchedAngularLine = (AngularLine) DrawState.getSelectedItem();

		PointF angleBisectorLine_startPoint = new PointF();
		PointF angleBisectorLine_edgePoint = new PointF();
		angleBisectorLine_startPoint.x = touchedAngularLine.getStartX();
		angleBisectorLine_startPoint.y = touchedAngularLine.getStartY();
		angleBisectorLine_edgePoint.x = touchedAngularLine.getEdgeX();
		angleBisectorLine_edgePoint.y = touchedAngularLine.getEdgeY();

		if (touchedAngularLine.isMovingLine()) {
			// if user is moving the whole line
			float differenceOfX = x - modifyObjectPropertiesVO.getTouchXMove();
			float differenceOfY = y - modifyObjectPropertiesVO.getTouchYMove();
			touchedAngularLine.setStartX(modifyObjectPropertiesVO.getPoints().get(0).x + differenceOfX);
			touchedAngularLine.setStartY(modifyObjectPropertiesVO.getPoints().get(0).y + differenceOfY);

			touchedAngularLine.setEdgeX(modifyObjectPropertiesVO.getPoints().get(1).x + differenceOfX);
			touchedAngularLine.setEdgeY(modifyObjectPropertiesVO.getPoints().get(1).y + differenceOfY);

			touchedAngularLine.setStopX(modifyObjectPropertiesVO.getPoints().get(2).x + differenceOfX);
			touchedAngularLine.setStopY(modifyObjectPropertiesVO.getPoints().get(2).y + differenceOfY);

		} else {

			// No edge circle means the vertex has not been set yet, so the line is still a single
			// leg from start to stop.
			if (touchedAngularLine.getEdgeCircle() == null) {
				// 15 is the minimum length, the same value used for new lines and semicircles.
				boolean validLineLength = DrawItemHelper
						.checkForValidLineLength(touchedAngularLine.getStartX() - touchedAngularLine.getStopX(), touchedAngularLine.getStartY() - touchedAngularLine.getStopY(), 15);

				if (validLineLength) {
					PointF lineEndPoint = new PointF(touchedAngularLine.getStopX(), touchedAngularLine.getStopY());
					PointF lineStartPoint = new PointF(touchedAngularLine.getStartX(), touchedAngularLine.getStartY());
					PointF snappedLocation = snapDrawItemToNearestDrawItem(x, y);
					float lineAngle = DrawItemHelper.calculateAngleBetweenTwoLines(lineStartPoint, lineEndPoint, snappedLocation);

					if (lineAngle > 50) {
						// once the angle is wide enough, create the movable
						// edge (middle) circle at the snapped location
						touchedAngularLine.setEdgeCircle(new CircleArea(snappedLocation.x, snappedLocation.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
						touchedAngularLine.setEdgeX(snappedLocation.x);
						touchedAngularLine.setEdgeY(snappedLocation.y);
					}
				}
			}
			// The handle branches run in the same event as the vertex check, so one move can both
			// create the vertex and move the stop point.
			if (touchedAngularLine.isTouchPointOnStartCircle()) {
				// update x and y values of start and stop points of line

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setStartX(startPoint.x);
				touchedAngularLine.setStartY(startPoint.y);
			} else if (touchedAngularLine.isTouchPointOnEdgeCircle()) {

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setEdgeX(startPoint.x);
				touchedAngularLine.setEdgeY(startPoint.y);

			} else if (touchedAngularLine.isTouchPointOnEndCircle()) {

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setStopX(startPoint.x);
				touchedAngularLine.setStopY(startPoint.y);

			} else if (!touchedAngularLine.isTouchPointOnLine()) {

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setStopX(startPoint.x);
				touchedAngularLine.setStopY(startPoint.y);
			}
		}
		Logger.d("BaseView", "setAngularLineOnActionMove end ");

	}

	/**
	 * Will be called when Acton_MOVE event is fired for SimpleText object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setSimpleTextOnActionMove(float mx, float my) {
		Logger.d("BaseView", "setSimpleTextOnActionMove start");
		SimpleText simpleText = (SimpleText) DrawState.getSelectedItem();
		// A move snaps the centre and then rebuilds the handle and bounds; holding the edge circle
		// rotates. Other states do nothing on a move.
		if (simpleText.isMovingLine()) {
			// if user is moving the whole text, then update its center
			// accordingly
			PointF snappedLocation = snapDrawItemToNearestDrawItem(mx, my);
			simpleText.setCenterX(snappedLocation.x);
			simpleText.setCenterY(snappedLocation.y);
			float scaleFactor = getScale();
			setSimpleTextOnActionMove(simpleText, scaleFactor);
		} else if (simpleText.isTouchPointOnEdgeCircle()) {
			// rotate the rotating handle accordingly
			float scaleFactor = getScale();
			setSimpleTextOnRotatingHandle(mx, my, simpleText, scaleFactor);
		}
		Logger.d("BaseView", "setSimpleTextOnActionMove end");
	}

	/**
	 * Called while moving the complete simple text.
	 * 
	 * @param simpleText
	 * @param scaleFactor
	 */
	public void setSimpleTextOnActionMove(SimpleText simpleText, float scaleFactor) {
		Logger.d("BaseView", "setSimpleTextOnActionMove start ");
		// recalculate the rotating handle and the end points of the simple
		// text
		if (simpleText.isMovingLine()) {
			float spineAngle = 0;

			// if simple text rotation is zero, we will set the rotating handle
			// perpendicular i.e, -90 deg
			// else we will place the rotation handle wrt to rotation
			spineAngle = simpleText.getRotation() == 0 ? -90 : 0;
			// calculate center of rotating handle based on above performed
			// calculation
			float distanceBasedOnTextHeight = DrawItemHelper.getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(simpleText.getTextHeight());
			PointF centerOfHandle = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(simpleText,
					(spineAngle + simpleText.getRotation()), new PointF(simpleText.getCenterX(), simpleText.getCenterY()), scaleFactor, distanceBasedOnTextHeight);
			simpleText.getHandleCircle().setCenterX(centerOfHandle.x);
			simpleText.getHandleCircle().setCenterY(centerOfHandle.y);
			// Bounds are recomputed after the handle so both follow the new centre and rotation.
			DrawItemHelper.setEndPointBoundsForSimpleText(simpleText, scaleFactor);

		}
		Logger.d("BaseView", "setSimpleTextOnActionMove end ");
	}

	/**
	 * Will be called when Acton_MOVE event is fired for CallOut object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setCallOutOnActionMove(float mx, float my) {
		Logger.d("BaseView", "setCallOutOnActionMove start");
		CallOut callOut = (CallOut) DrawState.getSelectedItem();
		// A whole move snaps the call-out's centre and recomputes its bounds; holding an arrow's
		// end circle lets the four-argument overload move that arrow's tip.
		if (callOut.isMovingLine()) {
			// snap it
			PointF point = snapDrawItemToNearestDrawItem(mx, my);
			callOut.setCenterX(point.x);
			callOut.setCenterY(point.y);
			float scaleFactor = getScale();
			setCallOutOnActionMove(callOut, mx, my, scaleFactor);
		} else if (callOut.isTouchPointOnEndCircle()) {
			// update the end point of callout
			float scaleFactor = getScale();
			setCallOutOnActionMove(callOut, mx, my, scaleFactor);
		}
		Logger.d("BaseView", "setCallOutOnActionMove end");
	}

	/**
	 * Will be called when Acton_MOVE event is fired for Tap object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setTapOnActionMove(float mx, float my) {
		Logger.d("BaseView", "setTapOnActionMove start");
		Tap tap = (Tap) DrawState.getSelectedItem();
		// Only whole-tap moves are handled; the outline points are rebuilt around the snapped
		// centre at the current scale.
		if (tap.isMovingLine()) {
			// if user is moving the whole tap, then update its center
			// accordingly
			PointF snappedLocation = snapDrawItemToNearestDrawItem(mx, my);
			tap.setCenterX(snappedLocation.x);
			tap.setCenterY(snappedLocation.y);
			float scaleFactor = getmScaleFactor();
			DrawItemHelper.setPointsListOfTapItem(tap, scaleFactor);
		}
		Logger.d("BaseView", "setTapOnActionMove end");
	}

	/**
	 * Will be called when Acton_MOVE event is fired for AudioVideoObject
	 * object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setAudioVideoOnActionMove(float mx, float my) {
		AudioVideoObject avObject = (AudioVideoObject) DrawState.getSelectedItem();
		// Only the centre follows the snapped finger; nothing else of the item is recomputed here.
		if (avObject.isMovingLine()) {
			// if user is moving the whole object, then update its center
			// accordingly
			PointF snappedLocation = snapDrawItemToNearestDrawItem(mx, my);
			avObject.setCenterX(snappedLocation.x);
			avObject.setCenterY(snappedLocation.y);
		}
	}

	/**
	 * Called while moving the callout ends item
	 * 
	 * @param callOut
	 * @param x
	 * @param y
	 * @param scaleFactor
	 */
	public void setCallOutOnActionMove(CallOut callOut, float x, float y, float scaleFactor) {
		Logger.d("BaseView", "setCallOutOnActionMove start ");
		// update the end point bounds or the touched sub line of the callout
		if (callOut.isMovingLine()) {
			// The box has moved, so its end-point bounds are recomputed for the scale.
			DrawItemHelper.setEndPointBoundsForCallOut(callOut, scaleFactor);
		} else if (callOut.isTouchPointOnEndCircle()) {
			// The first sub-line with its end circle held is the arrow being dragged; its stop
			// point follows the snapped finger.
			CallOut mCallOut = ((CallOut) DrawState.getSelectedItem());
			CallOutSubLine mCallOutSubLine = null;
			for (CallOutSubLine mCurCallOutSubLine : mCallOut.getListOfCallOutSubLines()) {
				if (mCurCallOutSubLine.isTouchPointOnEndCircle()) {
					mCallOutSubLine = mCurCallOutSubLine;
					break;
				}
			}
			if (mCallOut.isTouchPointOnEndCircle() && mCallOutSubLine.isTouchPointOnEndCircle()) {
				// snap it
				PointF snapedPoint = snapDrawItemToNearestDrawItem(x, y);
				mCallOutSubLine.setStopX(snapedPoint.x);
				mCallOutSubLine.setStopY(snapedPoint.y);
			}

		}
		Logger.d("BaseView", "setCallOutOnActionMove end ");
	}

	/**
	 * Ends a move or rotation by clearing that flag and dropping saved points. For a new text it
	 * places the text at the release point with the preferred colour and width, builds fresh
	 * paints and opens the text dialog, which commits the text on OK.
	 */
	protected void setSimpleTextOnActionUp(float x, float y) {
		Logger.d("BaseView", "setSimpleTextOnActionUp start");
		SimpleText simpleText = (SimpleText) DrawState.getSelectedItem();
		if (simpleText.isMovingLine()) {
			simpleText.setMovingLine(false);
			resetDefaultValuesOfVariables();
		} else if (simpleText.isTouchPointOnEdgeCircle()) {
			simpleText.setTouchPointOnEdgeCircle(false);
			resetDefaultValuesOfVariables();
		} else if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 5
				&& !DrawState.getSelectedItem().isTouchPointOnLine()) {
			// draw the simple text
			int color = PrefUtils.getLineColor(context);
			// The palette width preference, not the line width, sets the text's width.
			int width = PrefUtils.getPaletteWidth(context);

			simpleText.setCenterX(x);
			simpleText.setCenterY(y);

			// recreate the paint objects using the current color
			DrawState.getSelectedItem().setPathPaint(PaintUtils.createPathPaintObjectForSimpleText(color));
			DrawState.getSelectedItem().setTextPaint(PaintUtils.createPaintObjectForText(color, FontConstants.DEFAULT_FONT_SIZE_TEXT));

			simpleText.setColor(color);
			simpleText.setWidth(width);
			showPopUpForEnteringSimpleText();
			resetDefaultValuesOfVariables();
		}
		Logger.d("BaseView", "setSimpleTextOnActionUp end");
	}

	/**
	 * Sends a local broadcast with action "reset_commands" and the extra reset=true. The boolean
	 * from sendBroadcast reports whether any receiver matched, and it is only logged.
	 */
	protected void sendResetCommandBroadCast() {
		LocalBroadcastManager mLocalBroadcaseMgr;
		mLocalBroadcaseMgr = LocalBroadcastManager.getInstance(getActivity());

		Intent broadCastIntent = new Intent("reset_commands");
		broadCastIntent.putExtra("reset", true);
		boolean isSent = mLocalBroadcaseMgr.sendBroadcast(broadCastIntent);
		Log.e("BaseView", "sendResetCommandBroadCast: " + isSent);
	}

	/**
	 * Releasing a handle or a whole move clears that one flag. A new icon placed by a tap gets the
	 * release point, a red label paint and the attribute dialog; one drawn by long press is laid
	 * out, committed and saved by setLongPressPaletteIconOnUpEvent.
	 */
	protected void setPaletteIconOnActionUp(float x, float y, float rawX, float rawY) {
		Logger.d("BaseView", "setPaletteIconOnActionUp start");
		PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
		if (paletteIcon.isMovingLine()) {
			paletteIcon.setMovingLine(false);
			resetDefaultValuesOfVariables();
		} else if (paletteIcon.isTouchPointOnEdgeCircle()) {
			paletteIcon.setTouchPointOnEdgeCircle(false);
			resetDefaultValuesOfVariables();
		} else if (paletteIcon.isTouchPointOnStartCircle()) {
			paletteIcon.setTouchPointOnStartCircle(false);
			resetDefaultValuesOfVariables();
		} else if (paletteIcon.isTouchPointOnEndCircle()) {
			paletteIcon.setTouchPointOnEndCircle(false);
			resetDefaultValuesOfVariables();
		} else if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 2
				&& !DrawState.getSelectedItem().isTouchPointOnLine()) {
			// draw the palette icon text
			if (!paletteIcon.isLongPressedDrawing()) {
				paletteIcon.setCenterX(x);
				paletteIcon.setCenterY(y);
				// set the raw x and raw y value of the palette icon too
				paletteIcon.setRawX(rawX);
				paletteIcon.setRawY(rawY);
				// also set the center handle for the center of this palette
				paletteIcon.setCenterHandleCircle(new CircleArea(x, y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				// -65536 is opaque red
				paletteIcon.setTextPaint(PaintUtils.createPaintObjectForPaletteText(-65536, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));
				paletteIcon.setShouldInvalidate(true);
				resetDefaultValuesOfVariables();

				Logger.d("BaseView", "setPaletteIconOnActionUp end");
				// The attribute dialog opens for a new icon; both its OK and its cancel commit the
				// icon to the list.
				if (!paletteIcon.isTouchPointOnLine()) {
					showPopupForEnteringPaletteAttributes(paletteIcon, true);
				}

			} else {
				setLongPressPaletteIconOnUpEvent(paletteIcon);
				// Autosave is switched back on once the long-pressed icon is committed.
				activity.shouldAutosave = true;
				Log.e("BaseView", "Base view activity.shouldAutosave = true;");

			}
		}
	}

	/**
	 * Rotation -90 is what setPaletteIconOnActionMove gives a horizontal icon, so it picks the
	 * horizontal layout. Both layouts commit the icon and clear the selection before the dialog
	 * check below, and the project is saved after it.
	 */
	private void setLongPressPaletteIconOnUpEvent(PaletteIcon pocketIndex) {
		if (pocketIndex.getRotation() == -90.0F) {
			// horizontal palette icon
			setLongPressedHorizontalPaletteOnUp(pocketIndex);
		} else {
			setLongPressedVerticalPaletteOnUp(pocketIndex);
		}

		if (pocketIndex != null && DrawState.getSelectedItem() != null) {
			showPopupForEnteringPaletteAttributes(pocketIndex, true);
		}
		saveProject(activity);
	}

	/**
	 * Ends long-press drawing of a vertical icon. With more than one segment, start moves to the
	 * centre and stop lies one continuous length above or below it, and the centre and its circles
	 * are rebuilt on the midpoint. The icon is then committed, the selection cleared and the
	 * activity's preference item marked as selected.
	 */
	private void setLongPressedVerticalPaletteOnUp(PaletteIcon paletteIcon) {
		Logger.d("BaseView", "setLongPressedVerticalPaletteOnUp start");
		paletteIcon.setLongPressedDrawing(false);
		paletteIcon.setShouldInvalidate(true);
		if (paletteIcon.getMiddleClampSize() > 1) {// the continuous bitmap
			// needs more than one middle clamp
			paletteIcon.setStartX(paletteIcon.getCenterX());
			paletteIcon.setStartY(paletteIcon.getCenterY());

			// Example: centre (100, 200), continuous length 300 and the finger below: start (100,
			// 200), stop (100, 500), and the new centre (100, 350).
			float heightOfBitmap = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor());

			paletteIcon.setStopX(paletteIcon.getStartX());
			if (paletteIcon.isAboveStartPoint()) {
				paletteIcon.setStopY(paletteIcon.getStartY() - heightOfBitmap);
			} else {
				paletteIcon.setStopY(paletteIcon.getStartY() + heightOfBitmap);
			}
			// calculate the center of new line and update the center handle
			// centers
			float centerX = (paletteIcon.getStartX() + paletteIcon.getStopX()) / 2;
			float centerY = (paletteIcon.getStartY() + paletteIcon.getStopY()) / 2;
			paletteIcon.setCenterX(centerX);
			paletteIcon.setCenterY(centerY);

			// placing stop circle and center handle
			paletteIcon.setStopCircle(new CircleArea(paletteIcon.getStopX(), paletteIcon.getStopY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
			paletteIcon.setCenterHandleCircle(new CircleArea(paletteIcon.getCenterX(), paletteIcon.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

		}
		addPaletteIconToList(getScale());
		DrawState.setSelectedItem(null);
		DrawState.setSelectedItemBackUp(null);
		PrefUtils.setCurrentDrawingType(context, 105);
		activity.setSharedPreferencesItemIconAsSelected();
		resetDefaultValuesOfVariables();

		Logger.d("BaseView", "setLongPressedVerticalPaletteOnUp end");
	}

	/**
	 * Horizontal counterpart: the stop circle goes one continuous length left or right of the
	 * centre, then the icon is laid out in a vertical line about the midpoint of its start and
	 * stop circles, as in the end-circle drag, and committed the same way.
	 */
	private void setLongPressedHorizontalPaletteOnUp(PaletteIcon paletteIcon) {
		Logger.d("BaseView", "setLongPressedHorizontalPaletteOnUp start");
		paletteIcon.setLongPressedDrawing(false);
		paletteIcon.setShouldInvalidate(true);
		if (paletteIcon.getMiddleClampSize() > 1) {// the continuous bitmap
			// needs more than one middle clamp
			paletteIcon.setStartX(paletteIcon.getCenterX());
			paletteIcon.setStartY(paletteIcon.getCenterY());

			float heightOfBitmap = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor());

			float stopY = paletteIcon.getStartY();
			float stopX;
			if (paletteIcon.isAboveStartPoint()) {
				stopX = paletteIcon.getStartX() - heightOfBitmap;
			} else {
				stopX = paletteIcon.getStartX() + heightOfBitmap;
			}
			// calculate the center of new line and update the center handle
			// centers
			float centerX = (paletteIcon.getStartX() + stopX) / 2;
			float centerY = (paletteIcon.getStartY() + stopY) / 2;

			paletteIcon.setStopCircle(new CircleArea(stopX, stopY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
			paletteIcon.setCenterHandleCircle(new CircleArea(centerX, centerY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

			centerX = (paletteIcon.getStartCircle().getCenterX() + paletteIcon.getStopCircle().getCenterX()) / 2;
			centerY = (paletteIcon.getStartCircle().getCenterY() + paletteIcon.getStopCircle().getCenterY()) / 2;
			paletteIcon.getCenterHandleCircle().setCenterX(centerX);
			paletteIcon.getCenterHandleCircle().setCenterY(centerY);
			paletteIcon.setStartX(centerX);
			paletteIcon.setStopX(paletteIcon.getStartX());
			if (paletteIcon.isAboveStartPoint()) {
				paletteIcon.setStartY(centerY + heightOfBitmap / 2);
				paletteIcon.setStopY(paletteIcon.getStartY() - heightOfBitmap);
			} else {
				paletteIcon.setStartY(centerY - heightOfBitmap / 2);
				paletteIcon.setStopY(paletteIcon.getStartY() + heightOfBitmap);
			}

			paletteIcon.setCenterX(paletteIcon.getStartX());
			paletteIcon.setCenterY((paletteIcon.getStartY() + paletteIcon.getStopY()) / 2);
			paletteIcon.setCenterHandleCircle(new CircleArea(paletteIcon.getCenterX(), paletteIcon.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

		}
		addPaletteIconToList(getScale());
		DrawState.setSelectedItem(null);
		DrawState.setSelectedItemBackUp(null);
		PrefUtils.setCurrentDrawingType(context, 105);
		activity.setSharedPreferencesItemIconAsSelected();
		resetDefaultValuesOfVariables();

		Logger.d("BaseView", "setLongPressedHorizontalPaletteOnUp end");
	}

	/**
	 * Finishes a handle drag by snapping that point and moving its circle onto it, or a whole move
	 * by moving all three circles onto the moved points. A new semicircle is kept only when start
	 * and stop are at least the minimum apart: its circles are built, a copy is appended and a
	 * snapshot pushed.
	 */
	public void setSemiCircleOnActionUp(float x, float y) {
		Logger.d("BaseView", "setSemiCircleOnActionUp start");
		SemiCircle semiCircle = (SemiCircle) DrawState.getSelectedItem();
		if (semiCircle.isTouchPointOnStartCircle()) {
			semiCircle.setTouchPointOnStartCircle(false);

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setStartX(point.x);
			semiCircle.setStartY(point.y);
			semiCircle.getStartCircle().setCenterX(point.x);
			semiCircle.getStartCircle().setCenterY(point.y);
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else if (semiCircle.isTouchPointOnEndCircle()) {
			semiCircle.setTouchPointOnEndCircle(false);

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setStopX(point.x);
			semiCircle.setStopY(point.y);
			semiCircle.getEndCircle().setCenterX(point.x);
			semiCircle.getEndCircle().setCenterY(point.y);
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else if (semiCircle.isTouchPointOnEdgeCircle()) {
			semiCircle.setTouchPointOnEdgeCircle(false);

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setEdgeX(point.x);
			semiCircle.setEdgeY(point.y);
			semiCircle.getMiddleCircle().setCenterX(point.x);
			semiCircle.getMiddleCircle().setCenterY(point.y);
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else if (semiCircle.isMovingLine()) {
			semiCircle.setMovingLine(false);
			// move the handle circles along with the moved points
			semiCircle.getStartCircle().setCenterX(semiCircle.getStartX());
			semiCircle.getStartCircle().setCenterY(semiCircle.getStartY());
			semiCircle.getMiddleCircle().setCenterX(semiCircle.getEdgeX());
			semiCircle.getMiddleCircle().setCenterY(semiCircle.getEdgeY());
			semiCircle.getEndCircle().setCenterX(semiCircle.getStopX());
			semiCircle.getEndCircle().setCenterY(semiCircle.getStopY());
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else {
			// only keep the semi circle when its start and end points are
			// a minimum distance apart

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setStopX(point.x);
			semiCircle.setStopY(point.y);
			// Either way a new semicircle stops being the selection here; only one that passes
			// this length check reaches the list.
			if (DrawItemHelper.checkForValidLineLength(semiCircle.getStartX() - semiCircle.getStopX(), semiCircle.getStartY() - semiCircle.getStopY(), 15)) {
				semiCircle.setStartCircle(new CircleArea(semiCircle.getStartX(), semiCircle.getStartY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				semiCircle.setEndCircle(new CircleArea(semiCircle.getStopX(), semiCircle.getStopY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				setMiddleCircleAreaOfSemiCircle(semiCircle);
				SemiCircle semicircleToBeAdded = AppUtils.createSemiCircleCopyObject(semiCircle);
				drawItemList.add(semicircleToBeAdded);
				addDrawItemListToUndoStack();
				DrawState.setSelectedItem(null);

			} else {
				DrawState.setSelectedItem(null);
			}

		}

		// Saved points are dropped and autosave switched on after every branch.
		resetDefaultValuesOfVariables();

		activity.shouldAutosave = true;
		Logger.d("BaseView", "setSemiCircleOnActionUp end");
	}


	/**
	 * Finishes a handle drag or a whole move like setSemiCircleOnActionUp. A new angular line is
	 * kept only if it got a vertex during the move; it then gets fresh circles at its three points
	 * and a copy is appended with a snapshot.
	 */
	public void setAngularLineOnActionUp(float x, float y) {
		Logger.d("BaseView", "setAngularLineOnActionUp start");
		AngularLine currentAngularLine = (AngularLine) DrawState.getSelectedItem();

		if (currentAngularLine.isTouchPointOnStartCircle()) {
			currentAngularLine.setTouchPointOnStartCircle(false);

			PointF pointF = snapDrawItemToNearestDrawItem(x, y);
			currentAngularLine.setStartX(pointF.x);
			currentAngularLine.setStartY(pointF.y);

			currentAngularLine.getStartCircle().setCenterX(currentAngularLine.getStartX());
			currentAngularLine.getStartCircle().setCenterY(currentAngularLine.getStartY());

		} else if (currentAngularLine.isTouchPointOnEdgeCircle()) {
			currentAngularLine.setTouchPointOnEdgeCircle(false);

			PointF pointF = snapDrawItemToNearestDrawItem(x, y);
			currentAngularLine.setEdgeX(pointF.x);
			currentAngularLine.setEdgeY(pointF.y);

			currentAngularLine.getEdgeCircle().setCenterX(currentAngularLine.getEdgeX());
			currentAngularLine.getEdgeCircle().setCenterY(currentAngularLine.getEdgeY());

		} else if (currentAngularLine.isTouchPointOnEndCircle()) {
			currentAngularLine.setTouchPointOnEndCircle(false);

			PointF pointF = snapDrawItemToNearestDrawItem(x, y);
			currentAngularLine.setStopX(pointF.x);
			currentAngularLine.setStopY(pointF.y);

			currentAngularLine.getEndCircle().setCenterX(currentAngularLine.getStopX());
			currentAngularLine.getEndCircle().setCenterY(currentAngularLine.getStopY());

		} else if (currentAngularLine.isMovingLine()) {
			currentAngularLine.setMovingLine(false);

			currentAngularLine.getStartCircle().setCenterX(currentAngularLine.getStartX());
			currentAngularLine.getStartCircle().setCenterY(currentAngularLine.getStartY());
			currentAngularLine.getEdgeCircle().setCenterX(currentAngularLine.getEdgeX());
			currentAngularLine.getEdgeCircle().setCenterY(currentAngularLine.getEdgeY());
			currentAngularLine.getEndCircle().setCenterX(currentAngularLine.getStopX());
			currentAngularLine.getEndCircle().setCenterY(currentAngularLine.getStopY());

		} else {
			PointF pointF = snapDrawItemToNearestDrawItem(x, y);

			currentAngularLine.setStopX(pointF.x);
			currentAngularLine.setStopY(pointF.y);

			// No edge circle means the finger never made a wide enough angle, so the new line is
			// dropped.
			if (currentAngularLine.getEdgeCircle() != null) {
				currentAngularLine.setStartCircle(new CircleArea(currentAngularLine.getStartX(), currentAngularLine.getStartY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				currentAngularLine.setEdgeCircle(new CircleArea(currentAngularLine.getEdgeX(), currentAngularLine.getEdgeY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				currentAngularLine.setEndCircle(new CircleArea(currentAngularLine.getStopX(), currentAngularLine.getStopY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

				AngularLine angularLine = AppUtils.createAngularLineCopyObject(currentAngularLine);

				drawItemList.add(angularLine);
				addDrawItemListToUndoStack();
				DrawState.setSelectedItem(null);

			} else {
				DrawState.setSelectedItem(null);
			}
		}
		resetDefaultValuesOfVariables();
		activity.shouldAutosave = true;
		Logger.d("BaseView", "setAngularLineOnActionUp end");
	}


	/**
	 * The rotation is the angle from the text centre to the finger, and the handle is placed a
	 * text-height distance along it; unlike the move case, no -90 offset is added. Bounds are
	 * recomputed last.
	 */
	protected void setSimpleTextOnRotatingHandle(float x, float y, SimpleText currentSimpleText, float scaleFactor) {
		Logger.d("BaseView", "setSimpleTextOnRotatingHandle start");
		PointF centerPoint = new PointF(currentSimpleText.getCenterX(), currentSimpleText.getCenterY());
		currentSimpleText.setRotation(DrawItemHelper.calculateAngleForRotation(centerPoint, new PointF(x, y)));

		float offSetDistanceForSimpleTextHandleBasedOnTextHeight = DrawItemHelper.getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(currentSimpleText.getTextHeight());
		PointF newCenterPointF = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(currentSimpleText, currentSimpleText.getRotation(), centerPoint, scaleFactor, offSetDistanceForSimpleTextHandleBasedOnTextHeight);

		currentSimpleText.getHandleCircle().setCenterX(newCenterPointF.x);
		currentSimpleText.getHandleCircle().setCenterY(newCenterPointF.y);

		DrawItemHelper.setEndPointBoundsForSimpleText(currentSimpleText, scaleFactor);
		Logger.d("BaseView", "setSimpleTextOnRotatingHandle end");
	}


	/**
	 * Opens the text dialog for the selected SimpleText, filled with its text and border setting.
	 * OK with non-blank text commits a new text with a snapshot, or updates a picked text in place
	 * when the value changed; blank text shows an error and keeps the dialog open. Both OK paths
	 * then save.
	 */
	public void showPopUpForEnteringSimpleText() {
		Logger.d("BaseView", "showPopUpForEnteringSimpleText start");
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View promptView = layoutInflater.inflate(R.layout.simple_text_alert_content, null);
		final String screenType = getResources().getString(R.string.screen_type);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert_title_simple_text);
		LinearLayout linearLayout = (LinearLayout) promptView.findViewById(R.id.popup_element_simple_text_edit);
		final EditText simpleText = (EditText) linearLayout.findViewById(R.id.simpleTextValue);
		simpleText.setFocusable(true);
		Switch simpleTextBorder = (Switch) promptView.findViewById(R.id.switchButton);
		final SimpleText currentText = (SimpleText) DrawState.getSelectedItem();
		// The switch shows the hide-border flag and writes every toggle straight to the item,
		// before OK or cancel is pressed.
		if(!currentText.isHideTextBorder()){
			simpleTextBorder.setChecked(false);
		}
		else {
			simpleTextBorder.setChecked(true);

		}

		simpleTextBorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton simpleTextBorder, boolean isChecked) {
				currentText.setHideTextBorder(isChecked);

			}
		});

		if (currentText != null && currentText.getText() != null) {
			simpleText.setText(currentText.getText());
		}
		builder.setView(promptView).setCancelable(true);

		final AlertDialog alert = builder.create();
		alert.show();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		// No screen-type specific layout is applied
		if (screenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {

		}
		alert.setCanceledOnTouchOutside(false);

		// Unless continuous commands are on, any dismissal, whether by OK, cancel or back,
		// broadcasts the reset command.
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!((BaseActivity)context).isContineousCommands()){
					sendResetCommandBroadCast();			}
			}
		});

		TextView cancel = (TextView) promptView.findViewById(R.id.simpleTextViewCancel);
		TextView ok = (TextView) promptView.findViewById(R.id.simpleTextViewOk);

		cancel.setOnClickListener(new OnClickListener() { //Cancel of simple text alert

			public void onClick(View v) {
				activity.shouldAutosave = true;
				alert.dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { // Ok of simple text alert
				String value = simpleText.getText().toString();

				if (value != null && value.trim().length() > 0) {

					alert.dismiss();
					Logger.d("BaseView", "current text " + currentText.getText());

					// A new text has its touch flag false; a picked one has it true and is changed
					// in place, staying selected.
					if (currentText != null && !currentText.isTouchPointOnLine()) {
						currentText.setShouldInvalidate(true);
						setTextForSimpleText(currentText, value);
						SimpleText text = AppUtils.createSimpleTextCopyObject(currentText);
						drawItemList.add(text);
						addDrawItemListToUndoStack();
						invalidate();
						// Only the redraw flag of the selection is cleared; the new text stays the
						// selection after the commit.
						DrawState.getSelectedItem().setShouldInvalidate(false);

					} else {
						if (currentText.isTouchPointOnLine() && !currentText.getText().equals(value)) {
							setTextForSimpleText(currentText, value);
						}
					}

                    activity.shouldAutosave = true;
                    saveProject(activity);

					invalidate();

				} else {
					simpleText.setError("Can't be Empty");
				}
			}
		});

	}


	/**
	 * Opens the call-out dialog with its text and arrow count. The minus and plus buttons change
	 * the count on the item at once, held between 1 and 10 by disabling the button at each end. OK
	 * with non-blank text either updates a picked call-out or lays out and commits a new one.
	 */
	@SuppressLint("SetTextI18n")
	public void showPopUpForEnteringCallOutText() {
		Logger.d("BaseView", "showPopUpForEnteringCallOutText start");

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View promptView = layoutInflater.inflate(R.layout.call_out_alert_content, null);
		String screenType = getResources().getString(R.string.screen_type);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert_title_call_out_text);
		LinearLayout linearLayout = (LinearLayout) promptView.findViewById(R.id.popup_element_call_out);
		final EditText callOutText = (EditText) linearLayout.findViewById(R.id.callOutTextValue);
		final TextView callOutArrowsValue = (TextView) linearLayout.findViewById(R.id.callOutArrowsValueDesc);
		callOutText.setFocusable(true);
		final Button callOutArrowsMinus = (Button) linearLayout.findViewById(R.id.callOutArrowsMinus);
		final Button callOutArrowsPlus = (Button) linearLayout.findViewById(R.id.callOutArrowsPlus);

		final CallOut callOut = (CallOut) DrawState.getSelectedItem();
		// The count at opening is kept so OK can tell whether it changed and pass the old count to
		// the arrow helper.
		final int noOfArrowLines = callOut.getNoOfArrowLines();
		callOutArrowsValue.setText(noOfArrowLines + "");
		// Example: a count of 1 disables minus and a count of 10 disables plus; any count in
		// between enables both.
		if (noOfArrowLines == 1) {
			callOutArrowsMinus.setEnabled(false);
		} else if (noOfArrowLines == 10) {
			callOutArrowsPlus.setEnabled(false);
		} else {
			callOutArrowsMinus.setEnabled(true);
			callOutArrowsPlus.setEnabled(true);
		}
		callOutArrowsMinus.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				int noOfLines = callOut.getNoOfArrowLines();
				callOut.setNoOfArrowLines(--noOfLines);
				callOutArrowsValue.setText(callOut.getNoOfArrowLines() + "");

				if (callOut.getNoOfArrowLines() == 1) {
					callOutArrowsMinus.setEnabled(false);
				} else {
					callOutArrowsMinus.setEnabled(true);
					callOutArrowsPlus.setEnabled(true);
				}

			}
		});
		callOutArrowsPlus.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				int noOfLines = callOut.getNoOfArrowLines();

				callOut.setNoOfArrowLines(++noOfLines);
				callOutArrowsValue.setText(callOut.getNoOfArrowLines() + "");

				if (callOut.getNoOfArrowLines() == 10) {
					callOutArrowsPlus.setEnabled(false);
				} else {
					callOutArrowsMinus.setEnabled(true);
					callOutArrowsPlus.setEnabled(true);
				}
			}
		});

		if (callOut != null && callOut.getText() != null) {
			callOutText.setText(callOut.getText());

			// Posting runs the cursor move on a later pass of the UI thread, after setText,
			// placing the cursor at the end of the text.
			callOutText.post(new Runnable() {
				public void run() {
					callOutText.setSelection(callOut.getText().length());
				}
			});
		}
		builder.setView(promptView).setCancelable(true);

		final AlertDialog alert = builder.create();
		alert.show();
		setLayoutParamsForCallOutAlertDialog(alert);

		alert.setCanceledOnTouchOutside(false);

		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!((BaseActivity)context).isContineousCommands()){

				sendResetCommandBroadCast();
			}
			}
		});
		TextView cancel = (TextView) promptView.findViewById(R.id.callOutTextViewCancel);
		TextView ok = (TextView) promptView.findViewById(R.id.callOutTextViewOk);

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { // Cancel Button
				activity.shouldAutosave = true;
				alert.dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() { // Ok Button
			public void onClick(View v) {
				String value = callOutText.getText().toString();
				if (value != null && value.trim().length() > 0) {
					alert.dismiss();
					if (callOut != null && callOut.isTouchPointOnLine()) {

						if (!callOut.getText().equals(value)) {
							callOut.setText(value.trim());
							DrawItemHelper.setHeightAndWidthOfCallOut(callOut);
						}

						if (callOut.getNoOfArrowLines() != noOfArrowLines) {
							DrawItemHelper.setModifiedArrowLinesListForCallOut(callOut, noOfArrowLines, getmScaleFactor());
						}
						activity.shouldAutosave = true;
						invalidate();

					} else if (!callOut.isTouchPointOnLine()) {

						// A new call-out gets its trimmed text, size, bounds and arrow lines
						// before the copy is taken, so the committed copy is fully laid out.
						callOut.setText(value.trim());
						DrawItemHelper.setHeightAndWidthOfCallOut(callOut);
						DrawItemHelper.setEndPointBoundsForCallOut(callOut, getmScaleFactor());
						DrawItemHelper.setNewArrowLinesOfCallOut(callOut, getmScaleFactor());
						callOut.setShouldInvalidate(true);

						CallOut callOutNew = AppUtils.createCallOutCopyObject(callOut);
						drawItemList.add(callOutNew);
						addDrawItemListToUndoStack();

						if (DrawState.getSelectedItem() != null) {
							DrawState.getSelectedItem().setShouldInvalidate(false);
						}

						activity.shouldAutosave = true;

						invalidate();
					}

				} else {
					callOutText.setError("Can't be Empty");
				}
			}
		});

	}

	public void setLayoutParamsForCallOutAlertDialog(AlertDialog alert) {

		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		String screenType = getResources().getString(R.string.screen_type);

		// No screen-type specific layout is applied
		if (screenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {

		}

	}


	/**
	 * Shows the GPS settings prompt only when the location-type preference is GPS or network; any
	 * other type shows nothing.
	 */
	public void showCorrespondingGPSDisabledAlertToUser() {
		String locationType = PrefUtils.getLocationType(activity);
		if (locationType.equalsIgnoreCase("LOCATION_TYPE_GPS") || locationType.equalsIgnoreCase("LOCATION_TYPE_NETWORK")) {
			showGPSDisabledAlertToUser();
		}

	}

	/**
	 * The positive button opens the system Bluetooth settings and cancel closes the prompt; a
	 * touch outside also closes it.
	 */
	private void showBluetoothDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(getResources().getString(R.string.bluetooth_disabled_alert_title)).setCancelable(false);
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.enable_bluetooth), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent callGPSSettingIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				context.startActivity(callGPSSettingIntent);

			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	/**
	 * The positive button opens the system location source settings, where GPS can be switched on.
	 */
	public void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(getResources().getString(R.string.gps_disabled_alert_title)).setCancelable(false);
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.enable_gps), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(callGPSSettingIntent);
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	/**
	 * Opens the attribute dialog unless one is already showing. isNewPaletteIconAdded is passed on
	 * as isReset, which empties the icon's attributes and media before the fields are filled, and
	 * also forces a new uid.
	 */
	public synchronized void showPopupForEnteringPaletteAttributes(final PaletteIcon currentPaletteIcon, final boolean isNewPaletteIconAdded) {
		if (paletteAtribDialog == null || (paletteAtribDialog != null && !paletteAtribDialog.isShowing())) {
			synchronized (BaseView.class) {
				final String title = getResources().getString(R.string.alert_title_palette_attribute) + ": " + currentPaletteIcon.getPaletteName();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				String uid = setPaletteUIDInTextDialog(currentPaletteIcon, isNewPaletteIconAdded);
				showDefaultPaletteTextAlert(currentPaletteIcon, title, isNewPaletteIconAdded, uid);
			}
		}
	}



    /**
     * Wires the record, play and stop buttons and the audio, video and image options of the
     * attribute dialog. Recording disables OK, cancel, play and the three options at alpha 0.5
     * until stop restores them, so the dialog cannot be closed while recording. isRecordingStarted
     * is the shared state the options check.
     */
    private void initializeRecordingLayout(PaletteIcon currentPaletteIcon,
                                           View tvCancel, View tvOk,
                                           View custom, boolean isDefaultPaletteItem) {
        ImageButton btnRecordPause = (ImageButton) custom.findViewById(R.id.record_pauseBtn);
        final Button btnPlay = (Button) custom.findViewById(R.id.playBtn);
        final Button btnStop = (Button) custom.findViewById(R.id.stopBtn);
        btnStop.setEnabled(false);
        tvRuningTimer = (TextView) custom.findViewById(R.id.tvRunningTimer);
        final LinearLayout audioLayout = (LinearLayout) custom.findViewById(R.id.audioLayout);
        final LinearLayout videoLayout = (LinearLayout) custom.findViewById(R.id.videoLayout);
        final LinearLayout imageLayout = (LinearLayout) custom.findViewById(R.id.imageLayout);

        View.OnClickListener clickListener = (new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isRecordingStarted) {
                    tvCancel.setEnabled(false);
                    tvOk.setEnabled(false);
                    btnPlay.setEnabled(false);
                    audioLayout.setEnabled(false);
                    audioLayout.setAlpha(0.5F);
                    videoLayout.setEnabled(false);
                    videoLayout.setAlpha(0.5F);
                    imageLayout.setEnabled(false);
                    imageLayout.setAlpha(0.5F);

                    btnPlay.setAlpha(0.5F);
                    tvOk.setAlpha(0.5F);
                    tvCancel.setAlpha(0.5F);


                    isRecordingStarted = true;
                    btnStop.setEnabled(true);
                    btnRecordPause.setImageAlpha(125);

                    btnRecordPause.setEnabled(false);

                    // With more than one audio attribute, the file of the first one is deleted
                    // before the new recording starts.
                    if (currentPaletteIcon.getAudioAttributes().size() > 1) {

                        //deleting the previous audio file
                        File previousFile = new File(currentPaletteIcon.getAudioAttributes().get(0));
                        if (previousFile.isFile()) {
                            previousFile.delete();
                        }
                    }
                    startRecording(PrefUtils.getSharedPreferencesValueForProjectFolder(context), ".3gp");
                    // startRecording sets the recorder to null when it fails; clicking stop then
                    // restores the buttons and clears the recording flag, and stopRecording does
                    // nothing with no recorder.
                    if (recorder == null) {
                        btnStop.performClick();
                    }

                } else {
                    tvOk.setAlpha(0.5F);
                    tvCancel.setAlpha(0.5F);
                    btnPlay.setEnabled(false);
                    btnPlay.setAlpha(0.5F);
                    tvOk.setEnabled(false);
                    tvCancel.setEnabled(false);

                    btnStop.setEnabled(true);
                }
            }
        });

        btnRecordPause.setOnClickListener(clickListener);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Play opens the last audio attribute, the most recent recording, as audio type 1.
                ArrayList<String> audioList = currentPaletteIcon.getAudioAttributes();
                if (audioList != null && audioList.size() > 0) {
                    String audioAttribute = currentPaletteIcon.getAudioAttributes().get(audioList.size() - 1);
                    handlePlayPauseEventForAudioVideo(audioAttribute, 1);
                }
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isRecordingStarted) {
                    tvOk.setEnabled(true);
                    tvCancel.setEnabled(true);
                    tvOk.setAlpha(1F);
                    tvCancel.setAlpha(1F);
                    btnPlay.setEnabled(true);
                    btnPlay.setAlpha(1.0F);
                    audioLayout.setEnabled(true);
                    audioLayout.setAlpha(1.0F);
                    videoLayout.setEnabled(true);
                    videoLayout.setAlpha(1.0F);
                    imageLayout.setEnabled(true);
                    imageLayout.setAlpha(1.0F);
                    btnRecordPause.setImageAlpha(255);
                    btnRecordPause.setEnabled(true);
                    stopRecording();
                    btnStop.setEnabled(false);
                    isRecordingStarted = false;
                }
            }
        });


        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRecordingStarted) {
                    activity.navigateToAudioActivity(true);
                } else {
                    Toast.makeText(context, "Stop recording attributes", Toast.LENGTH_SHORT).show();
                }

            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRecordingStarted) {
                    activity.navigateToVideoActivity(true);
                } else {
                    Toast.makeText(context, "Stop recording attributes", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRecordingStarted) {
                    activity.navigateToCameraActivity();
                } else {
                    Toast.makeText(context, "Stop recording attributes", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sizes the dialog window as fractions of the screen by device type and orientation. Example:
     * a 1080 by 1920 portrait phone gets a 972 by 1152 window.
     */
    private void setPaletteAttributeAlertLayout(String deviceType, AlertDialog paletteAtribDialog) {
        int swidth = 0;
        int sheight = 0;
        int popupwidth = (int) swidth;
        int popupheight = (int) sheight;
        int heightDisplay = metrics.heightPixels;
        int width = metrics.widthPixels;
        if (deviceType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
            if (heightDisplay >= width) {
                swidth = (int) (width * 0.9);
                sheight = (int) (heightDisplay * 0.6);
            } else {

                swidth = (int) (width * 0.6);
                sheight = (int) (heightDisplay * 0.9);
            }

        }  else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {
            if (heightDisplay >= width) {
                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.5);
            } else {

                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.7);
            }

        }  else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {
            if (heightDisplay >= width) {
                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.55);
            } else {

                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.5);
            }

        }
        popupwidth = swidth;
        popupheight = sheight;
        paletteAtribDialog.getWindow().setLayout(popupwidth, popupheight);
    }

    /**
     * Records microphone audio as 3GP into a time-stamped file in the given folder and stores the
     * path as the selected icon's audio attribute before preparing. MediaRecorder needs the source
     * and output format set before the encoder and output file, and all of them before prepare.
     */
    private void startRecording(String pathSdCard, String extensionType) {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        String fileName = getFileName(pathSdCard, extensionType);
        recorder.setOutputFile(fileName);
        PaletteIcon selectedIcon = (PaletteIcon) DrawState.getSelectedItem();
        selectedIcon.setAudioAttribute(fileName);

        if (extensionType == ".mp3") {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        // Errors and info events are shown as three-second alerts with their two codes.
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                AppUtils.alertMessage(context, "Error: " + what + ", " + extra, 3000L);
            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                AppUtils.alertMessage(context, "Warning: " + what + ", " + extra, 3000L);
            }
        });
        try {
            recorder.prepare();
            recorder.start();
            Toast.makeText(context, "started recording, Audio file will be stroed at " + fileName, Toast.LENGTH_SHORT).show();

            // The one-second timer starts only after start() succeeds. On either exception the
            // stack trace is printed, no timer runs, and recorder is released and set to null.
            RescheduleTimer();

        } catch (IllegalStateException e1) {
            e1.printStackTrace();
            recorder.release();
            recorder = null;
        } catch (IOException e2) {
            e2.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * A new icon takes its category's short name and next count, e.g. "LBase3" for the third
     * "paletteitem__landbase__..." icon (an icon added from a file counts under its
     * abbreviation); the counters are those a work saves. Stores the uid and its width measured
     * with the icon's text paint. It returns "" only when getPaletteUid yields null.
     */
    private String setPaletteUIDInTextDialog(PaletteIcon currentPaletteIcon, boolean isDefaultPallete) {
        String[] nameParts = currentPaletteIcon.getPaletteName().split("__");
        // A uid is assigned when the icon is new or has none; an existing icon keeps the uid it
        // has.
        if (isDefaultPallete || currentPaletteIcon.getPaletteUid() == null) {
            String category = nameParts.length > 1 ? nameParts[1] : currentPaletteIcon.getAbbreviation();
            // The stored counter is increased and written back before use, so later icons of the
            // category get higher numbers.
            int count = PrefUtils.getSharedPreferencesForPaletteUid(context, category) + 1;
            PrefUtils.updateSharedPrefForPaletteUid(context, category, count);
            String shortName = Constants.paletteShortNames.get(category);
            currentPaletteIcon.setPaletteUid((shortName != null ? shortName : category) + count);
        }
        String paletteUid = currentPaletteIcon.getPaletteUid();
        if (paletteUid != null) {
            currentPaletteIcon.setPaletteUid(paletteUid);
            // The uid's pixel width is measured with the icon's text paint, so that paint must be
            // set before this runs.
            currentPaletteIcon.setUidWidth(currentPaletteIcon.getTextPaint().measureText(paletteUid));
            return paletteUid;
        }
        return "";
    }


    /**
     * Saves through the hosting BaseActivity with three false flags; a JSONException is only
     * printed. The argument must be a BaseActivity or the cast throws.
     */
    public void saveProject(Activity activity) {
        try {
            ((BaseActivity) activity).saveImageToMyWorksFolder(false, false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the attribute dialog: five fields filled from the icon, cleared first when isReset,
     * the proposed or existing choice, the transparency box and the recording controls. Cancel
     * keeps the fields as they were; OK stores them and the transparency. Both then add a location
     * and commit a new icon.
     */
    private void showDefaultPaletteTextAlert(final PaletteIcon currentPaletteIcon, String deviceType, boolean isReset, String paletteUid) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.palette_attributes_alert_content, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatTheme_BaseTheme);

        String niacGeniusName = currentPaletteIcon.getPaletteName();
        getResources().getString(R.string.screen_type);

        editTextArrayList = new ArrayList<>();
        final EditText attribNameValue = (EditText) alertLayout.findViewById(R.id.attributeNameValue);
        editTextArrayList.add(attribNameValue);
        final EditText attribAreaNameValue = (EditText) alertLayout.findViewById(R.id.attributeAreaNameValue);
        editTextArrayList.add(attribAreaNameValue);
        final EditText attribSizeValue = (EditText) alertLayout.findViewById(R.id.attributeSizeValue);
        editTextArrayList.add(attribSizeValue);
        final EditText attribTypeValue = (EditText) alertLayout.findViewById(R.id.attributeTypeValue);
        editTextArrayList.add(attribTypeValue);
        final EditText attribRemarksValue = (EditText) alertLayout.findViewById(R.id.attributeRemarksValue);
        editTextArrayList.add(attribRemarksValue);

        TextView tvDefaultPaletteClassName = (TextView) alertLayout.findViewById(R.id.title_tv);
        tvDefaultPaletteClassName.setText(niacGeniusName);

        // Here eT2 is the type field and eT3 the size field; addPaletteAttributes receives them
        // the other way round and also reads them the other way round, so each field stays tied to
        // its own attribute.
        setAttributesForDefaultPaletteIcon(currentPaletteIcon, attribNameValue, attribAreaNameValue, attribTypeValue, attribSizeValue, attribRemarksValue, isReset);


        //setting the listeners
        View tvCancel = alertLayout.findViewById(R.id.tvAtnTCancel);
        View tvOk = alertLayout.findViewById(R.id.tvAtnTOk);

        // this is set the view from XML inside AlertDialog
        alertDialogBuilder.setView(alertLayout).setCancelable(true);
        paletteAtribDialog = alertDialogBuilder.create();
        paletteAtribDialog.setCanceledOnTouchOutside(true);
        paletteAtribDialog.setCancelable(false);
        // disallow cancel of AlertDialog on click of back button and outside touch
        paletteAtribDialog.show();
        // Unless continuous commands are on, every dismissal, including OK and cancel, broadcasts
        // the reset and refreshes the activity's scroll views.
        paletteAtribDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!((BaseActivity) context).isContineousCommands()) {
                    sendResetCommandBroadCast();
                    activity.showCorrespondingScrollViewsForSharedPreferencesItem();
                }
            }
        });
        //changing the palette selection

        RadioGroup rgProposed = (RadioGroup) alertLayout.findViewById(R.id.rg_proposed);
        final CheckBox cbTransparent = (CheckBox) alertLayout.findViewById(R.id.cbTransparent);

        rgProposed.check(currentPaletteIcon.isProposed() ? R.id.rb_proposed : R.id.rb_existing);

        rgProposed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_existing:
                        currentPaletteIcon.setProposed(false);
                        break;
                    case R.id.rb_proposed:
                        currentPaletteIcon.setProposed(true);
                        break;
                }
            }
        });


        // The box starts checked for any transparency other than 255 or 0; OK then stores 200 when
        // it is checked and 255 when it is not.
        cbTransparent.setChecked(!(currentPaletteIcon.getTransparency() == 255 || currentPaletteIcon.getTransparency() == 0));
        //end of changing the pallete selection
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paletteAtribDialog.dismiss();
                // Cancel still gives the icon a location and commits it when it is new, then
                // saves.
                addLocationToPaletteIcon(currentPaletteIcon);
                if (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine()) {
                    addPaletteIconToList(getmScaleFactor());
                    showHideUndoRedoButtons();
                    currentPaletteIcon.setShouldInvalidate(false);
                }
                ((BaseActivity) activity).shouldAutosave = true;
                saveProject((BaseActivity) activity);
                invalidate();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPaletteIcon.setTransparency(cbTransparent.isChecked() ? 200 : 255);
                addPaletteAttributes(paletteAtribDialog, attribNameValue, attribAreaNameValue, attribSizeValue, attribTypeValue, attribRemarksValue, currentPaletteIcon);
            }
        });

        initializeRecordingLayout(currentPaletteIcon, tvCancel, tvOk, alertLayout, false);

    }


    /**
     * With isReset the five text attributes are emptied and the media lists replaced first. Each
     * attribute that is not null fills its field and puts the cursor at its end.
     */
    private void setAttributesForDefaultPaletteIcon(PaletteIcon currentPaletteIcon, EditText eT0, EditText eT1, EditText eT2, EditText eT3, EditText eT4, boolean isReset) {
        if (isReset) {
            currentPaletteIcon.setAttribAreaName("");
            currentPaletteIcon.setAttribName("");
            currentPaletteIcon.setAttribRemarks("");
            currentPaletteIcon.setAttribSize("");
            currentPaletteIcon.setAttribType("");
            clearMultimediaAttributes(currentPaletteIcon);

        }

        if (currentPaletteIcon.getAttribName() != null) {
            eT0.setText(currentPaletteIcon.getAttribName());
            eT0.setSelection(currentPaletteIcon.getAttribName().length());
        }
        if (currentPaletteIcon.getAttribAreaName() != null) {
            eT1.setText(currentPaletteIcon.getAttribAreaName());
            eT1.setSelection(currentPaletteIcon.getAttribAreaName().length());
        }
        if (currentPaletteIcon.getAttribType() != null) {
            eT2.setText(currentPaletteIcon.getAttribType());
            eT2.setSelection(currentPaletteIcon.getAttribType().length());
        }
        if (currentPaletteIcon.getAttribSize() != null) {
            eT3.setText(currentPaletteIcon.getAttribSize());
            eT3.setSelection(currentPaletteIcon.getAttribSize().length());
        }
        if (currentPaletteIcon.getAttribRemarks() != null) {
            eT4.setText(currentPaletteIcon.getAttribRemarks());
            eT4.setSelection(currentPaletteIcon.getAttribRemarks().length());
        }
    }

    /**
     * Dismisses first, then copies the fields into the icon (eT2 into size, eT3 into type), adds a
     * location, commits a new icon with its undo step, switches autosave on and saves.
     */
    private void addPaletteAttributes(AlertDialog paletteDialog, EditText eT0, EditText eT1, EditText eT2, EditText eT3, EditText eT4, PaletteIcon currentPaletteIcon) {
        paletteDialog.dismiss();

        currentPaletteIcon.setAttribName(eT0.getText().toString());
        currentPaletteIcon.setAttribAreaName(eT1.getText().toString());
        currentPaletteIcon.setAttribSize(eT2.getText().toString());
        currentPaletteIcon.setAttribType(eT3.getText().toString());
        currentPaletteIcon.setAttribRemarks(eT4.getText().toString());
        addLocationToPaletteIcon(currentPaletteIcon);

        if (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine()) {
            addPaletteIconToList(getmScaleFactor());
            showHideUndoRedoButtons();
            currentPaletteIcon.setShouldInvalidate(false);
        }
        ((BaseActivity) activity).shouldAutosave = true;
        saveProject(activity);
        invalidate();

    }

    /**
     * An icon that already has a latitude is left as it is. Otherwise the activity's last location
     * is used when it is non-null and not (0, 0); failing that a progress dialog shows while a
     * live fix is requested. If the dialog is still up after 3 seconds, it closes, the pending
     * icon is removed from the drawing and the selection cleared.
     */
    private void addLocationToPaletteIcon(PaletteIcon currentPaletteIcon) {
        if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
            String storedLatitude = currentPaletteIcon.getLatitude();
            if (storedLatitude == null || storedLatitude.isEmpty()) {

                Location curLoc = activity.getLocation();

                // (0, 0) is treated as no fix, so a location at exactly zero latitude and
                // longitude is not taken.
                if (curLoc != null && (curLoc.getLatitude() != 0 || curLoc.getLongitude() != 0)) {
                    currentPaletteIcon.setLatitude("" + curLoc.getLatitude());
                    currentPaletteIcon.setLongitude("" + curLoc.getLongitude());

                    AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(currentPaletteIcon, new String("" + curLoc.getLatitude()), new String("" + curLoc.getLongitude()));

                } else {
                    final GPSTrackerHelper gtsHelper = new GPSTrackerHelper();
                    if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
                        final ProgressDialog progressDialog = new ProgressDialog(getContext());
                        progressDialog.setCancelable(true);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Please wait, we are getting the current location...");
                        progressDialog.show();
                        // The icon is recorded before the fix is requested; addPaletteIconToList
                        // moves this reference to the clone it commits, so the timeout and the fix
                        // act on the icon in the drawing.
                        locatingPaletteIcon = currentPaletteIcon;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    // The result of the removal is only logged; the removal finds
                                    // the element by equals.
                                    Log.e("BaseView", "run: " + drawItemList.remove(locatingPaletteIcon));
                                    Toast.makeText(context, "We are unable to add location to the palette icon, please add manually", Toast.LENGTH_LONG).show();
                                    DrawState.setSelectedItem(null);
                                }
                            }
                        }, 3000);
                        gtsHelper.captureGPSCoordinates(getContext(), new AbstractSelvatecGPSListener() {

                            @Override
                            public void onLocationChanged(Location location) {
                                if (currentPaletteIcon != null) {
                                    locatingPaletteIcon.setLatitude("" + location.getLatitude());
                                    locatingPaletteIcon.setLongitude("" + location.getLongitude());
                                    progressDialog.dismiss();
                                    AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(locatingPaletteIcon, new String("" + location.getLatitude()), new String("" + location.getLongitude()));
                                    saveProject(activity);
                                }


                            }
                        });
                    } else {
                        showGPSDisabledAlertToUser();
                    }

                    // The network warning is shown as well, whatever happened with GPS above.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, "Please enable internet to get the location", Toast.LENGTH_SHORT).show();
                    }
                }

            }


        } else {
            showGPSDisabledAlertToUser();
        }
    }

    /**
     * Removes the parent's padding and sizes the window by device type and orientation. Example: a
     * 1920 by 1200 landscape 10-inch tablet gets 768 by 720.
     */
    private void setScreenSizeForTextAlert(View layout, String deviceType, AlertDialog dialog) {
        ViewGroup parent = (ViewGroup) layout.getParent();
        parent.setPadding(0, 0, 0, 0);
        int swidth = 0;
        int sheight = 0;
        int popupwidth = (int) swidth;
        int popupheight = (int) sheight;
        int heightDisplay = metrics.heightPixels;
        int width = metrics.widthPixels;

        if (deviceType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
            if (width > heightDisplay) {
                swidth = (int) (width * 0.6);
                sheight = (int) (heightDisplay * 0.9);
            } else {
                swidth = (int) (width * 0.9);
                sheight = (int) (heightDisplay * 0.6);
            }
            popupwidth = swidth;
            popupheight = sheight;
        } else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

            if (width > heightDisplay) {
                swidth = (int) (width * 0.5);
                sheight = (int) (heightDisplay * 0.7);
            } else {
                swidth = (int) (width * 0.7);
                sheight = (int) (heightDisplay * 0.5);
            }
            popupwidth = swidth;
            popupheight = sheight;
        } else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {
            if (width > heightDisplay) {
                swidth = (int) (width * 0.4);
                sheight = (int) (heightDisplay * 0.6);
            } else {
                swidth = (int) (width * 0.55);
                sheight = (int) (heightDisplay * 0.46);
            }
            popupwidth = swidth;
            popupheight = sheight;
        }
        dialog.getWindow().setLayout(popupwidth, popupheight);
    }

    /**
     * Reached through the GPS button's long press set up in initializePostConstructorView.
     */
    public void showPopUpForCapturingGPSCoordinates() {
        Logger.d("BaseView","showPopUpForCapturingGPSCoordinates start");
        // With nothing selected, or types other than 2 and 10, the long press does nothing.
        if (DrawState.getSelectedItem() == null) {
            return;
        }
        if (DrawState.getSelectedItem().getDrawItemType() == 2) {
            showPopUpForPaletteIconForCapturingGPSCoordinates((PaletteIcon) DrawState.getSelectedItem());
        } else if (DrawState.getSelectedItem().getDrawItemType() == 10) {
            showPopUpAudioVideoIconForCapturingGPSCoordinates((AudioVideoObject) DrawState.getSelectedItem());
        }
    }

    /**
     * True when the selection was not picked from the list, that is a new item still being placed.
     */
    private boolean checkIfAnyItemIsSelectedToPlaceAutoAudioVideo() {
        return (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine());
    }

    /**
     * Runs on the Timer's own thread once a second; it only increases the counter and posts to
     * updateLabel, which changes the label on that handler's thread.
     */
    private class myTimerTask extends TimerTask {

        @Override
        public void run() {
            //count the elapsed second and notify the label handler
            // Callback in TimerTask, not allowed to access UI directly
            passedSenconds++;
            updateLabel.sendEmptyMessage(0);
        }
    }

    /**
     * A new Timer fires the first tick at once and then every 1000 ms, so the label reads 00:00:01
     * straight after recording starts. stopRecording cancels it.
     */
    public void RescheduleTimer() {
        recordingTimer = new Timer();
        recordingTimerTask = new myTimerTask();
        recordingTimer.schedule(recordingTimerTask, 0, 1000);
    }

    /**
     * The name is folder, separator, "PI-", a timestamp to the second, then the extension; two
     * recordings started in the same second get the same name.
     */
    private String getFileName(String pathSdCard, String extensionType) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String formattedDate = df.format(c.getTime());
        String fileName = pathSdCard + File.separator + "PI-" + formattedDate + extensionType;


        return fileName;
    }

    /**
     * Stops, resets and releases the recorder, cancels the timer and zeroes the counter and label;
     * with no recorder it does nothing. MediaRecorder.stop throws RuntimeException when no valid
     * audio was recorded.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();   // stop recording
            recorder.reset();
            recorder.release();
            recorder = null;
            recordingTimer.cancel();
            passedSenconds = 0;
            tvRuningTimer.setText("00:00:00");
        }
    }


	
	/**
	 * Dialog to view, fetch or type an icon's coordinates. Fetch requests a live fix while fewer
	 * than the preferred minimum of icons have coordinates, and interpolates otherwise. OK needs
	 * both fields non-empty and valid per ValidationUtil before storing them through AppUtils. The
	 * text-size bar is set up but hidden.
	 */
	private void showPopUpForPaletteIconForCapturingGPSCoordinates(
			final PaletteIcon whiteBoardTempRectangleDrawItemPtr) {
		final Dialog gPSCoOrdinatesDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gps_screen_popup, null);
		TextView nullTV = new TextView(context);
		nullTV.setText("GPS Co-Ordinates");
		nullTV.setBackgroundColor(Color.DKGRAY);
		nullTV.setGravity(Gravity.CENTER);
		nullTV.setTextColor(Color.WHITE);
		gPSCoOrdinatesDialog.setTitle(R.string.alert_title_gps);
		gPSCoOrdinatesDialog.setContentView(view);

		gPSCoOrdinatesDialog.setCanceledOnTouchOutside(false);

		gPSCoOrdinatesDialog.show();
		final EditText editTextLatitude = (EditText) view
				.findViewById(R.id.gpsLatitudeCoordinate);

		editTextLatitude.setFocusable(true);
		editTextLatitude.setText(whiteBoardTempRectangleDrawItemPtr
				.getLatitude());

		final EditText editTextLongitude = (EditText) view
				.findViewById(R.id.gpsLongitudeCoordinate);

		editTextLongitude.setFocusable(true);
		editTextLongitude.setText(whiteBoardTempRectangleDrawItemPtr
				.getLongitude());
		LinearLayout listDevicesLinearLayout = (LinearLayout) view
				.findViewById(R.id.bluetoothDevicesListLayout);

		// The Bluetooth device list of the shared layout is hidden for this dialog.
		listDevicesLinearLayout.setVisibility(View.GONE);

		SeekBar seekBarTextSize = (SeekBar) view
				.findViewById(R.id.measureSizeSeekBar);

		final TextView textViewMeasureTextSizeValue = (TextView) view
				.findViewById(R.id.measureTextSizeValue);


		float textSizeFromSelectedIcon = whiteBoardTempRectangleDrawItemPtr
				.getTextSize();//palette

		textViewMeasureTextSizeValue.setTextSize(textSizeFromSelectedIcon);

		// Setting the seekbar according to the textsize selected for the icon
		SeekBar seekBarWithProgressUpdated = setSeekBarProgressFromTextSizeForPalette(
				seekBarTextSize, textSizeFromSelectedIcon);
		seekBarWithProgressUpdated.setVisibility(View.GONE);
		textViewMeasureTextSizeValue.setVisibility(View.GONE);
		TextView textViewCancel = (TextView) view
				.findViewById(R.id.textViewCancel);
		TextView textViewGPSCapture = (TextView) view
				.findViewById(R.id.textViewGPS);
		TextView textViewOk = (TextView) view.findViewById(R.id.textViewOk);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gPSCoOrdinatesDialog.dismiss();
			}
		});
		textViewGPSCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
					int paletteIconLatLongValidCount = getPaletteItemsLatLongValidCount();
					int minNumberPaletteIconForCalculation = PrefUtils
							.getSharedPreferencesForMinNoPaletteIcon(getActivity());
					if ( paletteIconLatLongValidCount < minNumberPaletteIconForCalculation)
					{
						GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
						gpsTrackerHelper.captureGPSCoOrdinates(activity,editTextLatitude, editTextLongitude);
						
					}
					else
					{
					populateLatitudeLongitudeUsingInterpolationForPaletteIcons(editTextLatitude, editTextLongitude);
					}

				} else {

					DialogUtils.showGpsErrorDialog(activity);
				}

			}
		});
		textViewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// OK first resets the label paint to the icon's stored text size.
				whiteBoardTempRectangleDrawItemPtr.getTextPaint()
						.setTextSize(
								whiteBoardTempRectangleDrawItemPtr
										.getTextSize());
				String latitude = editTextLatitude.getText().toString();

				String longitude = editTextLongitude.getText().toString();

				// Each check sets an error on its field and returns, leaving the dialog open; only
				// valid values dismiss it.
				if (StringUtil.isEmpty(latitude)) {
					
					editTextLatitude.setError("Mandatory");
					return;
				}
				if (StringUtil.isEmpty(longitude)) {
					editTextLongitude.setError("Mandatory");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(latitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLatitude.setError("Invalid");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(longitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLongitude.setError("Invalid");

					return;
				}

				AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(
						whiteBoardTempRectangleDrawItemPtr, new String(
								latitude.trim()), new String(longitude.trim()));

				gPSCoOrdinatesDialog.dismiss();

				invalidate();

			}
		});

		seekBarWithProgressUpdated
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						float textSize = updateSeekBarProgressAndTextSizeForPalette(
								seekBar, progress);
						whiteBoardTempRectangleDrawItemPtr
								.setTextSize(textSize);//palette
						textViewMeasureTextSizeValue.setTextSize(textSize);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	/**
	 * The audio/video version of the coordinate dialog, built as an AlertDialog; unlike the
	 * palette version, its text-size bar stays visible and writes the chosen size to the item.
	 */
	private void showPopUpAudioVideoIconForCapturingGPSCoordinates(
			final AudioVideoObject whiteBoardTempAudioVideoObject) {
		final AlertDialog.Builder gPSCoOrdinatesDialog = new AlertDialog.Builder(
				context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gps_screen_popup, null);
		TextView nullTV = new TextView(context);

		nullTV.setText("GPS Co-Ordinates");
		nullTV.setBackgroundColor(Color.DKGRAY);
		nullTV.setGravity(Gravity.CENTER);
		nullTV.setTextColor(Color.WHITE);
		gPSCoOrdinatesDialog.setTitle(R.string.alert_title_gps);
		gPSCoOrdinatesDialog.setView(view).setCancelable(true);

		final AlertDialog alert = gPSCoOrdinatesDialog.create();
		alert.setCanceledOnTouchOutside(false);

		alert.show();
		final EditText editTextLatitude = (EditText) view
				.findViewById(R.id.gpsLatitudeCoordinate);

		editTextLatitude.setFocusable(true);
		editTextLatitude.setText(whiteBoardTempAudioVideoObject.getLatitude());

		final EditText editTextLongitude = (EditText) view
				.findViewById(R.id.gpsLongitudeCoordinate);

		editTextLongitude.setFocusable(true);
		editTextLongitude.setText(whiteBoardTempAudioVideoObject
				.getLongitude());

		SeekBar seekBarTextSize = (SeekBar) view
				.findViewById(R.id.measureSizeSeekBar);

		final TextView textViewMeasureTextSizeValue = (TextView) view
				.findViewById(R.id.measureTextSizeValue);


		float textSizeFromSelectedIcon = whiteBoardTempAudioVideoObject
				.getTextSize();

		textViewMeasureTextSizeValue.setTextSize(textSizeFromSelectedIcon);

		// Setting the seekbar according to the textsize selected for the icon
		SeekBar seekBarWithProgressUpdated = setSeekBarProgressFromTextSizeForPalette(
				seekBarTextSize, textSizeFromSelectedIcon);

		TextView textViewCancel = (TextView) view
				.findViewById(R.id.textViewCancel);
		TextView textViewGPSCapture = (TextView) view
				.findViewById(R.id.textViewGPS);
		TextView textViewOk = (TextView) view.findViewById(R.id.textViewOk);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.dismiss();
			}
		});
		textViewGPSCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
					int paletteIconLatLongValidCount = getAudioVideoItemsLatLongValidCount();
					int minNumberPaletteIconForCalculation = PrefUtils
							.getSharedPreferencesForMinNoPaletteIcon(getActivity());
					if ( paletteIconLatLongValidCount < minNumberPaletteIconForCalculation)
					{
						GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
						gpsTrackerHelper.captureGPSCoOrdinates(activity,editTextLatitude, editTextLongitude);
						
					}
					else
					{
						// Same rule as the palette popup: interpolate once enough audio/video
						// items have valid coordinates.
						populateLatitudeLongitudeUsingInterpolationForAudioVideo(editTextLatitude, editTextLongitude);

					}

				} else {

					DialogUtils.showGpsErrorDialog(activity);
				
				}

			}
		});
		textViewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String latitude = editTextLatitude.getText().toString();

				String longitude = editTextLongitude.getText().toString();

				if (StringUtil.isEmpty(latitude)) {
					// EditText is mandatory
					editTextLatitude.setError("Mandatory");
					return;
				}
				if (StringUtil.isEmpty(longitude)) {
					// EditText is mandatory
					editTextLongitude.setError("Mandatory");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(latitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLatitude.setError("Invalid");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(longitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLongitude.setError("Invalid");

					return;
				}

				AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(
						whiteBoardTempAudioVideoObject, new String(
								latitude.trim()), new String(longitude.trim()));

				alert.dismiss();

				invalidate();

			}
		});

		seekBarWithProgressUpdated
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						float textSize = updateSeekBarProgressAndTextSizeForPalette(
								seekBar, progress);
						whiteBoardTempAudioVideoObject
								.setTextSize(textSize);//palette
                        Logger.d("BaseView", "textSize " + textSize);
						textViewMeasureTextSizeValue.setTextSize(textSize);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	/**
	 * Maps the six palette font sizes to progress 0, 10, 20, 30, 40 and 50; any other size shows
	 * 30. The maximum is set to 50 after the progress.
	 */
	private SeekBar setSeekBarProgressFromTextSizeForPalette(
			SeekBar seekBarTextSize, float textSize) {
		seekBarTextSize.incrementProgressBy(10);
		if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_1) {
			seekBarTextSize.setProgress(0);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_2) {
			seekBarTextSize.setProgress(10);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_3) {
			seekBarTextSize.setProgress(20);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_4) {
			seekBarTextSize.setProgress(30);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_5) {
			seekBarTextSize.setProgress(40);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_6) {
			seekBarTextSize.setProgress(50);
		} else {
			// Default Seek bar position is the seek bar at PALETTE_TEXT_SIZE_4
			seekBarTextSize.setProgress(30);
		}
		seekBarTextSize.setMax(50);
		return seekBarTextSize;
	}

	/**
	 * Snaps progress up to the next step of 10 and returns the matching size: 0 stays 0, 1 to 10
	 * gives 10, 11 to 20 gives 20, up to 50. Example: 17 gives 20 and size 3. Setting the snapped
	 * value fires onProgressChanged once more with a value that maps to itself, so it settles
	 * there.
	 */
	private float updateSeekBarProgressAndTextSizeForPalette(
			SeekBar seekBarTextSize, int progress) {
		float palletetextSize;
		float palletetextSize6 = FontConstants.TEXT_FONT_SIZE_18;
		if (progress == 0) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_1;
			seekBarTextSize.setProgress(0);
		} else if (progress > 0 && progress <= 10) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_2;
			seekBarTextSize.setProgress(10);
		} else if (progress > 10 && progress <= 20) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_3;
			seekBarTextSize.setProgress(20);
		} else if (progress > 20 && progress <= 30) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_4;
			seekBarTextSize.setProgress(30);
		} else if (progress > 30 && progress <= 40) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_5;
			seekBarTextSize.setProgress(40);
		} else if (progress > 40 && progress <= 50) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_6;
			seekBarTextSize.setProgress(50);
		} else {
			// Default text size is PALETTE_TEXT_FONT_SIZE_4
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_4;
			seekBarTextSize.setProgress(30);
		}
		return palletetextSize;
	}

	/**
	 * Same mapping for the general text sizes 12 to 32; a size not listed leaves the progress
	 * unchanged.
	 */
	public SeekBar setSeekBarProgressFromTextSize(SeekBar seekBarTextSize,
			float textSize) {
		seekBarTextSize.incrementProgressBy(10);
		if (textSize == FontConstants.TEXT_FONT_SIZE_12) {
			seekBarTextSize.setProgress(0);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_16) {
			seekBarTextSize.setProgress(10);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_20) {
			seekBarTextSize.setProgress(20);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_24) {
			seekBarTextSize.setProgress(30);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_28) {
			seekBarTextSize.setProgress(40);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_32) {
			seekBarTextSize.setProgress(50);
		}
		seekBarTextSize.setMax(50);
		return seekBarTextSize;
	}

	/**
	 * Snaps progress like the palette version; a value outside 0 to 50 returns size 24 and leaves
	 * the bar as it is.
	 */
	public float updateSeekBarProgressAndTextSize(SeekBar seekBarTextSize,
			int progress) {
		float paraText = FontConstants.TEXT_FONT_SIZE_24;
		if (progress == 0) {
			paraText = FontConstants.TEXT_FONT_SIZE_12;
			seekBarTextSize.setProgress(0);
		} else if (progress > 0 && progress <= 10) {
			paraText = FontConstants.TEXT_FONT_SIZE_16;
			seekBarTextSize.setProgress(10);
		} else if (progress > 10 && progress <= 20) {
			paraText = FontConstants.TEXT_FONT_SIZE_20;
			seekBarTextSize.setProgress(20);
		} else if (progress > 20 && progress <= 30) {
			paraText = FontConstants.TEXT_FONT_SIZE_24;
			seekBarTextSize.setProgress(30);
		} else if (progress > 30 && progress <= 40) {
			paraText = FontConstants.TEXT_FONT_SIZE_28;
			seekBarTextSize.setProgress(40);
		} else if (progress > 40 && progress <= 50) {
			paraText = FontConstants.TEXT_FONT_SIZE_32;
			seekBarTextSize.setProgress(50);
		}
		Logger.d("BaseView", "updateSeekBarProgressAndTextSize textSize " + paraText);
		return paraText;
	}

	/*
	 * Sets the layout width and height of the alert dialog window as a
	 * fraction of the screen size, depending on the device type (phone,
	 * 7 inch tablet, 10 inch tablet) and the orientation.
	 */
	public void setLayoutParamsForAlertDialog(AlertDialog alertDialog) {

		int screenHeight = metrics.heightPixels;
		int screenwidth = metrics.widthPixels;
		
		int popUpHeight = 0;
		int popUpWidth = 0;

		if (getResources().getString(R.string.screen_type).equalsIgnoreCase(
				getResources().getString(R.string.phone))) {

			// Example: a 1080 by 1920 portrait phone gets a 1080 by 1152 window.
			if (screenwidth > screenHeight) {
				popUpWidth = (int) (0.8 * screenwidth);

				popUpHeight = (int) (0.9 * screenHeight); // landscape mode
			} else {
				popUpWidth = (int) (1 * screenwidth);

				popUpHeight = (int) (0.6 * screenHeight); // portrait mode
			}

		} else if (getResources().getString(R.string.screen_type)
				.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

			if (screenwidth > screenHeight) {
				popUpWidth = (int) (0.45 * screenwidth);
				popUpHeight = (int) (0.85 * screenHeight);

			} else {
				popUpWidth = (int) (0.85 * screenwidth);
				popUpHeight = (int) (0.75 * screenHeight);

			}

		} else if (getResources().getString(R.string.screen_type)
				.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {

			if (screenwidth > screenHeight) {
				popUpWidth = (int) (0.5 * screenwidth);
				popUpHeight = (int) (0.8 * screenHeight);
			} else {
				popUpWidth = (int) (0.75 * screenwidth);
				popUpHeight = (int) (0.65 * screenHeight); // For vertical mode
			}
		}
		alertDialog.getWindow().setLayout(popUpWidth, popUpHeight);
	}

	/*
	 * Method to recalculate the handle circle sub element as per the given
	 * scaling factor, and the middle clamp count when the drawn length
	 * exceeds the palette image height
	 */
	public void reCalculateHandleCirclePalette(PaletteIcon pojoObject,
			float radius) {
		try {

			float x = pojoObject.getCenterHandleCircle().getCenterX();
			float y = pojoObject.getCenterHandleCircle().getCenterY();
			PointF rotatedTopPoint = new PointF(x, y);
			float angle = pojoObject.getRotation(); //palette

			float circleDrawForZeroDegree = pojoObject.getMiddleClampSize(); // palette
			float offset = 0;

			// 90 is subtracted at rotation 0, except for a multi-segment icon drawn without the
			// rotate-bitmap flag, which uses its rotation as it is.
			if (angle == 0
					&& !((circleDrawForZeroDegree > 1) && (!pojoObject
							.isShouldRotateBitmap()))) {
				offset = 90;

			}
			float offSetDistanceForPaletteIconHandleBasedOnWidth = DrawItemHelper
					.getOffSetDistanceForPaletteIconHandleBasedOnWidth(
							pojoObject.getWidth(), metrics.density);// palette
			// The radius argument, the scale passed in, is used here in place of getScale.
			PointF tempPoint = DrawItemHelper
					.calculateCenterOfHandleUsingAngleAndRadius(
							pojoObject, pojoObject.getRotation() // palette
									- offset, rotatedTopPoint, radius,
							offSetDistanceForPaletteIconHandleBasedOnWidth);
			pojoObject.getHandleCircle().setCenterX(tempPoint.x); // palette
			pojoObject.getHandleCircle().setCenterY(tempPoint.y); // palette
			
			CircleArea endPoint = pojoObject.getStopCircle(); //palette
			CircleArea startPoint = pojoObject.getStartCircle(); //palette
			if(endPoint != null && startPoint !=null){
				
				// The drawn length is the distance between the end circles times that scale; the
				// clamp loop matches setPaletteIconOnActionMove. Example: height 100, crop 10 and
				// length 300 give a clamp count of 3.
				float drawingHeight = DrawItemHelper.calculateLineLength(new PointF(endPoint.getCenterX(),endPoint.getCenterY()),  new PointF(startPoint.getCenterX(),startPoint.getCenterY())) *  radius;
				int pixelsCutFromPaletteImage = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(pojoObject.getWidth());
					if (drawingHeight > pojoObject.getPaletteHeight()) {
						float tempHeight = pojoObject.getPaletteHeight() - (pixelsCutFromPaletteImage * 2);
						int clampCount = 1;
						int i = 1;
						float extraHeight = drawingHeight - pojoObject.getPaletteHeight();
						float calculateHeight = extraHeight;
						while (calculateHeight >= tempHeight) {
							calculateHeight = extraHeight - (tempHeight * i);
							i++;
							clampCount++;
						}

						pojoObject.setMiddleClampSize(clampCount);//palette
					}
			}

			} catch (Exception e) {
			// Exceptions, such as a missing circle, are printed and the recalculation stops.
			e.printStackTrace();
		}
	}

	/*
	 * Method to recalculate the handle circle sub element as per the
	 * current scaling factor
	 */
	public void reCalculateHandleCircleSimpleText(SimpleText pojoObject) {
		try {
			float x = ((SimpleText) pojoObject).getCenterX();
			float y = ((SimpleText) pojoObject).getCenterY();
			PointF rotatedTopPoint = new PointF(x, y);
			float angle = pojoObject.getRotation();

			float offset = 0;
			// Rotation 0 places the handle at -90, the same rule that moving a text uses.
			if (angle == 0) {
				offset = 90;
			}

			float offsetDistanceWrtDevice = DrawItemHelper
					.getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(pojoObject
							.getTextHeight());
			PointF tempPoint = DrawItemHelper
					.calculateCenterOfHandleUsingAngleAndRadius(
							(DrawItem) pojoObject,
							angle - offset,
							rotatedTopPoint, getScale(), offsetDistanceWrtDevice);

			(pojoObject.getHandleCircle())
					.setCenterX(tempPoint.x);
			(pojoObject.getHandleCircle())
					.setCenterY(tempPoint.y);
		} catch (Exception e) {
			Log.e("circleSimpleText", e + "");
			e.printStackTrace();
		}
	}

	/**
	 * Ends a move or an arrow-tip drag by clearing its flags. For a new call-out it sets the
	 * release point, preferred colour and width and fresh paints, then opens the call-out dialog,
	 * which commits it.
	 */
	public void setCallOutOnActionUp(float touchedX, float touchedY) {
		Logger.d("BaseView", "setCallOutOnActionUp start");
		CallOut callOut = (CallOut) DrawState.getSelectedItem();
		if (callOut.isMovingLine()) {
			callOut.setMovingLine(false);
			resetDefaultValuesOfVariables();
		} else if (callOut.isTouchPointOnEndCircle()) {
			// Find the sub line whose end circle was touched
			CallOutSubLine callOutSub = null;
			for (CallOutSubLine callOutSubTemp : callOut.getListOfCallOutSubLines()) {
				if (callOutSubTemp.isTouchPointOnEndCircle()) {
					callOutSub = callOutSubTemp;
					break;
				}
			}

			// Clear the end circle touch flag on both the callout and the sub line
			if (callOut.isTouchPointOnEndCircle()
					&& callOutSub.isTouchPointOnEndCircle()) {
				callOut.setTouchPointOnEndCircle(false);
				callOutSub.setTouchPointOnEndCircle(false);
			}
			resetDefaultValuesOfVariables();
		} else if (DrawState.getSelectedItem() != null
				&& DrawState.getSelectedItem().getDrawItemType() == 8) {
			if (!DrawState.getSelectedItem().isTouchPointOnLine()) {
				int tempColor = PrefUtils.getLineColor(context);
				int tempWidth = PrefUtils.getPaletteWidth(context);

				callOut.setCenterX(touchedX);
				callOut.setCenterY(touchedY);

				((DrawItem) DrawState.getSelectedItem())
						.setPathPaint(PaintUtils
								.createPathPaintObjectForSimpleText(tempColor));

				((DrawItem) DrawState.getSelectedItem())
						.setTextPaint(PaintUtils.createPaintObjectForText(
								tempColor,
								FontConstants.DEFAULT_FONT_SIZE_TEXT));

				callOut.setColor(tempColor);
				callOut.setWidth(tempWidth);
				showPopUpForEnteringCallOutText();
				resetDefaultValuesOfVariables();
			}
		}
		Logger.d("BaseView", "setCallOutOnActionUp end");
	}

	/**
	 * Moves the top snapshot to the redo stack and makes a copy of the new top the current list.
	 * If the stack is then empty, the first entry of the my-work stack is used when it has one, or
	 * an empty list otherwise. Example: undo on [A, B, C] gives redo C and the list becomes a copy
	 * of B.
	 */
	public void doUndoOperation() {
		if ((DrawState.getUndoRedoStack().getUndoStackList() != null)
				&& ((DrawState.getUndoRedoStack().getUndoStackList().size()) > 0)) {

			int sizeOfUndoStack = DrawState.getUndoRedoStack()
					.getUndoStackList().size();
			List<DrawItem> lastDrawnItemsList = DrawState.getUndoRedoStack()
					.getUndoStackList().get((sizeOfUndoStack - 1));
			DrawState.getUndoRedoStack()
					.getUndoStackList()
					.remove(sizeOfUndoStack - 1);
			DrawState.getUndoRedoStack().getRedoStackList()
					.add(lastDrawnItemsList);

			int sizeofdrawitemlist = DrawState.getUndoRedoStack()
					.getUndoStackList().size();
            Logger.d("BaseView", "doUndoOperation sizeOfUndoStack  after popping "
					+ sizeofdrawitemlist);

			if (sizeofdrawitemlist == 0) {

				if ((DrawState.getUndoRedoStack().getUndoStackMyWorkList() != null)
						&& ((DrawState.getUndoRedoStack()
								.getUndoStackMyWorkList().size()) > 0)) {
					List<DrawItem> originalBackUpDrawItemList2 = DrawState
							.getUndoRedoStack().getUndoStackMyWorkList().get(0);
					copyLastDrawnItemsList(originalBackUpDrawItemList2);
				} else {
					List<DrawItem> originalBackUpDrawItemList2 = new ArrayList<>();
					copyLastDrawnItemsList(originalBackUpDrawItemList2);

				}

			} else if (sizeofdrawitemlist > 0) {

				// This loop only logs the size of each remaining snapshot.
				for (int i = 0; i < sizeofdrawitemlist; i++) {

                    Logger.d("BaseView",
							"doUndoOperation sizeOfdrawitemlist  after popping i "
									+ i
									+ " "
									+ DrawState.getUndoRedoStack()
											.getUndoStackList().get(i).size());
				}
				lastDrawnItemsList = DrawState.getUndoRedoStack()
						.getUndoStackList()
						.get((sizeofdrawitemlist - 1));
                Logger.d("BaseView", "doUndoOperation lastDrawnItemsList "
						+ lastDrawnItemsList.size());
				copyLastDrawnItemsList(lastDrawnItemsList);
			}
			showHideUndoRedoButtons();
			PrefUtils.updateSavedStatusFlag(activity, false);
			invalidate();
		}

	}

    /**
     * Moves the top redo snapshot back onto the undo stack and makes a copy of it the current
     * list; the drawing is marked unsaved and redrawn.
     */
    public void doRedoOperation() {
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
     * drawItemList gets a new list, never the stored snapshot itself, so adding or removing items
     * cannot change a snapshot's contents; the item objects are shared.
     */
    private void copyLastDrawnItemsList(List<DrawItem> lastDrawnItemsList) {
        List<DrawItem> lastDrawnItemsListTemp = new ArrayList<DrawItem>();
        lastDrawnItemsListTemp.addAll(lastDrawnItemsList);
        drawItemList = lastDrawnItemsListTemp;
    }

    /**
     * Shows the zoom as a rounded percentage above scale 1, for example 1.234 gives "123 %", and
     * hides it at 1 or below. Other activity types are left alone.
     */
    public void updateZoomViewText() {
        if (activity instanceof ImageBackgroundActivity) {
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

    /**
     * Asks for confirmation; Clear empties the selection and resets the surface, cancel closes.
     */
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
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * A picked item is committed first, then the list is replaced by an empty one and pushed as a
     * snapshot, so undo brings the previous drawing back.
     */
    public void resetDrawingSurface() {
        if (checkIfAnyItemIsSelected()) {
            deSelectSelectedItems();
        }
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

    /**
     * Centres a square of DISTANCE_FROM_TOUCH_POINT_ZOOM on the touch in view pixels, since the
     * zoom thread crops the drawn view. Example: touch (300, 400) with distance 200 gives (200,
     * 300, 400, 500). The last crop is passed to the activity with the touch x and screen width.
     */
    protected void updateTouchPointZoomRectangle(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        touchPointZoomRect.left = (int) (eventX - LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        touchPointZoomRect.top = (int) (eventY - LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        touchPointZoomRect.right = (int) (eventX + LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        touchPointZoomRect.bottom = (int) (eventY + LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM / 2);
        activity.updateTouchPointZoomView(BaseView.drawingCacheBitmap, eventX, metrics.widthPixels);
        activity.showTouchPointZoomView();
    }

    /**
     * Drops saved touch-down points by making a new value object; called when a gesture ends so
     * the next move does not use stale points.
     */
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
     * Same value as getScale.
     */
    public float getmScaleFactor() {
        return getScale();
    }

    /**
     * Stores the scale where getScale reads it for the current host type; any other host ignores
     * it.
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

    /**
     * Thread.start throws IllegalThreadStateException when called a second time on one thread, so
     * a reattach makes a new thread before calling this.
     */
    public void startThread() {
        touchPointZoomThread.start();
    }

    /**
     * Only a thread stopped by a detach is replaced and started; the first thread is started by
     * initializeTouchHandling.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (touchPointZoomThread != null && touchPointZoomThread.isStopped) {
            touchPointZoomThread = new TouchPointZoomThread(this);
            touchPointZoomThread.setDaemon(true);
            startThread();
        }
    }

    /**
     * Stops the loop and interrupts its sleep, so the capture thread ends soon after the view is
     * detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (touchPointZoomThread != null) {
            touchPointZoomThread.isStopped = true;
            touchPointZoomThread.interrupt();
        }
        super.onDetachedFromWindow();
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

    /**
     * True without the grid for lines, semicircles and angular lines, and for polylines only while
     * a start or end handle is held. checkIfSnappingIsApplicableForImage applies the same type
     * test but requires the grid on.
     */
    public boolean checkIfSnappingIsApplicable() {
        if (shouldDrawGrid || DrawState.getSelectedItem() == null) {
            return false;
        }
        int typeOfDrawItem = DrawState.getSelectedItem().getDrawItemType();
        if (typeOfDrawItem == 1 || typeOfDrawItem == 3 || typeOfDrawItem == 4 || ((typeOfDrawItem == 6
                || typeOfDrawItem == 7) && (DrawState.getSelectedItem().isTouchPointOnStartCircle() || DrawState
                .getSelectedItem().isTouchPointOnEndCircle()))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkIfSnappingIsApplicableForImage() {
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

    /**
     * The threshold shrinks as the scale grows, so the same finger distance on screen counts at
     * any zoom; squares are compared to avoid a square root. Example: radius 20 at scale 2 gives
     * 10 units, and a point 6 right and 8 down, exactly 10 away, counts as outside.
     */
    protected boolean checkIfPointIsOutsideTouchDownCircleArea(PointF point, PointF centerOfCircle, float scaleFactor) {
        float radius = LengthConstants.TOUCH_DOWN_PAN_THRESHOLD_CIRCLE_RADIUS / scaleFactor;
        float xDiff = point.x - centerOfCircle.x;
        float yDiff = point.y - centerOfCircle.y;
        return ((xDiff * xDiff) + (yDiff * yDiff)) >= (radius * radius);
    }

    /**
     * Ends a tap move, or places a new tap with the preferred colour, width and tap type, a text
     * size derived from the width and a rebuilt outline, then commits a copy with a snapshot. The
     * new tap stays the selection. Unless continuous commands are on, the reset broadcast follows.
     */
    public void setTapOnActionUp(float touchPointX, float touchPointY) {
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
                selectedItem.setShouldInvalidate(true);
                Tap tapCopy = AppUtils.createTapCopyObject(selectedItem);

                drawItemList.add(tapCopy);
                addDrawItemListToUndoStack();
                DrawState.getSelectedItem().setShouldInvalidate(false);
                if (!activity.isContineousCommands()) {
                    sendResetCommandBroadCast();
                }
                activity.shouldAutosave = true;
                invalidate();
            }
        }
    }

    /**
     * Ends a move, or places a new audio/video item at the release point with a red label paint,
     * commits a copy with a snapshot and clears the selection. Every call saves the project.
     */
    public void setAudioVideoOnActionUp(float touchPointX, float touchPointY, float rawX, float rawY) {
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
                DrawState.setSelectedItem(null);

            }
        }
        saveProject(activity);
        activity.shouldAutosave = true;
    }

    /**
     * After a zoom change, recomputes scale-dependent geometry for each committed item and then
     * the selection: palette and text handles, text bounds, line and segment between-points and
     * tap outlines. Types 6 and 7 share one branch because both are read as PolyLine.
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
        // Items are tried in list order, so where items overlap the earliest-added one is picked.
        // Each helper removes the hit item from the list and selects a copy; location icons stay
        // in the list.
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

    /**
     * A single-image icon is hit inside a square of PALETTEICON_WIDTH divided by the scale around
     * its centre, widened by the whole part of the scale; a multi-segment icon by distance from
     * the line between its end circles. Example: width 60 at scale 2 gives a 30-unit square
     * widened by 2 on each side.
     */
    private boolean setSelectedPaletteIconOnActionUp(float startLineX, float startLineY, PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        PaletteIcon palettreIcon = (PaletteIcon) drawItem;
        int currWidthIcon = palettreIcon.getMiddleClampSize();
        float widthRect = CanvasDrawHelper.PALETTEICON_WIDTH / scaleFactor;
        float heightRect = CanvasDrawHelper.PALETTEICON_WIDTH / scaleFactor;
        float centerX = palettreIcon.getCenterX(), centerY = palettreIcon.getCenterY();

        if (currWidthIcon == 1) {
            RectF touchPointCircle = new RectF(centerX - widthRect / 2 - (int) scaleFactor,
                    centerY - heightRect / 2 - (int) scaleFactor, centerX + widthRect / 2 + (int) scaleFactor,
                    centerY + heightRect / 2 + (int) scaleFactor);

            if (touchPointCircle.contains(startLineX, startLineY)) {
                palettreIcon.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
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
        // Autosave is switched on whether the icon was hit or not; every pick helper does the
        // same.
        activity.shouldAutosave = true;
        return isSelectedItem;

    }

    /**
     * The icon itself, not a copy, becomes both selection and backup and stays in the list, which
     * is why addLocationIconToList removes it before adding it again.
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

    /**
     * Hit within 48 of the centre; on a hit the icon height is read by decoding the "audio"
     * drawable, and the selection and backup are separate copies.
     */
    private boolean setSelectedAudioVideoOnActionUp(PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        AudioVideoObject audioVideoHolder = (AudioVideoObject) drawItem;
        AudioVideoObject audioVideoObjCenter;
        PointF audioVideoObjectCenter = new PointF(audioVideoHolder.getCenterX(), audioVideoHolder.getCenterY());
        PointF touchPointCenter = touchPoint;

        float distance = 48;
        if (DrawItemHelper.isTouchPointOnCircle(audioVideoObjectCenter, touchPointCenter, scaleFactor, distance)) {
            audioVideoHolder.setTouchPointOnLine(true);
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

    /**
     * Same remove-and-copy selection as the other helpers, with the hit test chosen by tap type.
     */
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

    /**
     * Hit by the line between the start and stop circles with tolerance 30 divided by the scale;
     * the backup is a copy of the selected copy.
     */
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
            DrawState.setSelectedItemBackUp(AppUtils.createCallOutCopyObject(callOutObjCenter));
            isSelectedItem = true;
        }
        activity.shouldAutosave = true;
        return isSelectedItem;
    }

    /**
     * Tests segments in order; the first hit marks that segment and the polyline as touched,
     * removes it from the list and selects a copy. The segment's flag is what the text button and
     * the commit look for later.
     */
    private boolean setSelectedCLosedPolylineonActionup(PointF touchPoint, boolean isSelectedItem, float scaleFactor, DrawItem drawItem) {
        ClosedPolyLine closesdPolyLine = (ClosedPolyLine) drawItem;
        PointF pointStart = new PointF();
        PointF pointStop = new PointF();
        for (PolySubLine pSL : closesdPolyLine.getListOfLines()) {
            int index = closesdPolyLine.getListOfLines().indexOf(pSL);
            pointStart.x = pSL.getStartX();
            pointStart.y = pSL.getStartY();
            pointStop.x = pSL.getStopX();
            pointStop.y = pSL.getStopY();
            if (DrawItemHelper.isPointOnLine(pointStart, pointStop, touchPoint, scaleFactor,
                    30.0F / scaleFactor)) {
                pSL.setTouchPointOnLine(true);
                closesdPolyLine.getListOfLines().set(index, pSL);
                closesdPolyLine.setTouchPointOnLine(true);
                drawItemList.remove(drawItem);
                closesdPolyLine = AppUtils.createClosedPolyLineCopyObject(closesdPolyLine);
                DrawState.setSelectedItem(closesdPolyLine);
                DrawState.setSelectedItemBackUp(AppUtils.createClosedPolyLineCopyObject(closesdPolyLine));
                isSelectedItem = true;
                break;

            }
        }
        activity.shouldAutosave = true;
        return isSelectedItem;
    }

    /**
     * The same per-segment pick for open polylines.
     */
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


    /**
     * The image host's content-to-screen matrix, returned by getMatrix when the activity is an
     * ImageBackgroundActivity.
     */
    protected abstract Matrix getBitmapMatrix();

    /**
     * The image host's current zoom, returned by getScale for that host.
     */
    protected abstract float getImageScale();

    /**
     * Called by setmScaleFactor when the host is an ImageBackgroundActivity.
     */
    protected abstract void setScale(float scale);

    /**
     * Text dialog for a line, opened by the text button.
     */
    protected abstract void showPopUpForEnteringMeasuringText(Line line);

    /**
     * The activity used for preferences, dialogs, the fragment manager and broadcasts.
     */
    protected abstract Activity getActivity();

    /**
     * Text dialog for the touched segment of a polyline or closed polyline.
     */
    protected abstract void showPopUpForEnteringMeasuringText(PolySubLine polySubLine, PolyLine polyLine);

    public abstract void resetScalingMatrix();

    /**
     * Magnifier loop: while the shared isRunning flag is set, it has the UI thread draw the whole
     * view into a screen-sized bitmap, waits for it, and crops a square at the touch rectangle
     * into drawingCacheBitmap.
     */
    class TouchPointZoomThread extends Thread {

        View parentView;
        /**
         * Set by onDetachedFromWindow to end the loop; volatile so this thread sees the change.
         */
        volatile boolean isStopped = false;

        public TouchPointZoomThread(View parentView) {

            this.parentView = parentView;

        }

        /**
         * Draws the view's background, or white when it has none, and then the view into a new
         * bitmap the size of the screen; it must run on the UI thread, which is why run posts it
         * there.
         */
        public Bitmap getBitmapFromView(View view) {

            Bitmap returnedBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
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

            // The crop is a square whose side is the zoom dimension in pixels.
            int widthOfZoomView = (int) getResources().getDimension(R.dimen.distance_from_touch_point_zoom), heightOfZoomView = (int) getResources().getDimension(R.dimen.distance_from_touch_point_zoom);

            // The loop runs until the view is detached; it polls every 50 ms whether or not
            // isRunning is set, and only does work while it is true.
            while (!isStopped) {

                Bitmap viewBitmap = null;
                int left = 0, top = 0, x = 0, y = 0;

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
                        // get blocks this thread until the UI thread has run the capture; an
                        // exception inside it arrives as ExecutionException and is caught by the
                        // Throwable handler.
                        viewBitmap = capture.get();

                        left = touchPointZoomRect.left;
                        top = touchPointZoomRect.top;

                        // Clamps the crop inside the bitmap: a left or top of 0 or less gives 0,
                        // and one past the size minus the crop is pulled back. Example: width
                        // 1080, crop 200 and left 950 give x 880.
                        if (left > 0) {
                            x = left >= (viewBitmap.getWidth() - widthOfZoomView) ? viewBitmap.getWidth() - widthOfZoomView : left;
                        }
                        if (top > 0) {
                            y = top >= (viewBitmap.getHeight() - heightOfZoomView) ? viewBitmap.getHeight() - heightOfZoomView : top;
                        }

                        // A crop larger than the captured bitmap makes createBitmap throw
                        // IllegalArgumentException, which the first catch logs with the numbers
                        // used.
                        drawingCacheBitmap = Bitmap.createBitmap(viewBitmap, x, y, widthOfZoomView, heightOfZoomView);

                        // The full capture is recycled at once; only the crop is kept.
                        viewBitmap.recycle();
                    }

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

    /**
     * Hit within 30 divided by the scale of the segment between the text's start and stop circles.
     */
    private boolean setSelectedSimpleTextOnActionUp(PointF touchPoint, boolean isTouchPointFallsOnLine, float scale, DrawItem drawItem) {

        SimpleText simpleText = (SimpleText) drawItem;

        if (DrawItemHelper.isPointOnLine(new PointF(simpleText.getStartCircle().getCenterX(), simpleText.getStartCircle().getCenterY()), new PointF(simpleText.getStopCircle().getCenterX(), simpleText.getStopCircle().getCenterY()), touchPoint, getmScaleFactor(), 30.0F / scale)) {

            ((SimpleText) drawItem).setTouchPointOnLine(true);
            drawItemList.remove(drawItem);

            SimpleText simpleTextCopy = AppUtils.createSimpleTextCopyObject((SimpleText) drawItem);

            DrawState.setSelectedItem(simpleTextCopy);
            DrawState.setSelectedItemBackUp(AppUtils.createSimpleTextCopyObject(simpleTextCopy));
            isTouchPointFallsOnLine = true;
        }

        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    /**
     * Hit on either leg, start to vertex or vertex to stop; the second leg is only tested when the
     * first misses.
     */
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

        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    /**
     * The hit test is done by isPointOnSemiCircle with the current scale.
     */
    private boolean setSelectedSemiCirleOnActionUP(PointF touchPoint, boolean isTouchPointFallsOnLine, DrawItem drawItem) {

        SemiCircle semiCircle = (SemiCircle) drawItem;

        PointF startPoint = new PointF((float) 0, (float) 0);
        PointF endPoint = new PointF((float) 0, (float) 0);

        startPoint.x = semiCircle.getStartX();
        startPoint.y = semiCircle.getStartY();

        endPoint.x = semiCircle.getStopX();
        endPoint.y = semiCircle.getStopY();

        boolean isTouchPointOnSemiCircle = DrawItemHelper.isPointOnSemiCircle(semiCircle, touchPoint, getmScaleFactor());

        if (isTouchPointOnSemiCircle) {

            ((SemiCircle) drawItem).setTouchPointOnLine(true);
            drawItemList.remove(drawItem);

            SemiCircle semiCircleCopy = AppUtils.createSemiCircleCopyObject((SemiCircle) drawItem);

            DrawState.setSelectedItem(semiCircleCopy);
            DrawState.setSelectedItemBackUp(AppUtils.createSemiCircleCopyObject(semiCircleCopy));
            isTouchPointFallsOnLine = true;
        }

        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    /**
     * Hit within 30 divided by the scale of the segment; the backup is copied from the list item.
     */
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

            drawItemList.remove(drawItem);

            Line lineCopy = AppUtils.createLineCopyObject((Line) drawItem);

            DrawState.setSelectedItem(lineCopy);
            DrawState.setSelectedItemBackUp(AppUtils.createLineCopyObject((Line) drawItem));
            isTouchPointFallsOnLine = true;
        }

        activity.shouldAutosave = true;

        return isTouchPointFallsOnLine;
    }

    /**
     * Lets the helper set the selected item's handle or move flags for this touch and save its
     * points; when none is set the item is committed back to the list and saved points are
     * dropped. Exceptions are swallowed, leaving the selection as it was.
     */
    protected void checkIfPointIsOnDrawItem(DrawItem drawItem, PointF touchPoint) {

        boolean shouldDeselectItems = true;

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
     * Overrides View.getMatrix with the content transform: the image host's bitmap matrix, mMatrix
     * for the graph host, and a new identity matrix for any other host or a null matrix, so
     * callers never get null.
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
     * Returns 1.0 for any other host; final, so subclasses change the scale through getImageScale
     * or the value object.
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
     * Marks the already selected palette icon as drawn from the pressed point with a red label
     * paint; onLongPressAt checks the selection is a PaletteIcon first.
     */
    protected void setPaletteIconOnLongPress(float x, float y) {

        ((PaletteIcon) DrawState.getSelectedItem()).setCenterX(x);
        ((PaletteIcon) DrawState.getSelectedItem()).setCenterY(y);
        ((PaletteIcon) DrawState.getSelectedItem()).setLongPressedDrawing(true);
        DrawState.getSelectedItem().setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));

        DrawState.getSelectedItem().setShouldInvalidate(true);
    }

    /**
     * A new line starts at the point as the selection; while its touch flag is false, moves
     * stretch its stop point.
     */
    protected void setLineOnLongPress(float x, float y, int lineType, int lineColor, int lineThickness) {

        DrawState.setSelectedItem(new Line(x, y, lineType, lineColor, lineThickness, null, PrefUtils.getMeasurementTextTyple(context), false, null));
    }

    /**
     * Coaxial lines use the unit at index 2 of MEASUREMENT_TEXT_EXTENSION instead of the
     * measurement preference.
     */
    protected void setCoaxialLineOnLongPress(float x, float y, int lineType, int lineColor, int lineThickness) {

        DrawState.setSelectedItem(new CoaxialLine(x, y, lineType, lineColor, lineThickness, null, Constants.MEASUREMENT_TEXT_EXTENSION[2], false, null));
    }

    /**
     * The closed polyline starts with one zero-length segment at the point; moves stretch that
     * last segment's stop.
     */
    protected void setClosedPolyLineOnLongPress(float x, float y, int lineType, int lineColor, int lineThickness) {

        DrawState.setSelectedItem(new ClosedPolyLine(lineColor, lineThickness, new ArrayList<PolySubLine>(), lineType));

        PolySubLine polySubLine = new PolySubLine();
        polySubLine.setStartX(x);
        polySubLine.setStartY(y);
        polySubLine.setStopX(x);
        polySubLine.setStopY(y);
        polySubLine.setMeasurementDimen(Constants.MEASUREMENT_TEXT_EXTENSION[2]);

        ((ClosedPolyLine) DrawState.getSelectedItem()).getListOfLines().add(polySubLine);
    }

    /**
     * The open polyline starts the same way, with the default text size.
     */
    protected void setPolyLineOnLongPress(float x, float y, int lineType, int lineColor, int lineThickness) {

        DrawState.setSelectedItem(new PolyLine(lineColor, lineThickness, new ArrayList<PolySubLine>(), FontConstants.DEFAULT_FONT_SIZE_TEXT, lineType));

        PolySubLine polySubLine = new PolySubLine();
        polySubLine.setStartX(x);
        polySubLine.setStartY(y);
        polySubLine.setStopX(x);
        polySubLine.setStopY(y);
        polySubLine.setMeasurementDimen(Constants.MEASUREMENT_TEXT_EXTENSION[2]);

        ((PolyLine) DrawState.getSelectedItem()).getListOfLines().add(polySubLine);
    }

    /**
     * The path paint is built from the thickness and colour.
     */
    protected void setAngularLineOnLongPress(float x, float y, int lineColor, int lineThickness) {

        DrawState.setSelectedItem(new AngularLine(x, y, lineColor, lineThickness, null, Constants.MEASUREMENT_TEXT_EXTENSION[2]));
        DrawState.getSelectedItem().setPathPaint(PaintUtils.createPaintObject(lineThickness, lineColor));
    }

    protected void setSemiCircleOnLongPress(float x, float y, int lineType, int lineColor, int lineThickness) {

        DrawState.setSelectedItem(new SemiCircle(x, y, lineType, lineColor, lineThickness, null, Constants.MEASUREMENT_TEXT_EXTENSION[2]));
        DrawState.getSelectedItem().setPathPaint(PaintUtils.createPaintObject(lineThickness, lineColor));
    }

    protected void startDrawingToast() {

        Toast toast = Toast.makeText(activity, "Start Drawing Now", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * With isSet the five values are emptied and the media cleared first; the list returns
     * station, tree length and remarks 1 to 3 in that order.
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

    /**
     * Same pattern: length, clearance, material and three remarks, emptied first when
     * checkForInitialization is set.
     */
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

    /**
     * Same pattern: station, address, existing-or-new and three remarks.
     */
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

    /**
     * Same pattern: station, number and three remarks, emptied first when isDefault is set.
     */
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

    /**
     * Same pattern: station, type, number and three remarks.
     */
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

    /**
     * Same pattern: station, detail and three remarks.
     */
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

    /**
     * Same pattern with sixteen values, from quantity through the three remarks.
     */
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
     * Gives the icon new empty audio-attribute, video, audio and image lists, so no attachment
     * remains to show the play button.
     */
    private void clearMultimediaAttributes(PaletteIcon item) {

        item.setAudioAttributes(new ArrayList<>());
        item.setVideoUris(new ArrayList<>());
        item.setAudioUris(new ArrayList<>());
        item.setImages(new ArrayList<>());

    }

    /**
     * Same pattern with sixteen values, from station through the three remarks.
     */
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
     * Ends a move, or for a new icon sets its start centre on the first release and, once
     * isLocationEnded reports true, its end centre on a later one and commits it. The start and
     * end touch markers are cleared on every release.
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

        item.setTouchOnEnd(false);

        item.setTouchOnStart(false);
    }

    //region Touch handling and drawing shared by GraphView and ImageBackgroundView

    private final PointF lastTouchPoint = new PointF();
    /**
     * Screen position for panning, kept in view pixels because postTranslate works in screen
     * pixels, while lastTouchPoint is in content coordinates.
     */
    private final PointF panPoint = new PointF();
    /**
     * Set when a long press starts an item; the following moves edit it and the release goes to
     * finishDrawingItem.
     */
    private boolean isLongPressed = false;
    /**
     * Set when touch down committed the selection, so that release is not also treated as a tap.
     */
    private boolean isDeselectedOnDown = false;

    /**
     * Called by the drawing views' constructors: mMatrix maps content to screen, the detectors turn
     * touches into taps, long presses and pinch zooms, and the touch-point magnifier thread starts.
     */
    protected void initializeTouchHandling() {
        mMatrix = new Matrix();
        scalingAndPanningVO = new ScalingAndPanningVO();
        modifyObjectPropertiesVO = new ModifyObjectPropertiesVO();
        touchPointZoomRect = new Rect();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                isSingleTapUpConfirmed = true;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses during panning or pinching are ignored.
                if (currentMode != Constants.PAN && !isScalingInProgress) {
                    onLongPressAt(toContentPoint(e.getX(), e.getY()));
                }
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScalingInProgress = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 2 and a pinch factor of 1.5 give 3, capped at MAX_ZOOM_LEVEL, and
                // never below 0.25. The matrix is scaled by new over old about the pinch focus, so
                // content under the fingers stays in place.
                float newScale = Math.max(0.25f, Math.min(Constants.MAX_ZOOM_LEVEL, getScale() * detector.getScaleFactor()));
                float factor = newScale / getScale();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // The new scale is stored after the factor is computed, because getScale reads the
                // stored value.
                setmScaleFactor(newScale);
                resetDrawItemsInList();
                updateZoomViewText();
                // Recorded so onTouchEvent can drop moves for SCALE_MOVE_GUARD milliseconds after
                // the pinch.
                lastScaleTime = detector.getEventTime();
                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScalingInProgress = false;
            }
        });
        touchPointZoomThread = new TouchPointZoomThread(this);
        touchPointZoomThread.setDaemon(true);
        startThread();
    }

    /**
     * The content point (the items' coordinates) under a point of the view.
     */
    protected PointF toContentPoint(float x, float y) {
        // Inverting the content-to-screen matrix maps a view point back into content. Example:
        // scaling by 2 then moving by (100, 0) maps view point (300, 50) to (100, 25). A matrix
        // that cannot be inverted leaves the inverse as identity.
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /**
     * Feeds both detectors, maps the point into content and dispatches by action. Moves are
     * skipped during a pinch, with more than one finger, or within SCALE_MOVE_GUARD milliseconds
     * of the last scale step. Every event is consumed and causes a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        PointF point = toContentPoint(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(point, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScalingInProgress && event.getPointerCount() == 1
                        && event.getEventTime() - lastScaleTime > SCALE_MOVE_GUARD) {
                    onTouchMove(point, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(point, event);
                break;
            // Cancel stops the magnifier but leaves the selection and mode as they are.
            case MotionEvent.ACTION_CANCEL:
                isRunning = false;
                activity.hideTouchPointZoomView();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * A touch on the selected item takes one of its handles or the whole item; a touch elsewhere
     * puts the selected item back into the list.
     */
    private void onTouchDown(PointF point, MotionEvent event) {
        // Each gesture starts with cleared flags and mode NONE; the content point is kept for the
        // pan threshold and the screen point for the pan delta.
        isSingleTapUpConfirmed = false;
        isLongPressed = false;
        isDeselectedOnDown = false;
        currentMode = Constants.NONE;
        lastTouchPoint.set(point);
        panPoint.set(event.getX(), event.getY());
        DrawItem selected = DrawState.getSelectedItem();
        if (selected != null && selected.isTouchPointOnLine()) {
            // Old saved points are dropped before the helper records new ones for this touch.
            resetDefaultValuesOfVariables();
            checkIfPointIsOnDrawItem(selected, point);
            // A touch that missed the item committed it and cleared the selection, so the buttons
            // are updated now.
            if (DrawState.getSelectedItem() == null) {
                isDeselectedOnDown = true;
                showCorrespondingItemSelectionButtons();
            }
        }
    }

    /**
     * A held handle, a whole-item move or long-press drawing edits the item and runs the
     * magnifier. Otherwise the view pans once the finger leaves the touch-down circle, whose
     * radius shrinks with zoom, and keeps panning for the rest of the gesture.
     */
    private void onTouchMove(PointF point, MotionEvent event) {
        DrawItem selected = DrawState.getSelectedItem();
        boolean isEditing = selected != null && selected.isTouchPointOnLine() && (selected.isMovingLine()
                || selected.isTouchPointOnStartCircle() || selected.isTouchPointOnEdgeCircle() || selected.isTouchPointOnEndCircle());
        if (isEditing || (isLongPressed && selected != null)) {
            moveSelectedItem(selected, point, event);
            isRunning = true;
            updateTouchPointZoomRectangle(event);
        } else if (currentMode == Constants.PAN || checkIfPointIsOutsideTouchDownCircleArea(point, lastTouchPoint, getScale())) {
            currentMode = Constants.PAN;
            // The delta since the previous move is applied, since panPoint is advanced on each
            // move.
            mMatrix.postTranslate(event.getX() - panPoint.x, event.getY() - panPoint.y);
            panPoint.set(event.getX(), event.getY());
        }
    }

    /**
     * Reads the release in order: end of a pan, end of an edit of a picked item, end of long-press
     * drawing, or a tap. A release after a deselection on touch down does nothing more.
     */
    private void onTouchUp(PointF point, MotionEvent event) {
        isRunning = false;
        activity.hideTouchPointZoomView();
        DrawItem selected = DrawState.getSelectedItem();
        if (currentMode == Constants.PAN) {
            currentMode = Constants.NONE;
        } else if (selected != null && selected.isTouchPointOnLine()) {
            releaseSelectedItem(selected, point, event);
            showCorrespondingItemSelectionButtons();
        } else if (isLongPressed && selected != null) {
            finishDrawingItem(selected, point, event);
        } else if (!isDeselectedOnDown && !isLongPressed) {
            onSingleTapAt(point, event);
        }
        showHideUndoRedoButtons();
    }

    /**
     * A long press starts a new item of the current drawing type at the pressed point.
     */
    private void onLongPressAt(PointF point) {
        DrawItem selected = DrawState.getSelectedItem();
        // A picked item is being edited, so the press starts nothing.
        if (selected != null && selected.isTouchPointOnLine()) {
            return;
        }
        int type = PrefUtils.getCurrentDrawingType(context);
        int color = PrefUtils.getLineColor(context);
        int width = PrefUtils.getLineWidth(context);
        // The start is snapped to nearby items; palette icons use the raw pressed point instead.
        PointF start = snapDrawItemToNearestDrawItem(point.x, point.y);
        // Drawing types map to items by ranges of Constants; a type outside all of them returns
        // before any flag is set.
        if (type >= Constants.LINE_TYPE_SINGLE_ARROW_DOTTED && type <= Constants.LINE_TYPE_CONTINUOUS_DOTTED) {
            setLineOnLongPress(start.x, start.y, type, color, width);
        } else if (type >= Constants.LINE_TYPE_HFC_875 && type <= Constants.LINE_TYPE_HFC_500) {
            setCoaxialLineOnLongPress(start.x, start.y, type, color, width);
        } else if (type == Constants.LINE_TYPE_SEMI_CIRCLE) {
            setSemiCircleOnLongPress(start.x, start.y, type, color, width);
        } else if (type == Constants.LINE_TYPE_ANGULAR_LINE) {
            setAngularLineOnLongPress(start.x, start.y, color, width);
        } else if (type == Constants.LINE_TYPE_POLY_LINE || type == Constants.LINE_TYPE_CLOSED_POLY_LINE) {
            // With a polyline in progress the press continues it for either polyline tool, instead
            // of starting another.
            if (selected instanceof PolyLine) {
                // the next segment of the polyline in progress starts where the last one ended
                List<PolySubLine> lines = ((PolyLine) selected).getListOfLines();
                PolySubLine last = lines.get(lines.size() - 1);
                PolySubLine next = new PolySubLine();
                next.setStartX(last.getStopX());
                next.setStartY(last.getStopY());
                next.setStopX(last.getStopX());
                next.setStopY(last.getStopY());
                next.setMeasurementDimen(Constants.MEASUREMENT_TEXT_EXTENSION[2]);
                lines.add(next);
            } else if (type == Constants.LINE_TYPE_POLY_LINE) {
                setPolyLineOnLongPress(start.x, start.y, PrefUtils.getCurrentLineType(context), color, width);
            } else {
                setClosedPolyLineOnLongPress(start.x, start.y, PrefUtils.getCurrentLineType(context), color, width);
            }
        } else if (type == Constants.LINE_TYPE_PALETTE_ICON && selected instanceof PaletteIcon) {
            // A palette icon must already be selected; the press starts stretching it from here.
            setPaletteIconOnLongPress(point.x, point.y);
        } else {
            return;
        }
        // Setting isLongPressed routes the coming moves and the release to drawing.
        isLongPressed = true;
        resetDefaultValuesOfVariables();
        startDrawingToast();
        invalidate();
    }

    /**
     * A tap places the current tool's item (text, call-out, tap, the picked palette icon, a
     * recording), ends a polyline in progress, or selects the item under it.
     */
    private void onSingleTapAt(PointF point, MotionEvent event) {
        DrawItem selected = DrawState.getSelectedItem();
        int type = PrefUtils.getCurrentDrawingType(context);
        // A polyline in progress is finished by any tap, before the current tool is looked at.
        if (selected instanceof PolyLine) {
            finishPolyLine((PolyLine) selected);
        } else if (selected instanceof PaletteIcon) {
            setPaletteIconOnActionUp(point.x, point.y, event.getRawX(), event.getRawY());
        } else if (selected instanceof AudioVideoObject) {
            setAudioVideoOnActionUp(point.x, point.y, event.getRawX(), event.getRawY());
        } else if (type == Constants.LINE_TYPE_SIMPLE_TEXT) {
            // The new text or call-out becomes the selection first, because the release handlers
            // read it from DrawState.
            DrawState.setSelectedItem(new SimpleText());
            setSimpleTextOnActionUp(point.x, point.y);
        } else if (type == Constants.LINE_TYPE_CALL_OUT) {
            DrawState.setSelectedItem(new CallOut(true));
            setCallOutOnActionUp(point.x, point.y);
        } else if (type >= Constants.LINE_TYPE_TAP_2 && type <= Constants.LINE_TYPE_TAP_8) {
            DrawState.setSelectedItem(new Tap(PrefUtils.getLineColor(context), PrefUtils.getPaletteWidth(context), type, activity.tapValue));
            setTapOnActionUp(point.x, point.y);
        } else {
            // With no placing tool, the tap picks the first item it hits and the buttons are
            // updated.
            setSelectedDrawItemOnSingleTap(point.x, point.y);
            showCorrespondingItemSelectionButtons();
        }
    }

    /**
     * Moves the selected item, or the handle of it that the touch took, to the touch point.
     */
    private void moveSelectedItem(DrawItem selected, PointF point, MotionEvent event) {
        switch (selected.getDrawItemType()) {
            case 1:
                // Types without a case, such as 11, are not moved here.
                moveLine((Line) selected, point);
                break;
            case 2:
                setPaletteIconOnActionMove(point.x, point.y, event.getRawX(), event.getRawY());
                break;
            case 3:
                setSemiCircleOnActionMove(point.x, point.y);
                break;
            case 4:
                setAngularLineOnActionMove(point.x, point.y);
                break;
            case 5:
                setSimpleTextOnActionMove(point.x, point.y);
                break;
            case 6:
            case 7:
                movePolyLine((PolyLine) selected, point);
                break;
            case 8:
                setCallOutOnActionMove(point.x, point.y);
                break;
            case 9:
                setTapOnActionMove(point.x, point.y);
                break;
            case 10:
                setAudioVideoOnActionMove(point.x, point.y);
                break;
        }
    }

    /**
     * Ends the move of a selected item; it stays selected.
     */
    private void releaseSelectedItem(DrawItem selected, PointF point, MotionEvent event) {
        switch (selected.getDrawItemType()) {
            case 1:
            case 6:
            case 7:
                // Lines and polylines have no release handler of their own: the last point is
                // applied once more, their drag flags are cleared, and they stay selected and are
                // marked for redraw.
                if (selected.isMovingLine() || selected.isTouchPointOnStartCircle() || selected.isTouchPointOnEndCircle()) {
                    moveSelectedItem(selected, point, event);
                }
                selected.setMovingLine(false);
                selected.setTouchPointOnStartCircle(false);
                selected.setTouchPointOnEndCircle(false);
                selected.setShouldInvalidate(true);
                resetDefaultValuesOfVariables();
                break;
            case 2:
                setPaletteIconOnActionUp(point.x, point.y, event.getRawX(), event.getRawY());
                break;
            case 3:
                setSemiCircleOnActionUp(point.x, point.y);
                break;
            case 4:
                setAngularLineOnActionUp(point.x, point.y);
                break;
            case 5:
                setSimpleTextOnActionUp(point.x, point.y);
                break;
            case 8:
                setCallOutOnActionUp(point.x, point.y);
                break;
            case 9:
                setTapOnActionUp(point.x, point.y);
                break;
            case 10:
                setAudioVideoOnActionUp(point.x, point.y, event.getRawX(), event.getRawY());
                break;
        }
        activity.shouldAutosave = true;
    }

    /**
     * Ends the drawing of a new item begun by a long press: a long enough line, semicircle or
     * angular line goes into the list, a polyline keeps its segment and waits for the next.
     */
    private void finishDrawingItem(DrawItem selected, PointF point, MotionEvent event) {
        switch (selected.getDrawItemType()) {
            case 1: {
                Line line = (Line) selected;
                moveLine(line, point);
                // A line shorter than the minimum is dropped by clearing the selection; nothing
                // was added to the list for it yet.
                if (DrawItemHelper.checkForValidLineLength(line.getStartX() - line.getStopX(), line.getStartY() - line.getStopY(), 15)) {
                    if (line instanceof CoaxialLine) {
                        addCoaxialLineToLinesList();
                    } else {
                        addLineToLinesList();
                    }
                } else {
                    DrawState.setSelectedItem(null);
                }
                break;
            }
            case 2:
                setPaletteIconOnActionUp(point.x, point.y, event.getRawX(), event.getRawY());
                break;
            case 3:
                setSemiCircleOnActionUp(point.x, point.y);
                break;
            case 4:
                setAngularLineOnActionUp(point.x, point.y);
                break;
            case 6:
            case 7: {
                List<PolySubLine> lines = ((PolyLine) selected).getListOfLines();
                PolySubLine last = lines.get(lines.size() - 1);
                // The segment just drawn is dropped if too short, and a polyline left with no
                // segments is discarded; otherwise it stays selected and the next long press adds
                // a segment.
                if (!DrawItemHelper.checkForValidLineLength(last.getStartX() - last.getStopX(), last.getStartY() - last.getStopY(), 15)) {
                    lines.remove(last);
                }
                if (lines.isEmpty()) {
                    DrawState.setSelectedItem(null);
                }
                break;
            }
        }
        activity.shouldAutosave = true;
    }

    /**
     * A closed polyline gets its closing segment back to its first point; the polyline then goes
     * into the list.
     */
    private void finishPolyLine(PolyLine polyLine) {
        List<PolySubLine> lines = polyLine.getListOfLines();
        // A closed polyline with one segment gets no closing segment. Example: segments A to B and
        // B to C get a closing segment C to A.
        if (polyLine instanceof ClosedPolyLine && lines.size() > 1) {
            PolySubLine closing = new PolySubLine();
            closing.setStartX(lines.get(lines.size() - 1).getStopX());
            closing.setStartY(lines.get(lines.size() - 1).getStopY());
            closing.setStopX(lines.get(0).getStartX());
            closing.setStopY(lines.get(0).getStartY());
            closing.setMeasurementDimen(Constants.MEASUREMENT_TEXT_EXTENSION[2]);
            lines.add(closing);
        }
        if (polyLine instanceof ClosedPolyLine) {
            addClosedPolyLineToLinesList();
        } else {
            addPolyLineToLinesList();
        }
    }

    /**
     * Moves the whole line, its start or its end, or (while it is drawn) its end; ends snap to
     * the other items' snap points.
     */
    private void moveLine(Line line, PointF point) {
        if (line.isMovingLine()) {
            // Points 0 and 1 saved at touch down are start and stop, shifted by the finger's
            // displacement.
            float dx = point.x - modifyObjectPropertiesVO.getTouchXMove();
            float dy = point.y - modifyObjectPropertiesVO.getTouchYMove();
            line.setStartX(modifyObjectPropertiesVO.getPoints().get(0).x + dx);
            line.setStartY(modifyObjectPropertiesVO.getPoints().get(0).y + dy);
            line.setStopX(modifyObjectPropertiesVO.getPoints().get(1).x + dx);
            line.setStopY(modifyObjectPropertiesVO.getPoints().get(1).y + dy);
        } else if (line.isTouchPointOnStartCircle()) {
            PointF snapped = snapDrawItemToNearestDrawItem(point.x, point.y);
            line.setStartX(snapped.x);
            line.setStartY(snapped.y);
        } else if (line.isTouchPointOnEndCircle() || !line.isTouchPointOnLine()) {
            // A new line, whose touch flag is false, also takes this branch and stretches its stop
            // point.
            PointF snapped = snapDrawItemToNearestDrawItem(point.x, point.y);
            line.setStopX(snapped.x);
            line.setStopY(snapped.y);
        }
    }

    /**
     * Moves the whole polyline, the vertex whose handle the touch took (with the neighbouring
     * segment's end on it), or (while it is drawn) the end of its last segment.
     */
    private void movePolyLine(PolyLine polyLine, PointF point) {
        List<PolySubLine> lines = polyLine.getListOfLines();
        if (polyLine.isMovingLine()) {
            float dx = point.x - modifyObjectPropertiesVO.getTouchXMove();
            float dy = point.y - modifyObjectPropertiesVO.getTouchYMove();
            for (int i = 0; i < lines.size(); i++) {
                // Saved points come in pairs per segment: index 2i is segment i's start and 2i+1
                // its stop.
                PointF start = modifyObjectPropertiesVO.getPoints().get(2 * i);
                PointF stop = modifyObjectPropertiesVO.getPoints().get(2 * i + 1);
                lines.get(i).setStartX(start.x + dx);
                lines.get(i).setStartY(start.y + dy);
                lines.get(i).setStopX(stop.x + dx);
                lines.get(i).setStopY(stop.y + dy);
            }
            return;
        }
        PointF snapped = snapDrawItemToNearestDrawItem(point.x, point.y);
        if (!polyLine.isTouchPointOnLine()) {
            lines.get(lines.size() - 1).setStopX(snapped.x);
            lines.get(lines.size() - 1).setStopY(snapped.y);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            PolySubLine line = lines.get(i);
            boolean closed = polyLine instanceof ClosedPolyLine;
            if (line.isTouchPointOnStartCircle()) {
                line.setStartX(snapped.x);
                line.setStartY(snapped.y);
                // Moving a vertex keeps the shape joined: the previous segment's stop follows a
                // start handle and the next segment's start follows an end handle, wrapping around
                // only on a closed polyline.
                PolySubLine previous = i > 0 ? lines.get(i - 1) : (closed ? lines.get(lines.size() - 1) : null);
                if (previous != null) {
                    previous.setStopX(snapped.x);
                    previous.setStopY(snapped.y);
                }
            } else if (line.isTouchPointOnEndCircle()) {
                line.setStopX(snapped.x);
                line.setStopY(snapped.y);
                PolySubLine following = i < lines.size() - 1 ? lines.get(i + 1) : (closed ? lines.get(0) : null);
                if (following != null) {
                    following.setStartX(snapped.x);
                    following.setStartY(snapped.y);
                }
            }
        }
    }

    /**
     * The grid drawn under the items: lines Constants.GRAPH_VIEW_GRID_SIZE apart over the graph
     * area, through the view's matrix.
     */
    protected void drawGrid(Canvas canvas) {
        Path path = new Path();
        // Example: width 100 and grid size 25 draw vertical lines at 0, 25, 50, 75 and 100.
        for (int i = 0; i <= Constants.GRAPH_VIEW_WIDTH; i += Constants.GRAPH_VIEW_GRID_SIZE) {
            path.moveTo(i, 0);
            path.lineTo(i, Constants.GRAPH_VIEW_HEIGHT);
        }
        for (int i = 0; i <= Constants.GRAPH_VIEW_HEIGHT; i += Constants.GRAPH_VIEW_GRID_SIZE) {
            path.moveTo(0, i);
            path.lineTo(Constants.GRAPH_VIEW_WIDTH, i);
        }
        // The path is built in content coordinates and transformed once, so the grid pans and
        // zooms with the items.
        path.transform(getMatrix());
        canvas.drawPath(path, PaintUtils.getGridLinePaint(activity));
    }

    /**
     * The measurement-text dialog of a line or polyline segment: text (proposed from the length
     * when empty), unit, comment and "hide". OK hands the values to the callback.
     */
    protected void showMeasurementTextDialog(String text, String dimen, String comment, boolean hideText,
                                             final MeasurementTextCallback callback) {
        final View view = LayoutInflater.from(context).inflate(R.layout.measurement_text_alert_content, null);
        final EditText textValue = (EditText) view.findViewById(R.id.measurementTextValue);
        final EditText commentValue = (EditText) view.findViewById(R.id.measurementCommentValue);
        final CheckBox hideValue = (CheckBox) view.findViewById(R.id.measurementHideText);
        final Spinner dimenSpinner = (Spinner) view.findViewById(R.id.measurementDimenSpinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, Constants.MEASUREMENT_TEXT_EXTENSION);
        dimenSpinner.setAdapter(adapter);
        // An unknown unit gives indexOf -1, which max turns into the first entry.
        dimenSpinner.setSelection(Math.max(0, java.util.Arrays.asList(Constants.MEASUREMENT_TEXT_EXTENSION).indexOf(dimen)));
        textValue.setText(text);
        commentValue.setText(comment);
        hideValue.setChecked(hideText);
        // Both buttons are created with null listeners; the positive one is wired after show,
        // because getButton returns null before the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.alert_title_measurement_text).setView(view)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text and comment are trimmed; the unit is the spinner's current selection.
                callback.onMeasurementText(textValue.getText().toString().trim(), dimenSpinner.getSelectedItem().toString(),
                        commentValue.getText().toString().trim(), hideValue.isChecked());
                PrefUtils.updateSavedStatusFlag(activity, false);
                activity.shouldAutosave = true;
                dialog.dismiss();
                invalidate();
            }
        });
    }

    /**
     * The measurement of a segment in the unit dimen: its length in grid squares times the graph
     * scale factor.
     */
    protected String getMeasurementForLength(float startX, float startY, float stopX, float stopY, String dimen) {
        // Example: from (0, 0) to (30, 40) the length is 50 before conversion to the unit.
        float length = (float) Math.hypot(stopX - startX, stopY - startY);
        return AppUtils.convertLengthToRequiredDimension(length, dimen, PrefUtils.getGraphScaleFactorFromSharedPreferences(context),
                PrefUtils.getMeasurementTextTyple(context));
    }

    /**
     * Receives the dialog's values when OK is pressed; cancel never calls it.
     */
    protected interface MeasurementTextCallback {
        void onMeasurementText(String text, String dimen, String comment, boolean hideText);
    }

    /**
     * The measurement-text dialog for a line; an empty text is proposed from the line's length.
     */
    protected void showMeasurementTextDialogForLine(final Line line) {
        // The line's own unit is used when set, otherwise the view's default unit.
        String dimen = line.getMeasurementDimen() == null ? measurementTextExtension : line.getMeasurementDimen();
        String text = StringUtil.isEmpty(line.getMeasurementText())
                ? getMeasurementForLength(line.getStartX(), line.getStartY(), line.getStopX(), line.getStopY(), dimen) : line.getMeasurementText();
        showMeasurementTextDialog(text, dimen, line.getMeasurementComment(), line.isHideText(), new MeasurementTextCallback() {
            @Override
            public void onMeasurementText(String text, String dimen, String comment, boolean hideText) {
                line.setMeasurementText(text);
                line.setMeasurementDimen(dimen);
                line.setMeasurementComment(comment);
                line.setHideText(hideText);
            }
        });
    }

    /**
     * The measurement-text dialog for one segment of a polyline.
     */
    protected void showMeasurementTextDialogForPolySubLine(final PolySubLine polySubLine) {
        // Same fallback rules as the line dialog, applied to one segment.
        String dimen = polySubLine.getMeasurementDimen() == null ? measurementTextExtension : polySubLine.getMeasurementDimen();
        String text = StringUtil.isEmpty(polySubLine.getMeasurementText())
                ? getMeasurementForLength(polySubLine.getStartX(), polySubLine.getStartY(), polySubLine.getStopX(), polySubLine.getStopY(), dimen)
                : polySubLine.getMeasurementText();
        showMeasurementTextDialog(text, dimen, polySubLine.getMeasurementComment(), polySubLine.isHideText(), new MeasurementTextCallback() {
            @Override
            public void onMeasurementText(String text, String dimen, String comment, boolean hideText) {
                polySubLine.setMeasurementText(text);
                polySubLine.setMeasurementDimen(dimen);
                polySubLine.setMeasurementComment(comment);
                polySubLine.setHideText(hideText);
            }
        });
    }

    //endregion
}
