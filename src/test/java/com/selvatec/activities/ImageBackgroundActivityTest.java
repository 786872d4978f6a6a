package com.selvatec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.selvatec.R;
import com.selvatec.activities.helper.ActivityHelper;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.state.DrawState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image editor, opened as the program opens it and driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBackgroundActivityTest {

    ImageBackgroundActivity activity;
    EditorTouches user;

    /** A 400x300 JPEG whose EXIF says "turn by 90 degrees". */
    File photo() throws Exception {
        File file = new File(Constants.APP_FILE_STORAGE_PATH, "photo.jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        return file;
    }

    /** Opens the editor with the intent, then lets the picture decode. */
    void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(ImageBackgroundActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.baseView == null && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        user = new EditorTouches(activity);
    }

    Bitmap picture() {
        return ((BitmapDrawable) activity.baseView.getDrawable()).getBitmap();
    }

    @Test
    public void opensAPhotoScaledToTheScreenAndTurnedByItsExif() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityHelper.handleImageActivityResult(home, photo(), Activity.RESULT_OK);
        open(shadowOf(home).getNextStartedActivity());

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertTrue(picture().getHeight() > picture().getWidth());
        assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels) == metrics.heightPixels
                ? metrics.heightPixels : metrics.widthPixels, Math.max(picture().getWidth(), picture().getHeight()));
        assertTrue(new File(Constants.APP_TEMP_STORAGE_PATH, "temp.jpg").exists());
    }

    @Test
    public void drawsSelectsMovesDeletesAndUndoesOnThePicture() throws Exception {
        open(new Intent().putExtra("INTENT_FULL_IMAGE_URI", photo().getAbsolutePath()));
        user.choose(105);
        user.drag(true, 20, 40, 150, 40);
        user.choose(501);
        user.tap(60, 150);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "Gate", R.id.simpleTextViewOk);
        PaletteIcon icon = new PaletteIcon();
        icon.setPaletteName("paletteitem__hfc__node__eighty");
        activity.setPaletteIconOnSurfaceView(icon);
        user.tap(120, 250);
        EditorTouches.dialog().findViewById(R.id.tvAtnTOk).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, activity.baseView.getDrawItemsList().size());

        user.tap(80, 40);
        user.drag(false, 80, 40, 80, 90);
        assertEquals(90f, ((com.selvatec.pojo.Line) DrawState.getSelectedItem()).getStartY(), 0.1f);
        user.click(R.id.deleteButton);
        assertEquals(2, activity.baseView.getDrawItemsList().size());
        user.click(R.id.undoButton);
        assertEquals(3, activity.baseView.getDrawItemsList().size());
        user.click(R.id.redoButton);
        assertEquals(2, activity.baseView.getDrawItemsList().size());
    }

    @Test
    public void savesTheAnnotatedPictureAndReopensItFromMyWorks() throws Exception {
        open(new Intent().putExtra("INTENT_FULL_IMAGE_URI", photo().getAbsolutePath()));
        user.choose(105);
        user.drag(true, 20, 40, 150, 40);
        int width = picture().getWidth();
        user.click(R.id.saveButton);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.imageName, "Yard", R.id.textViewOk);
        File work = new File(Constants.MY_WORKS_STORAGE_PATH, "Yard");
        for (String name : new String[]{"background.jpg", "work.jpg", "resource_layout.json"}) {
            assertTrue(name, new File(work, name).exists());
        }

        open(new Intent().putExtra("INTENT_CURRENT_SAVED_WORK_FOLDER_URI", work.getAbsolutePath()));
        assertEquals(1, activity.baseView.getDrawItemsList().size());
        assertEquals(150f, ((com.selvatec.pojo.Line) activity.baseView.getDrawItemsList().get(0)).getStopX(), 0.1f);
        assertEquals(width, picture().getWidth());
    }

    @Test
    public void aFileThatIsNoImageShowsItsMessageAndCloses() throws Exception {
        File text = new File(Constants.APP_FILE_STORAGE_PATH, "notes.jpg");
        text.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(text);
        out.write("not a picture".getBytes());
        out.close();
        open(new Intent().putExtra("INTENT_FULL_IMAGE_URI", text.getAbsolutePath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops..This image is either corrupted"));
        assertTrue(activity.isFinishing());
    }
}
