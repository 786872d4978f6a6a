/*
 * Each test starts from reset storage, a Project folder and a fully set-up editor. Every activity
 * is built from the intent that was actually started for it. Its result is handed back with
 * receiveResult, so the hand-offs between the editor, recorder, video capture and attributes
 * dialog run as they would on a device. The helpers stand in for what only a device supplies: the
 * microphone's file, the camera app, a touch on the drawing, and the closing of timed alerts.
 */
package com.selvatec.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.developerpaul123.filepickerlibrary.FilePickerActivity;
import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.constants.Constants;
import com.selvatec.fragments.PaletteDialogFragment;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice recorder and the video capture as the editors start them. Robolectric's MediaRecorder
 * and MediaPlayer are the device's; a test writes the file the microphone or camera would write,
 * and gives the camera app's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * Created in setUp but not yet set as the project folder. Each test registers it through
     * PrefUtils when it needs to, and the first test depends on it being unset at the start.
     */
    private File project;
    private GraphViewActivity editor;

    @Before
    public void setUp() {
        AppStorage.reset();
        project = new File(Constants.APP_FILE_STORAGE_PATH, "Project");
        project.mkdirs();
        editor = Robolectric.buildActivity(GraphViewActivity.class).setup().get();
        idle();
    }

    /**
     * Runs the tasks posted to the main looper that are due now, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The text of the latest timed alert (AppUtils.alertMessage), which is then closed before its own thread closes it. */
    private static String alert() {
        // The dialog is dismissed before its text is read. The view stays readable after the
        // dismiss, and no alert is left open for the next check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
    }

    /** Record into the project folder, stop, play and pause with seek bar and timers, hand it back. */
    @Test
    public void voiceRecorderRecordsPlaysAndReturnsTheRecording() throws Exception {
        editor.navigateToAudioActivity(true);
        // The intent the editor started for a result is reused, so the recorder sees exactly what
        // the editor sent.
        Intent start = shadowOf(editor).getNextStartedActivityForResult().intent;
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, start).setup().get();
        recorder.findViewById(R.id.startVRBtn).performClick();
        // With no project folder saved, pressing start asks for a folder instead of recording.
        assertEquals("Select the folder to save voice recordings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        PrefUtils.updateSharedPreferencesForProjectFolder(editor, project.getPath());
        // A new recorder is built from the same intent once the preference is set, and this one
        // records.
        recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, start).setup().get();
        recorder.findViewById(R.id.startVRBtn).performClick();
        File recording = new File(recorder.mAudioVideoFileName);
        assertEquals(project, recording.getParentFile());
        // Back is refused while recording: the activity stays open and the timed alert explains
        // why.
        recorder.onBackPressed();
        assertFalse(recorder.isFinishing());
        assertEquals("Recording in progress!!", alert());

        // A recorder that only records writes nothing, so the bytes are written here to make the
        // file exist.
        Files.write(recording.toPath(), new byte[64]); // what the microphone wrote
        // The same 3000 ms length is given to the metadata retriever and the media player. 3000 ms
        // is 3 s, which is why the total timer reads 00:03.
        ShadowMediaMetadataRetriever.addMetadata(recording.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        recorder.findViewById(R.id.stopVRBtn).performClick();
        assertEquals("00:03", ((TextView) recorder.findViewById(R.id.total_timer)).getText().toString());

        Button play = recorder.findViewById(R.id.playBtn);
        play.performClick();
        idle();
        assertEquals("Pause", play.getText().toString());
        // Moves the clock 1000 ms ahead, running the seek bar updates posted during that time.
        // Progress reaches at least 1000 and the running timer shows 00:01.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(((SeekBar) recorder.findViewById(R.id.seekbar)).getProgress() >= 1000);
        assertEquals("00:01", ((TextView) recorder.findViewById(R.id.running_timer)).getText().toString());
        // A second click on the same button pauses playback and its label goes back to Play.
        play.performClick();
        assertEquals("Play", play.getText().toString());

        // Going back finishes with RESULT_OK and puts the recording's path under recordedFileName.
        recorder.findViewById(R.id.fbGoBack).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertEquals(recording.getPath(), shadowOf(recorder).getResultIntent().getStringExtra("recordedFileName"));
    }

    /** The recorder's folder button opens the folder picker; the picked folder is shown, and the next recording goes there. */
    @Test
    public void folderButtonTakesTheFolderPickerAnswer() {
        PrefUtils.updateSharedPreferencesForProjectFolder(editor, project.getPath());
        File voice = new File(project, "Voice");
        voice.mkdirs();
        editor.navigateToAudioActivity(false);
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        recorder.findViewById(R.id.vrFolderBrowseBtn).performClick();
        Intent picker = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer carries the folder in the fileExtraPath extra. This is the same form
        // FilePickerActivity is started for.
        shadowOf(recorder).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("fileExtraPath", voice.getPath()));
        assertEquals(voice.getPath(), ((TextView) recorder.findViewById(R.id.textViewVRFolderPath)).getText().toString());
        recorder.findViewById(R.id.startVRBtn).performClick();
        assertEquals(voice, new File(recorder.mAudioVideoFileName).getParentFile());
        // Stops the recording so it is not left running when the test ends.
        recorder.findViewById(R.id.stopVRBtn).performClick();
    }

    /** The camera app is asked for a video, which is kept under its VID- name and plays; a cancel says so. */
    @Test
    public void videoCaptureKeepsTheCameraVideoAndPlaysIt() throws Exception {
        PrefUtils.updateSharedPreferencesForProjectFolder(editor, project.getPath());
        // Registered before navigating, so the capture intent has an activity to resolve to when
        // VideoCaptureActivity asks the camera.
        cameraApp();
        editor.navigateToVideoActivity(true);
        VideoCaptureActivity capture = Robolectric.buildActivity(VideoCaptureActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        // VideoCaptureActivity asks the camera as soon as it is set up, with no click needed.
        Intent ask = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, ask.getAction());
        // A cancel produces one alert. An OK answer with no data produces a different one.
        shadowOf(capture).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled the video capture.", alert());
        shadowOf(capture).receiveResult(ask, Activity.RESULT_OK, null); // a camera app that names no video
        assertEquals("Video capture failed.", alert());

        // The capture button sends a new request, and its intent replaces the earlier one.
        capture.findViewById(R.id.captureBtn).performClick();
        ask = shadowOf(capture).getNextStartedActivityForResult().intent;
        // The file the camera app would have left. The activity has to move it into the project
        // folder.
        File taken = new File(Constants.APP_FILE_STORAGE_PATH, "VID_0001.mp4"); // where the camera app kept it
        Files.write(taken.toPath(), new byte[64]);
        shadowOf(capture).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(taken)));
        // Closes the alert shown after a successful capture.
        alert();
        File kept = new File(capture.mAudioVideoFileName);
        assertEquals(project, kept.getParentFile());
        assertTrue(kept.getName().matches("VID-[-0-9]+\\.mp4"));
        // The video keeps its 64 bytes and leaves its old place, so it was moved rather than
        // copied.
        assertTrue(kept.length() == 64 && !taken.exists());

        // The play control shows the VideoView and starts it.
        capture.findViewById(R.id.PlayPauseView).performClick();
        VideoView screen = capture.findViewById(R.id.VideoView);
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(screen).getCurrentVideoState());
        // Back hands the kept video's path to the caller.
        capture.onBackPressed();
        assertEquals(kept.getPath(), shadowOf(capture).getResultIntent().getStringExtra("recordedFileName"));
    }

    /** The device's camera app, which answers video capture requests. */
    private void cameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Only the ACTION_VIDEO_CAPTURE intent resolves to this entry, so a photo request is not
        // answered by it.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
    }

    /** Picks an icon in the editor's palette and taps it onto the drawing; its attributes dialog opens. */
    private Dialog placeIcon() {
        editor.findViewById(R.id.paletteButton).performClick();
        idle();
        // The palette dialog is looked up by its "palette" tag, and the icon list lives in its
        // child fragment.
        PaletteDialogFragment palette = (PaletteDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("palette");
        View picker = palette.getChildFragmentManager().findFragmentById(R.id.paletteIconsContainer).getView();
        ((SearchView) picker.findViewById(R.id.autoCompleteTextViewForPaletteIcon)).setQuery("hospital", false);
        RecyclerView list = picker.findViewById(R.id.paletteIconsListView);
        // A RecyclerView creates item views only during layout, so it is measured and laid out by
        // hand before position 0 can be clicked.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paletteIconImageDescription).performClick();
        idle();
        // A down and an up at the same point, 50 ms apart, make a tap at 300, 300 that places the
        // chosen icon.
        long t = SystemClock.uptimeMillis();
        editor.baseView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        editor.baseView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        idle();
        // The attributes dialog that the tap opens is the newest dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** The recorder as started: record, the microphone writes the file, stop, back; its answer goes to the editor. */
    private String recordFor(Intent start) throws Exception {
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, start).setup().get();
        recorder.findViewById(R.id.startVRBtn).performClick();
        // Stands in for the microphone, so stop finds a file.
        Files.write(new File(recorder.mAudioVideoFileName).toPath(), new byte[64]);
        recorder.findViewById(R.id.stopVRBtn).performClick();
        recorder.onBackPressed();
        // The answer goes back to the editor under the same start intent, so the editor matches it
        // to its own request.
        shadowOf(editor).receiveResult(start, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        return recorder.mAudioVideoFileName;
    }

    /** The attributes dialog's audio, video and photo tiles attach what comes back to the icon. */
    @Test
    public void editorAttachesRecordingVideoAndPhotoToTheIcon() throws Exception {
        PrefUtils.updateSharedPreferencesForProjectFolder(editor, project.getPath());
        cameraApp();
        Dialog attributes = placeIcon();
        attributes.findViewById(R.id.audioLayout).performClick();
        // The audio tile starts the recorder for a result. That round trip gives the path the icon
        // should keep.
        String audio = recordFor(shadowOf(editor).getNextStartedActivityForResult().intent);

        attributes.findViewById(R.id.videoLayout).performClick();
        Intent start = shadowOf(editor).getNextStartedActivityForResult().intent;
        VideoCaptureActivity capture = Robolectric.buildActivity(VideoCaptureActivity.class, start).setup().get();
        File taken = new File(Constants.APP_FILE_STORAGE_PATH, "VID_0002.mp4");
        Files.write(taken.toPath(), new byte[64]);
        // Answers the camera request that the capture activity made on its own.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(taken)));
        alert();
        capture.onBackPressed();
        // The capture's result is passed back to the editor in the same way as the recording's.
        shadowOf(editor).receiveResult(start, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        attributes.findViewById(R.id.imageLayout).performClick();
        Intent photo = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        // An OK photo answer with no data still leaves one image entry, as the last assertion
        // shows.
        shadowOf(editor).receiveResult(photo, Activity.RESULT_OK, null);
        // The OK button commits the attachments to the icon.
        attributes.findViewById(R.id.tvAtnTOk).performClick();
        idle();

        // The tap placed the only item, so it sits at index 0.
        PaletteIcon placed = (PaletteIcon) editor.baseView.getDrawItemsList().get(0);
        assertEquals(Arrays.asList(audio), placed.getAudioUris());
        assertEquals(Arrays.asList(capture.mAudioVideoFileName), placed.getVideoUris());
        assertEquals(1, placed.getImageUris().size());
    }

    /** The dialog's own recorder records a PI-....3gp into the project folder, stops, and plays it. */
    @Test
    public void attributesDialogRecordsStopsAndPlays() throws Exception {
        PrefUtils.updateSharedPreferencesForProjectFolder(editor, project.getPath());
        Dialog attributes = placeIcon();
        // The icon just placed is the selected item, and its audio attributes receive the
        // recording.
        PaletteIcon icon = (PaletteIcon) DrawState.getSelectedItem();
        attributes.findViewById(R.id.record_pauseBtn).performClick();
        // OK stays disabled while the recording runs and is enabled again after stop.
        assertFalse(attributes.findViewById(R.id.tvAtnTOk).isEnabled());
        // The newest audio attribute is the path of the recording just started.
        File recording = new File(icon.getAudioAttributes().get(icon.getAudioAttributes().size() - 1));
        assertEquals(project, recording.getParentFile());
        assertTrue(recording.getName().matches("PI-[-0-9]+\\.3gp"));
        Files.write(recording.toPath(), new byte[64]); // what the microphone wrote

        attributes.findViewById(R.id.stopBtn).performClick();
        assertTrue(attributes.findViewById(R.id.tvAtnTOk).isEnabled());
        attributes.findViewById(R.id.playBtn).performClick();
        Intent play = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertTrue(play.getData().getPath().endsWith(recording.getName()));
    }
}
