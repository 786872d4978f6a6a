/*
 * Exercises the export action of My Works items in MainActivity. Each test writes work folders to
 * storage, opens the My Works page (pager index 2), fires the export entry of an item's popup
 * menu, and reads the result from the chooser intent the activity starts. For the first two works
 * a share dialog appears, and its checkboxes and zip choice decide whether chosen files go out as
 * content URIs or zipped first. The third test's works are instead expected to mail their newest
 * .xml, or to report that there is none.
 */
package com.selvatec.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.activities.MainActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipFile;

/**
 * My Works → a work's menu → "export".
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorksExportTest {

    /**
     * Built lazily by openMyWorks and reused by the other helpers; JUnit makes a new test instance
     * per test, so each test starts with null.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        AppStorage.reset();
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void sharesTheChosenFileTypesWithoutZipping() throws Exception {
        // No video file is written, which is why the video checkbox is expected to be hidden.
        File work = work(Constants.MY_WORKS_STORAGE_PATH + "/Pole survey", "work.jpg", "note.mp3", "points.xml");
        View dialog = openExport(0);
        // The audio size label is derived from the single 1024-byte mp3, shown as 1.0 KB.
        assertEquals("1.0 KB", ((TextView) dialog.findViewById(R.id.tvAudio)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cbVideo).getVisibility());

        // Sharing with nothing checked only shows this toast and starts no activity.
        dialog.findViewById(R.id.btnShare).performClick();
        assertEquals("Please select atleast one option", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cbAudio).performClick();
        // rbNo turns zipping off, so the chosen files are shared one by one.
        dialog.findViewById(R.id.rbNo).performClick();
        dialog.findViewById(R.id.btnShare).performClick();

        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two files: note.mp3 for the audio box, plus resource_layout.json, which goes along even
        // though only audio was checked.
        assertEquals(2, files.size());
        for (Uri file : files) {
            assertEquals("content", file.getScheme());
        }
        // Content URIs built by the provider carry the file names, so matching on the URI text is
        // enough.
        assertTrue(files.toString(), files.toString().contains("note.mp3") && files.toString().contains("resource_layout.json"));
        assertEquals("Pole survey", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void zipsAWorkInsideAFolderIntoItsOwnFolderAndSharesTheZip() throws Exception {
        // The work sits inside "@Site A", one level below the My Works root.
        File work = work(Constants.MY_WORKS_STORAGE_PATH + "/@Site A/Pole survey", "work.jpg", "note.mp3", "points.xml");
        openMyWorks();
        RecyclerView list = activity.findViewById(R.id.myWorksFilesGridView);
        // The root list's first item is the @Site A folder, and tapping its image opens it so the
        // work becomes position 0.
        list.getChildAt(0).findViewById(R.id.myWorksImageView).performClick(); // into @Site A
        View dialog = openExport(0);
        dialog.findViewById(R.id.cbAll).performClick();
        // Zipping can finish after the click returns, so the shared intent is polled for instead
        // of read at once.
        dialog.findViewById(R.id.btnShare).performClick(); // zip: yes by default

        Intent send = waitForSharedIntent();
        // The zip is written into the work's own folder and named after the work.
        File zip = new File(work, "Pole survey.zip");
        assertTrue(zip.exists());
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.getEntry("note.mp3") != null && zipFile.getEntry("points.xml") != null && zipFile.getEntry("work.jpg") != null);
        }
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        // The space in the work name is URI-encoded as %20.
        assertTrue(files.get(0).toString().endsWith("Pole%20survey.zip"));
    }

    @Test
    public void mailsTheNewestLandXmlOfAMapsProjectOrSaysThereIsNone() throws Exception {
        File map = work(Constants.MY_WORKS_STORAGE_PATH + "/Main street", "Main street_old.xml", "Main street_new.xml");
        // The old file's modification time is set one minute back, so "newest" is decided by
        // last-modified time and not by listing order.
        new File(map, "Main street_old.xml").setLastModified(System.currentTimeMillis() - 60000);
        // Side street gets only resource_layout.json, so it has no XML to export.
        work(Constants.MY_WORKS_STORAGE_PATH + "/Side street");
        openMyWorks();
        // Position 0 is expected to be Main street and position 1 Side street.
        clickExport(0);
        Intent send = sharedIntent();
        // message/rfc822 marks an email send rather than the multi-file share of the other tests.
        assertEquals("message/rfc822", send.getType());
        Uri xml = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", xml.getScheme());
        assertTrue(xml.toString(), xml.toString().endsWith("Main%20street_new.xml"));

        clickExport(1);
        // No chooser is started here; the answer is a dialog whose textView holds the message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textView);
        assertEquals("No LandXML file to export in this project", message.getText().toString());
    }

    /** A saved work: resource_layout.json plus the named files of 1 KB each. */
    private static File work(String path, String... files) throws Exception {
        File work = new File(path);
        work.mkdirs();
        // "{}" is a minimal valid JSON layout file; every work written here has one.
        Files.write(new File(work, "resource_layout.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        for (String file : files) {
            Files.write(new File(work, file).toPath(), new byte[1024]);
        }
        return work;
    }

    private void openMyWorks() {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling lets the pager attach the My Works fragment and fill its list before the list is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickExport(int position) {
        RecyclerView list = activity.findViewById(R.id.myWorksFilesGridView);
        // A RecyclerView creates no children until it is measured and laid out; without this,
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(position).findViewById(R.id.myWorksImageMenuView).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never shown; its click listener is called directly with the export item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.export));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View openExport(int position) {
        openMyWorks();
        clickExport(position);
        // The share dialog is a fragment tagged "shareDialog", and its view holds the checkboxes
        // and buttons.
        return activity.getSupportFragmentManager().findFragmentByTag("shareDialog").getView();
    }

    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser, and EXTRA_INTENT holds the inner intent the
        // assertions check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private Intent waitForSharedIntent() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peek does not consume the started intent, so sharedIntent can still take it from the
            // queue.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return sharedIntent();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing shared");
    }
}
