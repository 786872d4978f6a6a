package com.selvatec.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;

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
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Palette icons: the picker, placing, GPS, attached media, settings and the icon cells. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteIconsTest {

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Job 1: the editor's palette lists the icons of icons.json, filters, keeps a drag, and hands a pick to the editor. */
    @Test
    public void pickerListsFiltersReordersAndPicks() throws Exception {
        GraphViewActivity editor = Robolectric.buildActivity(GraphViewActivity.class).setup().get();
        editor.findViewById(R.id.paletteButton).performClick();
        idle();
        PaletteDialogFragment dialog = (PaletteDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("palette");
        PaletteIconsDisplayFragment picker = (PaletteIconsDisplayFragment) dialog.getChildFragmentManager().findFragmentById(R.id.paletteIconsContainer);
        RecyclerView list = picker.getView().findViewById(R.id.paletteIconsListView);
        PaletteIconsRecyclerViewAdapter adapter = (PaletteIconsRecyclerViewAdapter) list.getAdapter();
        assertEquals(314, adapter.getItemCount());
        String first = BaseActivity.shapeObjects.get(0).getPaletteName();

        adapter.onItemMove(0, 1); // what the ItemTouchHelper calls while an icon is dragged
        SearchView search = picker.getView().findViewById(R.id.autoCompleteTextViewForPaletteIcon);
        search.setQuery("hospital", false);
        assertEquals(1, adapter.getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paletteIconImageDescription).performClick();
        idle();

        PaletteIcon picked = (PaletteIcon) DrawState.getSelectedItem();
        assertEquals("paletteitem__landbase__hospital__eighty", picked.getPaletteName());
        assertNotEquals(0, picked.getPaletteResourceId());
        assertNull(editor.paletteDialogFragment);
        ArrayList<ShapeObject> saved = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(editor));
        assertEquals(first, saved.get(1).getPaletteName());
    }

    /** Job 5: Settings adds an icon from a PNG (name and abbreviation checked), edits it and removes it. */
    @Test
    public void settingsAddEditRemove() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "oak tree.png");
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragmentCompat settings = settingsTab(main);

        settings.findPreference(PreferencesFragment.MANAGE_PALETTE_ICONS).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btnSelectImage).performClick();
        ShadowActivity host = shadowOf(main);
        host.receiveResult(host.getNextStartedActivityForResult().intent, -1, new Intent().putExtra("result_file_path", png.getPath()));
        EditText abbreviation = ((android.support.design.widget.TextInputLayout) add.findViewById(R.id.tilPaletteAbbreviation)).getEditText();
        assertEquals("OT", abbreviation.getText().toString());
        assertEquals("Already existed", addWith(add, "P"));
        assertEquals("Abbreviation should be maximun 4 characters", addWith(add, "OAKTR"));
        addWith(add, "OT");
        assertFalse(add.isShowing());
        ShapeObject added = lastIcon(main);
        assertEquals("OAK TREE", added.getPaletteName());
        assertTrue(new File(added.getIconPath()).isFile());

        RecyclerView list = openIconList(main, settings, PreferencesFragment.EDIT_PALETTE_ICONS, "OAK");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((android.support.design.widget.TextInputLayout) edit.findViewById(R.id.tilPaletteName)).getEditText().setText("OAK");
        edit.findViewById(R.id.btnAddPalette).performClick();
        idle();
        assertEquals("OAK", lastIcon(main).getPaletteName());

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
        til.setError(null);
        til.getEditText().setText(abbreviation);
        add.findViewById(R.id.btnAddPalette).performClick();
        idle();
        return til.getError() == null ? null : til.getError().toString();
    }

    private static ShapeObject lastIcon(MainActivity main) throws Exception {
        ArrayList<ShapeObject> icons = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(main));
        return icons.get(icons.size() - 1);
    }

    /** Opens the settings icon list for an event and narrows it with the search box. */
    private static RecyclerView openIconList(MainActivity main, PreferenceFragmentCompat settings, String key, String query) {
        settings.findPreference(key).performClick();
        idle();
        View root = ((PaletteSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("palette dialog")).getView();
        ((SearchView) root.findViewById(R.id.autoCompleteTextViewForPaletteIcon)).setQuery(query, false);
        RecyclerView list = root.findViewById(R.id.paletteIconsListView);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** Job 6: the palette map draws each located icon with ShapeView: a file icon as its image, a stored one as its shape. */
    @Test
    public void paletteMapDrawsIconsWithShapeView() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "green.png");
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        ArrayList<PaletteIcon> icons = new ArrayList<>();
        icons.add(icon("paletteitem__landbase__hospital__eighty", "", "12.0", "77.0"));
        icons.add(icon("GREEN", png.getPath(), "12.01", "77.0"));
        BaseActivity.shapeObjects = new ArrayList<>(); // no editor has loaded the palette list in this run
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        PaletteMapActivity map = Robolectric.buildActivity(PaletteMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaletteMapActivity.class).putExtra("list", icons)).setup().get();
        idle();
        View root = map.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        assertTrue(count(screen, map.getResources().getColor(R.color.palette_red)) > 0);
        assertTrue(count(screen, Color.GREEN) > 0);
    }

    /** A width set on a ShapeView stays when its look changes later (setWidthVar then setExisting). */
    @Test
    public void shapeViewKeepsItsWidth() {
        ShapeView view = new ShapeView(RuntimeEnvironment.getApplication(), (android.util.AttributeSet) null);
        view.setAbbreviation("");
        view.setWidthVar(20);
        view.setExisting(true);
        Bitmap cell = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(cell));
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.palette_red);
        assertEquals(red, cell.getPixel(18, 10));
        assertEquals(0, cell.getPixel(40, 10));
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
}
