/*
 * Works through the My Works tab of MainActivity on folders under Constants.MY_WORKS_STORAGE_PATH.
 * The test first clears that path and creates four works with the helper, then opens the tab and
 * drives the grid held in the grid field. It creates a folder in a dialog, browses into it and
 * back, opens each kind of work, and moves and deletes works from a cell's popup menu. Each step
 * checks the adapter count, the files on disk or the activity started. The helpers idle the main
 * looper before reading a cell, so the grid has been rebound after each change.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.activities.MainActivity;
import com.selvatec.activities.MapsActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

/** My Works lists, creates folders, browses, opens each kind of work, moves and deletes. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTabTest {

    /**
     * Set once the activity is built; the helpers read these fields, so they can only be used
     * after that point.
     */
    private MainActivity activity;
    private RecyclerView grid;

    /**
     * Creates a work folder holding empty files with the given names; mkdirs leaves an existing
     * folder in place.
     */
    private void work(String name, String... files) throws Exception {
        File folder = new File(Constants.MY_WORKS_STORAGE_PATH, name);
        folder.mkdirs();
        for (String f : files) {
            new File(folder, f).createNewFile();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, so the cell reflects the latest adapter data. The position must be bound, or
     * this throws NullPointerException.
     */
    private View cell(int position, int id) {
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String openedBy(int position) {
        cell(position, R.id.myWorksImageView).performClick();
        // Clicking a work's image starts its editor, and this returns that activity's class name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void menu(int position, int item) {
        cell(position, R.id.myWorksImageMenuView).performClick();
        // The popup is not shown on screen; the item click is sent straight to the menu's
        // listener.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @Test
    public void listsCreatesBrowsesOpensMovesAndDeletes() throws Exception {
        // The storage path is fixed per test run: start from an empty My Works.
        FileUtils.deleteFileOrDirectory(new File(Constants.MY_WORKS_STORAGE_PATH));
        work("Drawing", "work.jpg", "resource_layout.json");
        work("Photo", "background.jpg", "work.jpg", "resource_layout.json");
        work("Survey", "resource_layout.json");
        work("Loose", "notes.txt");
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_MYWORKS_ID;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefUtils.updateSharedPreferencesForProjectFolder(activity, Constants.APP_FILE_STORAGE_PATH);
        idle();
        grid = activity.findViewById(R.id.myWorksFilesGridView);
        // Three of the four folders are listed. Loose, which holds only notes.txt, is the one left
        // out, as the positions used later show.
        assertEquals(3, grid.getAdapter().getItemCount());

        // New folder: an empty name is refused, then "Old" is made.
        activity.findViewById(R.id.addButton).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.projectNameValue);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with an empty name creates nothing and sets an error on the name field.
        assertEquals(activity.getString(R.string.empty_file_name), name.getError().toString());
        name.setText("Old");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // On disk the folder gets an @ prefix, yet the grid caption shows the bare name, at
        // position 0.
        assertTrue(new File(Constants.MY_WORKS_STORAGE_PATH, "@Old").isDirectory());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Old", ((TextView) cell(0, R.id.myWorksImageDescription)).getText().toString());

        // Browse into the folder and back out.
        cell(0, R.id.myWorksImageView).performClick();
        idle();
        assertEquals(0, grid.getAdapter().getItemCount());
        // Inside a folder, the label shows the path relative to My Works.
        assertEquals("MyWorks/Old", ((TextView) activity.findViewById(R.id.myWorksFolderLabel)).getText().toString());
        activity.findViewById(R.id.navigateBackButton).performClick();
        idle();
        assertEquals(4, grid.getAdapter().getItemCount());

        // Each kind of work opens in its own editor.
        assertEquals(GraphViewActivity.class.getName(), openedBy(1));
        assertEquals(ImageBackgroundActivity.class.getName(), openedBy(2));
        assertEquals(MapsActivity.class.getName(), openedBy(3));

        // Move Drawing into Old.
        menu(1, R.id.move);
        AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
        Spinner spinner = move.findViewById(R.id.projectsSpinner);
        spinner.setSelection(1);
        idle();
        // Spinner index 1 is Old; this is checked before the move is confirmed.
        assertEquals("Old", spinner.getSelectedItem());
        move.findViewById(R.id.textViewOk).performClick();
        idle();
        assertTrue(new File(Constants.MY_WORKS_STORAGE_PATH, "@Old/Drawing/work.jpg").exists());
        // Drawing moves into @Old with its files and is gone from the top level.
        assertFalse(new File(Constants.MY_WORKS_STORAGE_PATH, "Drawing").exists());

        // Delete Photo.
        menu(1, R.id.delete);
        // With Drawing moved out, Photo is now at position 1, and the positive button confirms its
        // deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(Constants.MY_WORKS_STORAGE_PATH, "Photo").exists());
        // Old and Survey remain.
        assertEquals(2, grid.getAdapter().getItemCount());

        // The last message closes itself after two seconds.
        Thread.sleep(2100);
        // The sleep above waits 2100 ms of real time, 100 ms past the two seconds; idling then
        // runs the queued main-looper work before the latest dialog is checked.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
