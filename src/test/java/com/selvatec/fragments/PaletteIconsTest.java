/*
 * Robolectric tests for palette icons across the drawing editor (GraphViewActivity), the settings
 * tab of MainActivity and the palette map. Graphics run in native mode so drawn bitmaps can be
 * read pixel by pixel. Works are written as resource_layout.json under walkout/MyWorks on external
 * storage, opened in the editor through the INTENT_MY_WORKS_GRID_DRAWING extra, and read back from
 * disk to check what was saved. Helpers act as a user would: pick searches the palette dialog and
 * taps the first result, and touch sends down, move and up events. Each step is followed by idling
 * the main looper so posted work runs before the assertions, which also read static state such as
 * BaseActivity.shapeObjects and DrawState's selected item.
 */
package com.selvatec.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.support.v7.widget.SearchView;

import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.MainActivity;
import com.selvatec.activities.PaletteMapActivity;
import com.selvatec.views.ShapeView;
import com.selvatec.adapters.PaletteIconsRecyclerViewAdapter;
import com.selvatec.apputils.AppUtils;
import com.selvatec.helper.CanvasDrawHelper;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.LayoutObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Palette icons: the picker, placing, GPS, attached media, settings and the icon cells. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteIconsTest {

    /**
     * FileProvider keeps the storage roots it resolved for the whole process; each test has its own
     * storage folders, so a later test's files would be outside the roots kept from this one.
     */
    @After
    public void forgetFileProviderRoots() {
        com.selvatec.AppStorage.forgetFileProviderRoots();
    }

    private static void idle() {
        // Runs only what is due now and does not advance the clock; delayed tasks need idleFor, as
        // in the 3 s GPS timeout test.
        shadowOf(getMainLooper()).idle();
    }

    /** The editor's palette lists the icons of icons.json, filters, keeps a drag, and hands a pick to the editor. */
    @Test
    public void pickerListsFiltersReordersAndPicks() throws Exception {
        GraphViewActivity editor = Robolectric.buildActivity(GraphViewActivity.class).setup().get();
        editor.findViewById(R.id.paletteButton).performClick();
        idle();
        PaletteDialogFragment dialog = (PaletteDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("palette");
        // The picker is a child fragment of the dialog tagged "palette", held in
        // paletteIconsContainer.
        PaletteIconsDisplayFragment picker = (PaletteIconsDisplayFragment) dialog.getChildFragmentManager().findFragmentById(R.id.paletteIconsContainer);
        RecyclerView list = picker.getView().findViewById(R.id.paletteIconsListView);
        PaletteIconsRecyclerViewAdapter adapter = (PaletteIconsRecyclerViewAdapter) list.getAdapter();
        // The count is taken before any filter is applied, so it is the full list.
        assertEquals(314, adapter.getItemCount());
        // The first icon's name is captured before the move, so the saved order can be checked
        // afterwards.
        String first = BaseActivity.shapeObjects.get(0).getPaletteName();

        // Moving 0 to 1 swaps the first two icons; the check on saved.get(1) shows the new order
        // is stored in preferences, not only in the adapter.
        adapter.onItemMove(0, 1); // what the ItemTouchHelper calls while an icon is dragged
        SearchView search = picker.getView().findViewById(R.id.autoCompleteTextViewForPaletteIcon);
        // Passing false filters as the text is typed without submitting, and "hospital" is
        // expected to match exactly one icon.
        search.setQuery("hospital", false);
        assertEquals(1, adapter.getItemCount());
        list.measure(1000, 1000);
        // Laying the list out creates the view holder at position 0;
        // findViewHolderForAdapterPosition would return null without it.
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paletteIconImageDescription).performClick();
        idle();

        // A pick becomes the editor's selected draw item, and the editor's paletteDialogFragment
        // field is cleared.
        PaletteIcon picked = (PaletteIcon) DrawState.getSelectedItem();
        assertEquals("paletteitem__landbase__hospital__eighty", picked.getPaletteName());
        assertNotEquals(0, picked.getPaletteResourceId());
        assertNull(editor.paletteDialogFragment);
        ArrayList<ShapeObject> saved = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(editor));
        assertEquals(first, saved.get(1).getPaletteName());
    }

    /** Settings adds an icon from a PNG (name and abbreviation checked), edits it and removes it. */
    @Test
    public void settingsAddEditRemove() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "oak tree.png");
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // A 60x60 solid green PNG; its file name "oak tree" is what the icon's name and
        // abbreviation are derived from.
        green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragmentCompat settings = settingsTab(main);

        settings.findPreference(PreferencesFragment.MANAGE_PALETTE_ICONS).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btnSelectImage).performClick();
        ShadowActivity host = shadowOf(main);
        // -1 is Activity.RESULT_OK, and the file-path extra is delivered as the result of the
        // chooser the button started.
        host.receiveResult(host.getNextStartedActivityForResult().intent, -1, new Intent().putExtra("result_file_path", png.getPath()));
        EditText abbreviation = ((android.support.design.widget.TextInputLayout) add.findViewById(R.id.tilPaletteAbbreviation)).getEditText();
        // The abbreviation is pre-filled from the initials of "oak tree", giving OT.
        assertEquals("OT", abbreviation.getText().toString());
        // "P" is rejected because an existing icon already uses it.
        assertEquals("Already existed", addWith(add, "P"));
        // Five characters exceed the 4-character limit.
        assertEquals("Abbreviation should be maximun 4 characters", addWith(add, "OAKTR"));
        addWith(add, "OT");
        // A valid abbreviation saves the icon and closes the dialog.
        assertFalse(add.isShowing());
        ShapeObject added = lastIcon(main);
        assertEquals("OAK TREE", added.getPaletteName());
        // The saved icon's iconPath has to point at an existing file, which the palette map later
        // draws as an image.
        assertTrue(new File(added.getIconPath()).isFile());

        RecyclerView list = openIconList(main, settings, PreferencesFragment.EDIT_PALETTE_ICONS, "OAK");
        // In the edit list the row's btnRemove button is the one that opens the edit dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((android.support.design.widget.TextInputLayout) edit.findViewById(R.id.tilPaletteName)).getEditText().setText("OAK");
        edit.findViewById(R.id.btnAddPalette).performClick();
        idle();
        assertEquals("OAK", lastIcon(main).getPaletteName());

        // The count is taken before removal, so the assertion below expects exactly one icon
        // fewer.
        int count = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(main)).size();
        list = openIconList(main, settings, PreferencesFragment.REMOVE_PALETTE_ICONS, "OAK");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(count - 1, AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(main)).size());
        assertNotEquals("OAK", lastIcon(main).getPaletteName());
    }

    private static PreferenceFragmentCompat settingsTab(MainActivity main) {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferencesFragment) {
                return (PreferenceFragmentCompat) f;
            }
        }
        throw new AssertionError("no settings tab");
    }

    private static String addWith(Dialog add, String abbreviation) {
        android.support.design.widget.TextInputLayout til = add.findViewById(R.id.tilPaletteAbbreviation);
        // Clearing the error first keeps a message from an earlier attempt from being read as this
        // attempt's result.
        til.setError(null);
        til.getEditText().setText(abbreviation);
        add.findViewById(R.id.btnAddPalette).performClick();
        idle();
        // Returns null when the abbreviation was accepted and no error was set.
        return til.getError() == null ? null : til.getError().toString();
    }

    private static ShapeObject lastIcon(MainActivity main) throws Exception {
        ArrayList<ShapeObject> icons = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(main));
        // Newly added or edited icons are expected at the end of the stored list.
        return icons.get(icons.size() - 1);
    }

    /** Opens the settings icon list for an event and narrows it with the search box. */
    private static RecyclerView openIconList(MainActivity main, PreferenceFragmentCompat settings, String key, String query) {
        settings.findPreference(key).performClick();
        idle();
        // The icon list of each settings entry is a PaletteSettingsFragment tagged "palette
        // dialog".
        View root = ((PaletteSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("palette dialog")).getView();
        ((SearchView) root.findViewById(R.id.autoCompleteTextViewForPaletteIcon)).setQuery(query, false);
        RecyclerView list = root.findViewById(R.id.paletteIconsListView);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** The palette map draws each located icon with ShapeView: a file icon as its image, a stored one as its shape. */
    @Test
    public void paletteMapDrawsIconsWithShapeView() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "green.png");
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        ArrayList<PaletteIcon> icons = new ArrayList<>();
        icons.add(icon("paletteitem__landbase__hospital__eighty", "", "12.0", "77.0"));
        // One icon has an empty path and one has a file path; the first is expected to draw as its
        // stored shape in palette red, the second as the green PNG.
        icons.add(icon("QUAY", png.getPath(), "12.01", "77.0"));
        // the stored icons, as the editor that opens this map has loaded them
        BaseActivity.shapeObjects = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(RuntimeEnvironment.getApplication()));
        // Fine-location permission is granted before the map activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        PaletteMapActivity map = Robolectric.buildActivity(PaletteMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaletteMapActivity.class).putExtra("list", icons)).setup().get();
        idle();
        View root = map.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole window is drawn into one bitmap so both icons can be found by colour.
        root.draw(new Canvas(screen));
        assertTrue(count(screen, map.getResources().getColor(R.color.palette_red)) > 0);
        assertTrue(count(screen, Color.GREEN) > 0);
    }

    /** A width set on a ShapeView stays when its look changes later (setWidthVar then setExisting). */
    @Test
    public void shapeViewKeepsItsWidth() {
        ShapeView view = new ShapeView(RuntimeEnvironment.getApplication(), (android.util.AttributeSet) null);
        view.setAbbreviation("");
        // The width is set before setExisting(true), so the later change of look must not reset
        // it.
        view.setWidthVar(20);
        view.setExisting(true);
        Bitmap cell = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(cell));
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.palette_red);
        assertEquals(red, cell.getPixel(18, 10));
        // Inside the set width (x 18) the pixel is palette red, and beyond it (x 40) it is 0,
        // fully transparent.
        assertEquals(0, cell.getPixel(40, 10));
    }

    /** A ShapeView made from a filled shape object draws filled, not as an outline. */
    @Test
    public void shapeViewOfAFilledShapeObjectIsFilled() {
        // The fifth argument, true, is the filled flag the test title refers to.
        ShapeView view = new ShapeView(RuntimeEnvironment.getApplication(), new ShapeObject(ShapeObject.SHAPE_CIRCLE, "Quay", "Q", "", true, ""));
        int side = (int) RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.shape_object_side);
        Bitmap cell = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(cell));
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.palette_red);
        // The point at the horizontal middle, 6 px below the top, is expected to be red.
        assertEquals(red, cell.getPixel(side / 2, 6));
    }

    private static PaletteIcon icon(String name, String iconPath, String latitude, String longitude) {
        PaletteIcon icon = new PaletteIcon();
        icon.setPaletteName(name);
        icon.setAbbreviation("H");
        icon.setIconPath(iconPath);
        icon.setLatitude(latitude);
        icon.setLongitude(longitude);
        return icon;
    }

    /**
     * Counts only exact colour matches, so any anti-aliased edge pixels are not included.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A tap places the picked icon and opens its attributes (OK keeps and saves it); a long press draws a strip of it. */
    @Test
    public void placeIconByTapAndStripByLongPress() throws Exception {
        File work = work("placing");
        GraphViewActivity editor = open(work);
        pick(editor, "hospital");
        // Down and up at the same point is a tap, which places the picked icon and opens its
        // attribute dialog.
        touch(editor.baseView, 300, 300, 300, 300, false);
        Dialog attributes = ShadowDialog.getLatestDialog();
        ((EditText) attributes.findViewById(R.id.attributeNameValue)).setText("Clinic");
        attributes.findViewById(R.id.tvAtnTOk).performClick();
        idle();
        PaletteIcon placed = (PaletteIcon) editor.baseView.getDrawItemsList().get(0);
        // The first hospital icon placed in an empty work is expected to get uid LBase1, and the
        // same uid must appear in the saved JSON.
        assertEquals("LBase1", placed.getPaletteUid());
        assertEquals(placed.getPaletteUid(), ((PaletteIcon) reopen(work).get(0)).getPaletteUid());

        pick(editor, "hospital");
        // A long press at (200, 100) followed by a drag to (200, 700) should draw a strip of the
        // picked icon instead of a single one.
        touch(editor.baseView, 200, 100, 200, 700, true);
        PaletteIcon strip = (PaletteIcon) editor.baseView.getDrawItemsList().get(1);
        assertTrue(strip.getMiddleClampSize() > 1);
        // The strip must still yield a bitmap when it is drawn.
        assertNotNull(CanvasDrawHelper.getBitmapForDrawing(strip, editor));
    }

    /** With no last known location, a live fix after OK reaches the placed icon in the drawing and the saved work; none in 3 s takes the icon out. */
    @Test
    public void liveFixForANewIconReachesTheDrawingOrTheIconIsTakenOut() throws Exception {
        File work = work("live fix");
        GraphViewActivity editor = open(work);
        LocationManager locations = (LocationManager) editor.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With the GPS provider on but no fix known, the placed icon has to wait for a live
        // update.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        pick(editor, "hospital");
        touch(editor.baseView, 300, 300, 300, 300, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAtnTOk).performClick();
        idle();
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.5);
        shadowOf(locations).simulateLocation(fix);
        idle();
        // Coordinates are kept as strings, so the fix 12.5 is expected back as "12.5".
        assertEquals("12.5", ((PaletteIcon) editor.baseView.getDrawItemsList().get(0)).getLatitude());
        assertEquals("77.5", ((PaletteIcon) reopen(work).get(0)).getLongitude());

        // Clearing the last known location again makes the second icon wait for a live fix as
        // well.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        pick(editor, "hospital");
        touch(editor.baseView, 300, 600, 300, 600, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAtnTOk).performClick();
        idle();
        assertEquals(2, editor.baseView.getDrawItemsList().size());
        // Advancing the clock by 3 s with no new fix fires the timeout, which takes the second
        // icon out again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, editor.baseView.getDrawItemsList().size());
    }

    /** An icon takes a live fix, or with auto-GPS on a fix interpolated from located icons; a typed coordinate is checked. */
    @Test
    public void gpsInterpolatesAndChecksTypedCoordinates() throws Exception {
        AudioVideoObject recording = new AudioVideoObject("a.3gp");
        recording.setCenterX(400);
        recording.setCenterY(400);
        // Two located icons at (0, 0) and (10, 0), an unlocated third at (10, 500), and an audio
        // item at (400, 400).
        GraphViewActivity editor = open(work("gps", located(0, 0, "10", "30"), located(10, 0, "20", "40"), located(10, 500, "", ""), recording));
        LocationManager locations = (LocationManager) editor.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Tapping the third icon selects it for the GPS buttons.
        touch(editor.baseView, 10, 500, 10, 500, false);
        PaletteIcon third = (PaletteIcon) DrawState.getSelectedItem();
        editor.findViewById(R.id.gpsButton).performClick();
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.5);
        shadowOf(locations).simulateLocation(fix);
        idle();
        // Without auto-GPS, the GPS button gives the icon the live fix.
        assertEquals("12.5", third.getLatitude());

        // Auto-GPS is set to need at least 2 located icons, and the two located icons in this work
        // meet that.
        PrefUtils.updateSharedPreferencesForMinNoPaletteIcon(editor, 2);
        editor.findViewById(R.id.autoGpsButton).performClick();
        editor.findViewById(R.id.gpsButton).performClick();
        // Expected 20/40, the coordinates of the icon at (10, 0), which shares the third icon's x
        // of 10.
        assertEquals(20.0, Double.parseDouble(third.getLatitude()), 1e-9);
        assertEquals(40.0, Double.parseDouble(third.getLongitude()), 1e-9);

        editor.findViewById(R.id.gpsButton).performLongClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        EditText latitude = manual.findViewById(R.id.gpsLatitudeCoordinate);
        latitude.setText("north");
        manual.findViewById(R.id.textViewOk).performClick();
        // A non-numeric latitude is rejected with the error "Invalid" on the field.
        assertEquals("Invalid", latitude.getError().toString());
        manual.dismiss();

        // an audio item's fix is interpolated from audio/video items only, so with none located it is a live fix
        touch(editor.baseView, 400, 400, 400, 400, false);
        // After the first tap clears the icon selection, this second tap selects the audio item.
        touch(editor.baseView, 400, 400, 400, 400, false);
        editor.findViewById(R.id.gpsButton).performLongClick();
        Dialog audioFix = ShadowDialog.getLatestDialog();
        // textViewGPS asks for a live fix, which then fills the dialog's latitude field.
        audioFix.findViewById(R.id.textViewGPS).performClick();
        shadowOf(locations).simulateLocation(fix);
        idle();
        assertEquals("12.5", ((EditText) audioFix.findViewById(R.id.gpsLatitudeCoordinate)).getText().toString());
    }

    /** An icon's attached media open in the media viewer; an audio item plays through the file provider. */
    @Test
    public void mediaOfAnIconAndAnAudioItem() throws Exception {
        File audio = new File(Environment.getExternalStorageDirectory(), "walkout/a.3gp");
        audio.getParentFile().mkdirs();
        // An empty file is enough because only the provider URI and the intent are checked.
        audio.createNewFile();
        PaletteIcon icon = located(100, 100, "", "");
        icon.addAudioUri(audio.getPath());
        AudioVideoObject recording = new AudioVideoObject(audio.getPath());
        recording.setRecordingType(1);
        recording.setCenterX(400);
        recording.setCenterY(400);
        GraphViewActivity editor = open(work("media", icon, recording));
        touch(editor.baseView, 100, 100, 100, 100, false);
        editor.findViewById(R.id.playPauseButton).performClick();
        idle();
        // With the icon selected, play opens the attached-media fragment tagged "ABC".
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("ABC"));

        touch(editor.baseView, 400, 400, 400, 400, false); // puts the icon back
        touch(editor.baseView, 400, 400, 400, 400, false);
        editor.findViewById(R.id.playPauseButton).performClick();
        Intent play = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        // Audio plays through a VIEW intent with a content URI from the file provider, not a file
        // path.
        assertEquals("content", play.getData().getScheme());
    }

    /** Picks an icon in the editor's palette by searching for it. */
    private static void pick(GraphViewActivity editor, String query) {
        editor.findViewById(R.id.paletteButton).performClick();
        idle();
        PaletteDialogFragment dialog = (PaletteDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("palette");
        View picker = dialog.getChildFragmentManager().findFragmentById(R.id.paletteIconsContainer).getView();
        ((SearchView) picker.findViewById(R.id.autoCompleteTextViewForPaletteIcon)).setQuery(query, false);
        RecyclerView list = picker.findViewById(R.id.paletteIconsListView);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // The search leaves the wanted icon at position 0, which is tapped to pick it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paletteIconImageDescription).performClick();
        idle();
    }

    /** A finger down at one point and up at another; a long press waits before it moves. */
    private static void touch(View view, float x0, float y0, float x1, float y1, boolean longPress) {
        long t = SystemClock.uptimeMillis();
        // Every event uses t as its down time, so the view treats them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (longPress) {
            // Advancing past the long-press timeout by 100 ms lets the long-press callback fire
            // before any move arrives.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            for (int i = 1; i <= 2; i++) {
                // Two moves, halfway and at the end; for (200, 100) to (200, 700) they are at y
                // 400 and y 700.
                view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        x0 + (x1 - x0) * i / 2, y0 + (y1 - y0) * i / 2, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** A saved work holding the given items, as My Works keeps it. */
    private static File work(String name, DrawItem... items) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "walkout/MyWorks/" + name);
        folder.mkdirs();
        LayoutObject layout = new LayoutObject();
        layout.setDrawnItemsList(new ArrayList<DrawItem>(Arrays.asList(items)));
        layout.setOrientation(-1);
        FileWriter out = new FileWriter(new File(folder, "resource_layout.json"));
        // The layout is written as the same JSON that reopen reads back.
        out.write(AppUtils.convertToJsonString(layout));
        out.close();
        return folder;
    }

    private static GraphViewActivity open(File work) {
        // The editor opens the work whose folder path is passed in this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraphViewActivity.class).putExtra("INTENT_MY_WORKS_GRID_DRAWING", work.getPath());
        GraphViewActivity editor = Robolectric.buildActivity(GraphViewActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    private static java.util.List<DrawItem> reopen(File work) {
        // The file is read from disk instead of the editor's memory, so it checks what was
        // actually saved.
        return ((LayoutObject) AppUtils.convertFromJsonString(work.getPath() + "/resource_layout.json", RuntimeEnvironment.getApplication())).getDrawnItemsList();
    }

    private static PaletteIcon located(float x, float y, String latitude, String longitude) {
        PaletteIcon icon = icon("paletteitem__landbase__hospital__eighty", "", latitude, longitude);
        icon.setCenterX(x);
        icon.setCenterY(y);
        icon.setShouldInvalidate(true);
        return icon;
    }
}
