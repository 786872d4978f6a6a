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

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
    }

    /** Job 1: record into the project folder, stop, play and pause with seek bar and timers, hand it back. */
    @Test
    public void voiceRecorderRecordsPlaysAndReturnsTheRecording() throws Exception {
        editor.navigateToAudioActivity(true);
        Intent start = shadowOf(editor).getNextStartedActivityForResult().intent;
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, start).setup().get();
        recorder.findViewById(R.id.startVRBtn).performClick();
        assertEquals("Select the folder to save voice recordings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        PrefUtils.updateSharedPreferencesForProjectFolder(editor, project.getPath());
        recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, start).setup().get();
        recorder.findViewById(R.id.startVRBtn).performClick();
        File recording = new File(recorder.mAudioVideoFileName);
        assertEquals(project, recording.getParentFile());
        recorder.onBackPressed();
        assertFalse(recorder.isFinishing());
        assertEquals("Recording in progress!!", message(ShadowDialog.getLatestDialog()));

        Files.write(recording.toPath(), new byte[64]); // what the microphone wrote
        ShadowMediaMetadataRetriever.addMetadata(recording.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        recorder.findViewById(R.id.stopVRBtn).performClick();
        assertEquals("00:03", ((TextView) recorder.findViewById(R.id.total_timer)).getText().toString());

        Button play = recorder.findViewById(R.id.playBtn);
        play.performClick();
        idle();
        assertEquals("Pause", play.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(((SeekBar) recorder.findViewById(R.id.seekbar)).getProgress() >= 1000);
        assertEquals("00:01", ((TextView) recorder.findViewById(R.id.running_timer)).getText().toString());
        play.performClick();
        assertEquals("Play", play.getText().toString());

        recorder.findViewById(R.id.fbGoBack).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertEquals(recording.getPath(), shadowOf(recorder).getResultIntent().getStringExtra("recordedFileName"));
    }
}
