/*
 * Drives the Gallery tab of MainActivity end to end in Robolectric, against a real folder on
 * emulated external storage. Before the activity is created, the folder path is stored in
 * preferences and the static current-tab id is set, so the activity opens on the Gallery tab and
 * reads that folder. Files are then added, and a pause and resume makes the tab list them. Each
 * step clicks a cell or button, runs the main looper with idle, and checks the adapter count, the
 * captions read by name, the started intent or the files left on disk.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.activities.MainActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The Gallery tab lists, opens, shows a PDF's pages, selects and deletes. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTabTest {

    /**
     * Creates an empty file and sets its modification time in milliseconds; each file gets a
     * distinct time so the grid order can be asserted.
     */
    private File file(File folder, String name, long modified) throws Exception {
        File f = new File(folder, name);
        f.createNewFile();
        f.setLastModified(modified);
        return f;
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by a click or lifecycle step is
     * done before the next assertion.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the caption of the cell at an adapter position. The cell must already be bound,
     * because findViewHolderForAdapterPosition returns null otherwise and this line then throws.
     */
    private String name(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageInfo)).getText().toString();
    }

    @Test
    public void listsOpensShowsPdfPagesAndDeletes() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "gallery");
        folder.mkdirs();
        // This activity is built without setup and serves only as a Context for writing the
        // preferences that the real activity below reads when it starts.
        MainActivity activity0 = Robolectric.buildActivity(MainActivity.class).get();
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        PrefUtils.updateSharedPreferencesForProjectFolder(activity0, folder.getAbsolutePath());
        Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_GALLERY_ID;

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // The folder is still empty here, so the empty-gallery description is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.galleryNoImagesDescription).getVisibility());

        file(folder, "old.jpg", 1000000L);
        file(folder, "plan_0.jpg", 2000000L);
        file(folder, "new.png", 3000000L);
        file(folder, "plan.pdf", 4000000L);
        file(folder, "notes.txt", 5000000L);
        // The files added above are listed only after this pause and resume; idle then lets the
        // tab's queued work finish.
        controller.pause().resume();
        idle();
        RecyclerView grid = activity.findViewById(R.id.gallerygridview);
        // Four of the five files are listed. The cells checked put plan.pdf (4000000) first,
        // new.png (3000000) second and old.jpg (1000000) last, which is newest-first order by
        // modification time.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("plan.pdf", name(grid, 0));
        assertEquals("old.jpg", name(grid, 3));

        // An image opens for annotation.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageBackgroundActivity.class.getName(), open.getComponent().getClassName());
        // The image's absolute path is passed to ImageBackgroundActivity in the
        // INTENT_FULL_IMAGE_URI extra.
        assertEquals(new File(folder, "new.png").getAbsolutePath(), open.getStringExtra("INTENT_FULL_IMAGE_URI"));

        // A PDF whose pages are already rendered shows them; back shows the folder again.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Opening plan.pdf replaces the list with its page images. plan_0.jpg already exists, so
        // one page is shown.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("plan_0.jpg", name(grid, 0));
        activity.findViewById(R.id.backbutton).performClick();
        idle();
        assertEquals(4, grid.getAdapter().getItemCount());

        // Long press starts the selection, a tap adds to it, Delete removes both files.
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Position 1 is new.png, and the tap below adds position 3, old.jpg; these are the two
        // files deleted afterwards.
        idle();
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        activity.findViewById(R.id.item_delete).performClick();
        // Delete first asks for confirmation, and the positive button carries it out.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Four items minus the two selected leaves two.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(new File(folder, "new.png").exists());
        assertFalse(new File(folder, "old.jpg").exists());
    }
}
