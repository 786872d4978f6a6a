/*
 * Exercises MediaContentDialog, which shows a PaletteIcon's images, audio and video under three
 * tabs, and ScreenShotsActivity, which lists the project folder in a grid. The dialog tests build
 * a PaletteIcon by hand, show the dialog on MainActivity's fragment manager and switch the media
 * ViewPager. Each tab page is a child fragment whose POSITION argument gives its tab index, and
 * the tests use that argument to find the list on a given tab.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvatec.MediaContentDialog;
import com.selvatec.R;
import com.selvatec.activities.MainActivity;
import com.selvatec.activities.ScreenShotsActivity;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The media viewer of a palette icon, and ScreenShotsActivity listing the project folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest {

    /**
     * Runs the tasks queued on the main looper, so fragment transactions and posted UI work finish
     * before the assertions.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediaViewerShowsTheIconsMedia() throws Exception {
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = Environment.getExternalStorageDirectory();
        File audio = new File(dir, "note.3gp");
        audio.createNewFile();
        // The images are given only as paths, while the audio file is created on disk; the video
        // list is left empty.
        PaletteIcon icon = new PaletteIcon();
        icon.setImages(new ArrayList<>(Arrays.asList(new File(dir, "a.jpg").getAbsolutePath(), new File(dir, "b.jpg").getAbsolutePath(), new File(dir, "c.jpg").getAbsolutePath())));
        icon.setAudioUris(new ArrayList<>(Arrays.asList(audio.getAbsolutePath())));
        icon.setVideoUris(new ArrayList<String>());

        MediaContentDialog dialog = new MediaContentDialog();
        dialog.setPaletteIcon(icon);
        dialog.show(activity.getSupportFragmentManager(), "media");
        idle();
        TabLayout tabs = dialog.getView().findViewById(R.id.tabLayoutMedia);
        // There are three tabs, one per media type, even though the video list is empty.
        assertEquals(3, tabs.getTabCount());
        // The image caption shows only the file name, without its folder.
        assertEquals("a.jpg", ((TextView) dialog.getView().findViewById(R.id.tvImageName)).getText().toString());
        dialog.getView().findViewById(R.id.tvNext).performClick();
        assertEquals("b.jpg", ((TextView) dialog.getView().findViewById(R.id.tvImageName)).getText().toString());
        // In the middle of the images both arrows show.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.tvPrevious).getVisibility());

        // The audio tab lists the recording; a tap opens it in a player.
        ((ViewPager) dialog.getView().findViewById(R.id.viewPagerMedia)).setCurrentItem(1);
        idle();
        // The page fragment for tab 1 is found by its POSITION argument; list stays null if no
        // page matches.
        RecyclerView list = null;
        for (android.support.v4.app.Fragment page : dialog.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("POSITION") == 1) list = page.getView().findViewById(R.id.recyclerMedia);
        }
        // Nothing lays the RecyclerView out in the test, so it is measured and laid out here to
        // bind its first row; findViewHolderForAdapterPosition would return null otherwise.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
    }

    /** After the screen is recreated, the viewer still shows the icon's media on every tab. */
    @Test
    public void mediaViewerKeepsTheIconWhenTheScreenIsRecreated() throws Exception {
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PaletteIcon icon = new PaletteIcon();
        icon.setImages(new ArrayList<String>());
        icon.setAudioUris(new ArrayList<String>());
        icon.setVideoUris(new ArrayList<>(Arrays.asList(new File(Environment.getExternalStorageDirectory(), "walk.mp4").getAbsolutePath())));
        MediaContentDialog dialog = new MediaContentDialog();
        dialog.setPaletteIcon(icon);
        dialog.show(controller.get().getSupportFragmentManager(), "media");
        idle();

        // recreate builds a new activity and restores its fragments, so the old dialog reference
        // is dropped and the restored dialog is looked up again by its tag.
        controller.recreate();
        idle();
        dialog = (MediaContentDialog) controller.get().getSupportFragmentManager().findFragmentByTag("media");
        ((ViewPager) dialog.getView().findViewById(R.id.viewPagerMedia)).setCurrentItem(2);
        idle();
        RecyclerView list = null;
        for (android.support.v4.app.Fragment page : dialog.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("POSITION") == 2) list = page.getView().findViewById(R.id.recyclerMedia);
        }
        // Tab 2 is video, and the single path set before recreation is still listed there.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void screenShotsListTheProjectFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "shots");
        folder.mkdirs();
        new File(folder, "map_1.jpg").createNewFile();
        // Serves only as a Context for writing the project-folder preference before the activity
        // that reads it is set up.
        ScreenShotsActivity activity0 = Robolectric.buildActivity(ScreenShotsActivity.class).get();
        PrefUtils.updateSharedPreferencesForProjectFolder(activity0, folder.getAbsolutePath());
        ScreenShotsActivity activity = Robolectric.buildActivity(ScreenShotsActivity.class).setup().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.gallerygridview);
        // The folder holds one image, so the grid shows one item.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
