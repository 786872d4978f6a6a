/*
 * Tests the grid editor as a user would use it. Each test starts with empty storage and a fresh
 * GraphViewActivity, drives it through EditorTouches, and reads the outcome from the BaseView's
 * item list and DrawState's selection. Drawing types are chosen by numeric code. open(Intent) can
 * be called again within a test to rebuild the editor with another intent; activity, view and user
 * are always replaced together. After each test, storage and the editors' static state are reset
 * again, because these static fields outlive a single test in the same process.
 */
package com.selvatec.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.state.DrawState;
import com.selvatec.threads.TouchPointZoomThread;
import com.selvatec.util.PrefUtils;
import com.selvatec.views.BaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid drawing editor, driven through its controls and touches as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphViewActivityTest {

    GraphViewActivity activity;
    BaseView view;
    EditorTouches user;

    @Before
    public void open() {
        // Resetting before the first build makes files saved by the editor land in this test's
        // storage.
        AppStorage.reset();
        open(new Intent());
    }

    /** The editors' static state (palette shapes, selection) and walkout are left as a new process has them. */
    @After
    public void leaveWalkoutEmpty() {
        AppStorage.reset();
        BaseActivity.shapeObjects = new java.util.ArrayList<>();
        DrawState.resetDrawState();
    }

    void open(Intent intent) {
        // setup() takes the editor to resumed, so baseView is laid out before any touch.
        activity = Robolectric.buildActivity(GraphViewActivity.class, intent).setup().get();
        view = activity.baseView;
        user = new EditorTouches(activity);
    }

    List<DrawItem> items() {
        return view.getDrawItemsList();
    }

    @Test
    public void drawsLinesSemicirclesAngularLinesAndPolylinesByLongPress() {
        assertTrue(view.isShouldDrawGrid());
        // Eleven types, each drawn with a long-press drag on its own row 60 px below the last: i =
        // 0 runs from (20,20) to (200,40), and i = 10 from (20,620) to (200,640).
        int[] lineTypes = {105, 101, 102, 103, 104, 106, 151, 152, 153, 154, 201};
        for (int i = 0; i < lineTypes.length; i++) {
            user.choose(lineTypes[i]);
            user.drag(true, 20, 20 + 60 * i, 200, 40 + 60 * i);
        }
        user.choose(301);
        user.drag(true, 300, 20, 300, 200, 450, 200);
        // Two long-press drags follow the choice; the second ends at (400,400), the stopY checked
        // for segment 1 of items(12). The tap at (10,700) comes before the next type is chosen.
        user.choose(401);
        user.drag(true, 300, 300, 400, 300);
        user.drag(true, 0, 0, 400, 400);
        user.tap(10, 700);
        user.choose(402);
        user.drag(true, 500, 300, 600, 300);
        user.drag(true, 0, 0, 600, 400);
        user.tap(10, 700);

        // 14 = eleven items from the loop, one for 301, and one polyline each for 401 and 402.
        // Index 10 is the 201 line (type 3) and index 11 is the 301 item (type 4).
        assertEquals(14, items().size());
        assertEquals(154, ((Line) items().get(9)).getLineType());
        assertEquals(3, items().get(10).getDrawItemType());
        assertEquals(4, items().get(11).getDrawItemType());
        assertEquals(2, ((PolyLine) items().get(12)).getListOfLines().size());
        assertEquals(400f, ((PolyLine) items().get(12)).getListOfLines().get(1).getStopY(), 0.1f);
        assertEquals(3, ((PolyLine) items().get(13)).getListOfLines().size());
        assertEquals(7, items().get(13).getDrawItemType());
    }

    @Test
    public void placesTextCallOutAndTapsByTap() {
        user.choose(501);
        user.tap(100, 100);
        // An empty value leaves the dialog open with an error set on the field, so the next call
        // types into the same dialog.
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "", R.id.simpleTextViewOk);
        assertEquals("Can't be Empty", ((EditText) EditorTouches.dialog().findViewById(R.id.simpleTextValue)).getError().toString());
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "Pole 7", R.id.simpleTextViewOk);

        user.choose(701);
        user.tap(200, 300);
        Dialog callOut = EditorTouches.dialog();
        // Two clicks on the plus control; the assert below expects three sub-lines on this
        // call-out.
        callOut.findViewById(R.id.callOutArrowsPlus).performClick();
        callOut.findViewById(R.id.callOutArrowsPlus).performClick();
        EditorTouches.typeAndClick(callOut, R.id.callOutTextValue, "Cable", R.id.callOutTextViewOk);

        int[] taps = {801, 802, 803};
        // The three tap types are placed at x 100, 160 and 220 on y 500, after the text (index 0)
        // and the call-out (index 1). That puts the 803 tap at index 4.
        for (int i = 0; i < taps.length; i++) {
            user.choose(taps[i]);
            user.tap(100 + 60 * i, 500);
        }


        assertEquals("Pole 7", ((SimpleText) items().get(0)).getText());
        assertEquals(3, ((CallOut) items().get(1)).getListOfCallOutSubLines().size());
        assertEquals(803, ((Tap) items().get(4)).getTapType());
        assertEquals("" + Constants.TAP_TYPE_8_PORT_VALUES[0], ((Tap) items().get(4)).getText());
        assertEquals(5, items().size());
    }

    /** An edited text, call-out or palette icon goes back into the drawing with its new value, and undo/redo reach it. */
    @Test
    public void editsAPlacedTextCallOutAndIconAndKeepsThem() {
        user.choose(501);
        user.tap(100, 100);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "Pit 4", R.id.simpleTextViewOk);
        user.choose(501);
        user.tap(100, 400);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "Duct A", R.id.simpleTextViewOk);
        // After a text is placed, the current drawing type is back at 105.
        assertEquals(105, PrefUtils.getCurrentDrawingType(activity));
        // A tap on the first text selects it, and textButton then reopens its text dialog.
        user.tap(100, 100);
        user.click(R.id.textButton);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "Pit 4B", R.id.simpleTextViewOk);
        assertNull(DrawState.getSelectedItem());
        // The edited text is listed after the untouched one; undo restores both the old value and
        // the old order.
        assertEquals("[Duct A, Pit 4B]", texts());
        user.click(R.id.undoButton);
        assertEquals("[Pit 4, Duct A]", texts());
        user.click(R.id.redoButton);
        assertEquals("[Duct A, Pit 4B]", texts());

        user.choose(701);
        user.tap(300, 250);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.callOutTextValue, "Cable", R.id.callOutTextViewOk);
        user.tap(300, 250);
        user.click(R.id.textButton);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.callOutTextValue, "Fibre", R.id.callOutTextViewOk);
        assertEquals("Fibre", ((CallOut) items().get(2)).getText());

        PaletteIcon icon = new PaletteIcon();
        icon.setPaletteName("paletteitem__hfc__node__eighty");
        // The icon is handed to the activity directly. The first tap places it and the attribute
        // dialog's OK confirms it; the second tap selects it for editing.
        activity.setPaletteIconOnSurfaceView(icon);
        user.tap(400, 500);
        EditorTouches.dialog().findViewById(R.id.tvAtnTOk).performClick();
        shadowOf(getMainLooper()).idle();
        user.tap(400, 500);
        user.click(R.id.textButton);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.attributeNameValue, "Node 9", R.id.tvAtnTOk);
        // Four items: two texts, the call-out and the icon.
        assertEquals(4, items().size());
        assertEquals("Node 9", ((PaletteIcon) items().get(3)).getAttribName());
    }

    private String texts() {
        List<String> texts = new java.util.ArrayList<>();
        for (DrawItem item : items()) {
            // Every item must be a SimpleText, so this is only used while the drawing holds texts
            // alone.
            texts.add(((SimpleText) item).getText());
        }
        return texts.toString();
    }

    @Test
    public void selectsMovesOffsetsMeasuresAndDeletesAnItem() {
        user.choose(105);
        // A line from (100,100) to (300,100); the tap at its midpoint (200,100) selects it.
        user.drag(true, 100, 100, 300, 100);
        user.tap(200, 100);
        Line line = (Line) DrawState.getSelectedItem();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteButton).getVisibility());

        // Dragging from the end point moves only that end, so stopY becomes 250.
        user.drag(false, 300, 100, 300, 250);
        assertEquals(250f, line.getStopY(), 0.1f);
        // (200,175) is the midpoint of the line now running from (100,100) to (300,250). Dragging
        // there by (+20,+20) moves the whole line, so startX goes from 100 to 120.
        user.drag(false, 200, 175, 220, 195);
        assertEquals(120f, line.getStartX(), 0.1f);

        user.click(R.id.textButton);
        AlertDialog measure = (AlertDialog) EditorTouches.dialog();
        // The measurement dialog opens with a value already filled in.
        assertTrue(((EditText) measure.findViewById(R.id.measurementTextValue)).getText().length() > 0);
        ((EditText) measure.findViewById(R.id.measurementTextValue)).setText("12 ft");
        measure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("12 ft", line.getMeasurementText());

        user.click(R.id.offsetButton);
        assertEquals(1, items().size());
        // The count stays 1, while the selected line's startX differs from that of the line
        // measured above.
        assertNotEquals(line.getStartX(), ((Line) DrawState.getSelectedItem()).getStartX(), 0.1f);
        user.click(R.id.deleteButton);
        assertNull(DrawState.getSelectedItem());
        assertEquals(1, items().size());

        user.choose(401);
        // A one-segment polyline. After the tap at (10,700), a tap at its midpoint (200,500)
        // selects it, and the measurement goes on its first segment.
        user.drag(true, 100, 500, 300, 500);
        user.tap(10, 700);
        user.tap(200, 500);
        user.click(R.id.textButton);
        ((EditText) EditorTouches.dialog().findViewById(R.id.measurementTextValue)).setText("3 m");
        ((AlertDialog) EditorTouches.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("3 m", ((PolyLine) DrawState.getSelectedItem()).getListOfLines().get(0).getMeasurementText());
    }

    @Test
    public void undoesRedoesAndClearsTheDrawing() {
        user.choose(105);
        for (int i = 0; i < 3; i++) {
            // Three lines, at y 50, 150 and 250.
            user.drag(true, 20, 50 + 100 * i, 300, 50 + 100 * i);
        }
        user.click(R.id.undoButton);
        user.click(R.id.undoButton);
        assertEquals(1, items().size());
        user.click(R.id.redoButton);
        assertEquals(2, items().size());

        user.click(R.id.clearButton);
        ((AlertDialog) EditorTouches.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, items().size());
        // Clearing is undoable: a single undo brings back both remaining lines.
        user.click(R.id.undoButton);
        assertEquals(2, items().size());
    }

    @Test
    public void zoomsAndPansWithTheZoomLabelAndMagnifier() {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        // Both pointers stay on y = 200 while their span widens from 100 px (150 to 250) to 700 px
        // (-150 to 550). That is seven times the first span, against the asserted scale above 2.5.
        float[][] spans = {{150, 250}, {100, 300}, {-50, 450}, {-150, 550}};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = spans[i][0];
            coords[0].y = 200;
            coords[1].x = spans[i][1];
            coords[1].y = 200;
            // The first event adds the second pointer, index 1, encoded into the action with the
            // pointer-index shift; the others are moves.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 0, 200, 0));
        assertTrue(view.getScale() > 2.5f);
        TextView zoom = (TextView) activity.findViewById(R.id.zoomTextView);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertTrue(zoom.getText().toString().endsWith(" %"));

        // Emptying the drawing lets the drag below pan the view instead of picking up an item.
        view.getDrawItemsList().clear();
        float[] before = new float[9];
        view.getMatrix().getValues(before);
        SystemClock.sleep(400);
        user.drag(false, 300, 300, 250, 250, 200, 200);
        float[] after = new float[9];
        view.getMatrix().getValues(after);
        // Value 2 of the matrix is its x translation; the drag from (300,300) to (200,200) shifts
        // it by -100.
        assertEquals(before[2] - 100, after[2], 0.5f);

        user.choose(105);
        user.drag(true, 100, 400, 200, 400);
        // Selects the new line at its midpoint (150,400); pressing its end (200,400) and moving
        // then shows the magnifier until release.
        user.tap(150, 400);
        user.touch(MotionEvent.ACTION_DOWN, 200, 400);
        user.touch(MotionEvent.ACTION_MOVE, 220, 420);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.touchPointZoomView).getVisibility());
        user.touch(MotionEvent.ACTION_UP, 220, 420);
        assertEquals(View.GONE, activity.findViewById(R.id.touchPointZoomView).getVisibility());
    }

    /** The zoom thread ends once it is told to stop running. */
    @Test
    public void zoomThreadEndsWhenStopped() throws Exception {
        TouchPointZoomThread zoom = new TouchPointZoomThread(activity, new Rect(10, 10, 60, 60), null, view);
        zoom.setRunning(true);
        zoom.start();
        zoom.setRunning(false);
        // Up to 40 rounds of a 50 ms join, about two seconds. Each round idles the main looper so
        // work the thread posts to it can run.
        for (int i = 0; i < 40 && zoom.isAlive(); i++) {
            shadowOf(getMainLooper()).idle();
            zoom.join(50);
        }
        assertFalse(zoom.isAlive());
    }

    /** A thumbnail of a photo larger than the screen is decoded sampled down, not at full size. */
    @Test
    public void thumbnailOfALargePhotoIsSampledDown() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2000, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The source is 2000 px wide and the thumbnail comes back at 1000, half the width.
        assertEquals(1000, activity.getThumbnail(Uri.fromFile(photo)).getWidth());
    }

    @Test
    public void savesANamedWorkAndReopensItFromMyWorks() {
        user.choose(105);
        user.drag(true, 20, 50, 300, 50);
        user.choose(201);
        user.drag(true, 20, 250, 300, 250);
        user.click(R.id.saveButton);
        Dialog save = EditorTouches.dialog();
        EditorTouches.typeAndClick(save, R.id.imageName, "", R.id.textViewOk);
        // An empty name sets an error on the field and saves nothing.
        assertTrue(((EditText) save.findViewById(R.id.imageName)).getError() != null);
        EditorTouches.typeAndClick(save, R.id.imageName, "Street 4", R.id.textViewOk);
        File work = new File(Constants.MY_WORKS_STORAGE_PATH, "Street 4");
        assertTrue(new File(work, "resource_layout.json").exists());
        assertTrue(new File(work, "work.jpg").exists());

        open(new Intent());
        user.click(R.id.saveButton);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.imageName, "Street 4", R.id.textViewOk);
        // A fresh editor's save dialog rejects the name already used, again by setting an error.
        assertTrue(((EditText) EditorTouches.dialog().findViewById(R.id.imageName)).getError() != null);

        open(new Intent().putExtra("INTENT_MY_WORKS_GRID_DRAWING", work.getAbsolutePath()));
        assertEquals(2, items().size());
        assertEquals(1, items().get(0).getDrawItemType());
        // Reopening from the saved folder restores both items in order: the 105 line as type 1 and
        // the 201 line as type 3.
        assertEquals(3, items().get(1).getDrawItemType());
    }

    @Test
    public void exportsTheDrawingAsAnImage() throws Exception {
        user.choose(105);
        user.drag(true, 20, 50, 300, 50);
        File folder = new File(Constants.APP_FILE_STORAGE_PATH);
        user.click(R.id.exportButton);
        File[] exported = null;
        // Export finishes off the test thread, so the folder is polled for up to 100 rounds of 100
        // ms, idling the main looper each time.
        for (int i = 0; i < 100 && (exported == null || exported.length == 0); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
            exported = folder.listFiles((dir, name) -> name.startsWith(Constants.IMAGE_WORK_FILE_SHARE_NAME));
        }
        // reset() emptied the folder before the test, so exactly one exported file is expected.
        assertEquals(1, exported.length);
        assertTrue(exported[0].length() > 0);
    }
}
