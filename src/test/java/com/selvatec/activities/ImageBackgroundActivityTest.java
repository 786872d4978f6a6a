/*
 * Robolectric tests that open the image editor the ways the program does and check what it shows.
 * The ways are MainActivity's camera and system-gallery buttons, its Gallery and My Works grids,
 * and a direct intent. Every opening goes through open(), which checks the intent's target, builds
 * ImageBackgroundActivity and idles the main looper; assertPhotoShown then checks the bitmap's
 * size, colours and orientation. photo() writes the one test picture, whose EXIF rotation the
 * editor must honour. setUp and the @After method reset static state (AppStorage,
 * BaseActivity.shapeObjects, DrawState) so drawn items and selection never carry from one test to
 * the next.
 */
package com.selvatec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.SimpleText;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.views.ImageBackgroundView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The image editor, opened as the program opens it: a photo from the Home tab (camera, system
 * gallery) or the Gallery tab, a saved work from My Works.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBackgroundActivityTest {

    /**
     * The project folder; setUp saves its path in preferences, so the Gallery tab's grid lists the
     * files written here.
     */
    private final File project = new File(Constants.APP_FILE_STORAGE_PATH, "Project");
    private MainActivity main;

    @Before
    public void setUp() {
        // The photo's decode runs to its end when started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppStorage.reset();
        // Created after AppStorage.reset so the folder exists for each test.
        project.mkdirs();
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        // A bare Activity only supplies the context the preference helper takes.
        PrefUtils.updateSharedPreferencesForProjectFolder(Robolectric.buildActivity(Activity.class).get(), project.getAbsolutePath());
        // Granted up front so the camera button below leads to a capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The editors' static state (palette shapes, selection) and walkout are left as a new process has them. */
    @After
    public void leaveWalkoutEmpty() {
        AppStorage.reset();
        BaseActivity.shapeObjects = new java.util.ArrayList<>();
        DrawState.resetDrawState();
    }

    @Test
    public void opensAPhotoScaledToTheScreenAndTurnedByItsExifOrientation() throws Exception {
        // Written before MainActivity is built, so the Gallery tab later finds it as its only
        // file.
        photo(new File(project, "site.jpg"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From the camera: the photo is written where the Home tab asked for it.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fake camera activity with this filter lets the ACTION_IMAGE_CAPTURE intent resolve in
        // Robolectric's package manager.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("camera", "camera.Capture"));
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("camera", "camera.Capture"),
                filter);
        main.findViewById(R.id.ivTakePicture).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // Only the last segment of EXTRA_OUTPUT is kept and joined to APP_FILE_STORAGE_PATH; the
        // photo is written there before the result arrives, as a camera would.
        File shot = new File(Constants.APP_FILE_STORAGE_PATH, Uri.parse(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()).getLastPathSegment());
        photo(shot);
        // The camera's result carries no data; the editor must find the photo at the requested
        // path.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertPhotoShown(open(shadowOf(main).getNextStartedActivity()));

        // From the system gallery: the picked file's path.
        main.findViewById(R.id.systemGalleryImageView).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertPhotoShown(open(shadowOf(main).getNextStartedActivity()));

        // From the Gallery tab: the project folder's photo.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.gallerygridview);
        // Measuring and laying out the RecyclerView makes it create its item views; without this
        // getChildAt(0) returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        assertPhotoShown(open(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void aFileThatIsNotAnImageIsToldAndTheScreenCloses() throws Exception {
        // A .jpg name with text inside: the grid lists it, but decoding it fails.
        File text = new File(project, "notes.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.gallerygridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        ImageBackgroundActivity editor = open(shadowOf(main).getNextStartedActivity());
        // The editor closes itself rather than showing an empty surface.
        assertTrue(editor.isFinishing());
        assertEquals("Oops..This image is either corrupted or something bad happened. Please select other image", ShadowToast.getTextOfLatestToast());
    }

    /** A photo opened from the Gallery tab's intent, with a drawing tool ready. */
    private EditorTouches openForDrawing() throws Exception {
        File file = new File(project, "site.jpg");
        photo(file);
        ImageBackgroundActivity editor = open(new Intent(RuntimeEnvironment.getApplication(), ImageBackgroundActivity.class)
                .putExtra("INTENT_FULL_IMAGE_URI", file.getAbsolutePath()));
        EditorTouches user = new EditorTouches(editor);
        // choose(105) and the drag draw the line, from (20,40) to (150,40), that the drawing and
        // saving tests both rely on.
        user.choose(105);
        user.drag(true, 20, 40, 150, 40);
        return user;
    }

    @Test
    public void drawsSelectsMovesDeletesAndUndoesOnThePicture() throws Exception {
        EditorTouches user = openForDrawing();
        BaseActivity editor = user.activity;
        // Tool 501 places a text at the next tap; its dialog takes the text "Gate".
        user.choose(501);
        user.tap(60, 150);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "Gate", R.id.simpleTextViewOk);
        PaletteIcon icon = new PaletteIcon();
        icon.setPaletteName("paletteitem__hfc__node__eighty");
        // The icon goes on the surface at the next tap, after its attributes dialog is confirmed.
        editor.setPaletteIconOnSurfaceView(icon);
        user.tap(120, 250);
        EditorTouches.dialog().findViewById(R.id.tvAtnTOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three items: the line, the text and the icon.
        assertEquals(3, editor.baseView.getDrawItemsList().size());
        user.tap(60, 150);
        user.click(R.id.textButton);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.simpleTextValue, "Gate 2", R.id.simpleTextViewOk);
        // After the edit, the text is the item at index 2.
        assertEquals("Gate 2", ((SimpleText) editor.baseView.getDrawItemsList().get(2)).getText());

        // (80,40) lies on the line (y = 40, x between 20 and 150), so the tap selects it; dragging
        // by 50 down moves its start from y 40 to 90.
        user.tap(80, 40);
        user.drag(false, 80, 40, 80, 90);
        assertEquals(90f, ((Line) DrawState.getSelectedItem()).getStartY(), 0.1f);
        user.click(R.id.deleteButton);
        assertEquals(2, editor.baseView.getDrawItemsList().size());
        // Undo brings back the deleted line; redo deletes it again.
        user.click(R.id.undoButton);
        assertEquals(3, editor.baseView.getDrawItemsList().size());
        user.click(R.id.redoButton);
        assertEquals(2, editor.baseView.getDrawItemsList().size());
    }

    @Test
    public void savesTheAnnotatedPictureAndReopensItFromMyWorks() throws Exception {
        EditorTouches user = openForDrawing();
        user.click(R.id.saveButton);
        EditorTouches.typeAndClick(EditorTouches.dialog(), R.id.imageName, "Yard", R.id.textViewOk);
        File work = new File(Constants.MY_WORKS_STORAGE_PATH, "Yard");
        for (String name : new String[]{"background.jpg", "work.jpg", "resource_layout.json"}) {
            assertTrue(name, new File(work, name).exists());
        }

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView works = main.findViewById(R.id.myWorksFilesGridView);
        works.measure(0, 0);
        works.layout(0, 0, 1000, 1000);
        // The first work in the grid is "Yard", the only one saved.
        works.getChildAt(0).findViewById(R.id.myWorksImageView).performClick();
        ImageBackgroundActivity reopened = open(shadowOf(main).getNextStartedActivity());
        assertPhotoShown(reopened);
        // Only the line is saved, with its end x of 150 unchanged by the save and reload.
        assertEquals(1, reopened.baseView.getDrawItemsList().size());
        assertEquals(150f, ((Line) reopened.baseView.getDrawItemsList().get(0)).getStopX(), 0.1f);
    }

    /** A 200x100 JPEG, left half red and right half blue, whose EXIF says "turn 90° clockwise". */
    private static void photo(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 100 to 199 turn blue, so the left half stays red.
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The tag is written after the JPEG, so the pixels stay unturned and only the viewer must
        // apply the rotation.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
    }

    /** Starts the editor with the program's intent and waits for the photo's decode. */
    private static ImageBackgroundActivity open(Intent intent) throws Exception {
        // Fails if the program started some other screen.
        assertEquals(ImageBackgroundActivity.class.getName(), intent.getComponent().getClassName());
        ImageBackgroundActivity editor = Robolectric.buildActivity(ImageBackgroundActivity.class, intent).setup().get();
        // Runs work the editor posted during setup, so its view holds the decoded photo.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Turned to 100x200 (red on top), then scaled to the 470 px high portrait screen. */
    private static void assertPhotoShown(ImageBackgroundActivity editor) {
        ImageBackgroundView view = (ImageBackgroundView) ((android.widget.LinearLayout) editor.findViewById(R.id.surfaceview)).getChildAt(0);
        // The view inside the surface layout must be the same object the editor draws on.
        assertTrue(editor.baseView == view);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // 200x100 turned 90° clockwise is 100x200; scaled to 470 high by a factor of 2.35, it
        // becomes 235x470.
        assertEquals(235, shown.getWidth());
        assertEquals(470, shown.getHeight());
        // (117,100) lies in the top (red) half and (117,370) in the bottom (blue) half; the
        // thresholds leave room for JPEG colour error.
        assertTrue(Color.red(shown.getPixel(117, 100)) > 200 && Color.blue(shown.getPixel(117, 100)) < 50);
        assertTrue(Color.blue(shown.getPixel(117, 370)) > 200 && Color.red(shown.getPixel(117, 370)) < 50);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());
    }
}
