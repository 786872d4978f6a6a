/*
 * Each test opens a grid editor on a work that openSavedDrawing() writes into the works folder. It
 * then checks the intent the editor hands to the system. One test goes through the share dialog
 * and unwraps the chooser it starts; the other marks the drawing as edited and pauses the editor,
 * expecting a SaveService start.
 */
package com.selvatec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.constants.Constants;
import com.selvatec.services.SaveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Share and autosave from inside an editor, on a saved grid drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorShareTest {

    @Test
    public void theShareControlOffersTheWorksFilesAndSharesTheChosenOnes() throws Exception {
        ActivityController<GraphViewActivity> editor = openSavedDrawing();
        GraphViewActivity activity = editor.get();
        activity.findViewById(R.id.shareButton).performClick();
        // Idling lets the share dialog fragment be committed, so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = activity.getSupportFragmentManager().findFragmentByTag("shareDialog").getView();
        dialog.findViewById(R.id.cbImage).performClick();
        dialog.findViewById(R.id.rbNo).performClick();
        // These three clicks lead to the two-file share asserted below.
        dialog.findViewById(R.id.btnShare).performClick();

        // The editor starts a chooser; the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The URI list is the failure message, so a wrong count shows which files were offered.
        assertEquals(files.toString(), 2, files.size());
        assertTrue(files.toString(), files.toString().contains("work.jpg") && files.toString().contains("resource_layout.json"));
    }

    @Test
    public void anEditedWorkIsAutosavedWhenTheEditorIsLeft() throws Exception {
        ActivityController<GraphViewActivity> editor = openSavedDrawing();
        editor.get().shouldAutosave = true; // what the drawing view sets after an edit
        // Pausing the editor is what triggers the save; no drawing or touch happens in this test.
        editor.pause();

        Intent save = shadowOf(editor.get()).getNextStartedService();
        assertEquals(SaveService.ACTION_SAVE, save.getAction());
        // The project path must be the absolute path of the same folder openSavedDrawing() wrote.
        assertEquals(new File(Constants.MY_WORKS_STORAGE_PATH, "Pole survey").getAbsolutePath(), save.getStringExtra(SaveService.PROJECT_PATH));
        assertTrue(save.getStringExtra(SaveService.LAYOUT_OBJECT).contains("drawnItemsList"));
    }

    private static ActivityController<GraphViewActivity> openSavedDrawing() throws Exception {
        // Resetting first makes the Constants paths point into this test's external storage and
        // empties it.
        AppStorage.reset();
        File work = new File(Constants.MY_WORKS_STORAGE_PATH, "Pole survey");
        work.mkdirs();
        // The smallest layout the editor reads: an empty drawnItemsList, which the autosave test
        // then finds again in the saved layout.
        Files.write(new File(work, "resource_layout.json").toPath(), "{\"drawnItemsList\":[]}".getBytes(StandardCharsets.UTF_8));
        // 1024 zero bytes; the share test checks only that work.jpg is among the shared files.
        Files.write(new File(work, "work.jpg").toPath(), new byte[1024]);
        // This extra carries the work folder's path to the editor.
        Intent intent = new Intent().putExtra("INTENT_MY_WORKS_GRID_DRAWING", work.getPath());
        return Robolectric.buildActivity(GraphViewActivity.class, intent).setup();
    }
}
