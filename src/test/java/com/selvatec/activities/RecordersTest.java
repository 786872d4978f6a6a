package com.selvatec.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.VideoView;

import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.state.DrawState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordersTest {

    private Application app;
    private File project;

    @Before
    public void setUp() {
        AppStorage.reset();
        app = RuntimeEnvironment.getApplication();
        project = new File(Constants.APP_FILE_STORAGE_PATH, "ProjectFolder");
        project.mkdirs();
    }

    /** Messages close themselves from a thread later; closed now, that later close does nothing. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        shadowOf(getMainLooper()).idle();
    }

    private void configureProjectFolder() {
        app.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit()
                .putString("PROJECT_FOLDER", project.getAbsolutePath()).commit();
    }

    /** The camera app, for the given capture action. */
    private void installCamera(String action) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
    }

    private static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString();
    }

    /** Plays the camera app: a video file of its own, handed back as the capture's answer. */
    private VideoCaptureActivity captureVideo(Intent start) throws IOException {
        VideoCaptureActivity capture = Robolectric.buildActivity(VideoCaptureActivity.class, start).setup().get();
        Intent toCamera = shadowOf(capture).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, toCamera.getAction());
        File taken = new File(Constants.APP_FILE_STORAGE_PATH, "DCIM/camera.mp4");
        taken.getParentFile().mkdirs();
        taken.createNewFile();
        shadowOf(capture).receiveResult(toCamera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(taken)));
        return capture;
    }

    /** The folder button opens the folder picker; the folder it answers is where the next recording goes. */
    @Test
    public void theFolderButtonChoosesWhereRecordingsGo() {
        configureProjectFolder();
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();
        recorder.findViewById(R.id.vrFolderBrowseBtn).performClick();
        Intent picker = shadowOf(recorder).getNextStartedActivity();
        File voice = new File(project, "Voice");
        voice.mkdirs();
        shadowOf(recorder).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("fileExtraPath", voice.getPath()));
        assertEquals(voice.getPath(), ((TextView) recorder.findViewById(R.id.textViewVRFolderPath)).getText().toString());

        recorder.findViewById(R.id.startVRBtn).performClick();
        assertEquals(voice, new File(recorder.mAudioVideoFileName).getParentFile());
        recorder.findViewById(R.id.stopVRBtn).performClick();
    }

    /** Job 2: the camera's video is kept under its VID- name in the project folder and plays; a cancel says so. */
    @Test
    public void videoCaptureKeepsTheCamerasVideoAndPlaysIt() throws IOException {
        configureProjectFolder();
        installCamera(MediaStore.ACTION_VIDEO_CAPTURE);
        VideoCaptureActivity capture = captureVideo(new Intent());
        File kept = new File(capture.mAudioVideoFileName);
        assertEquals(project, kept.getParentFile());
        assertTrue(kept.getName().matches("VID-.*\\.mp4") && kept.isFile());
        assertEquals("Video saved to: " + kept.getPath(), shownMessage());

        capture.findViewById(R.id.playBtn).performClick();
        assertTrue(((VideoView) capture.findViewById(R.id.VideoView)).isPlaying());
        capture.onBackPressed(); // this one was started without extras
        assertEquals(kept.getPath(), shadowOf(capture).getResultIntent().getStringExtra("recordedFileName"));

        capture.findViewById(R.id.captureBtn).performClick();
        Intent again = shadowOf(capture).getNextStartedActivity();
        shadowOf(capture).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled the video capture.", shownMessage());
        capture.findViewById(R.id.captureBtn).performClick();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("Video capture failed.", shownMessage()); // an answer without the video
    }

    /** Job 3: a drawing editor starts the recorders for the selected icon and attaches what comes back. */
    @Test
    public void theEditorAttachesRecordingsAndPhotosToTheSelectedIcon() throws IOException {
        configureProjectFolder();
        installCamera(MediaStore.ACTION_VIDEO_CAPTURE);
        installCamera(MediaStore.ACTION_IMAGE_CAPTURE);
        GraphViewActivity editor = Robolectric.buildActivity(GraphViewActivity.class, new Intent()).setup().get();
        PaletteIcon icon = new PaletteIcon();
        DrawState.setSelectedItem(icon);

        editor.navigateToVideoActivity(true);
        Intent start = shadowOf(editor).getNextStartedActivity();
        VideoCaptureActivity capture = captureVideo(start);
        capture.onBackPressed();
        shadowOf(editor).receiveResult(start, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(capture.mAudioVideoFileName, icon.getVideoUris().get(0));

        editor.navigateToCameraActivity();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(1, icon.getImageUris().size());
    }

    /** Job 4: the attributes dialog's own recorder records, stops and plays a PI-....3gp file. */
    @Test
    public void theAttributesDialogRecordsAndPlaysItsAudio() {
        configureProjectFolder();
        GraphViewActivity editor = Robolectric.buildActivity(GraphViewActivity.class, new Intent()).setup().get();
        PaletteIcon icon = new PaletteIcon();
        icon.setPaletteName("paletteitem__permit_drawing__gas__eighty");
        icon.setTextPaint(new Paint()); // as the editor gives every icon it places
        DrawState.setSelectedItem(icon);
        editor.baseView.showPopupForEnteringPaletteAttributes(icon, true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        dialog.findViewById(R.id.record_pauseBtn).performClick();
        dialog.findViewById(R.id.stopBtn).performClick();
        String recorded = icon.getAudioAttributes().get(icon.getAudioAttributes().size() - 1);
        assertTrue(recorded, new File(recorded).getName().matches("PI-.*\\.3gp"));
        assertEquals(project, new File(recorded).getParentFile());

        dialog.findViewById(R.id.playBtn).performClick();
        Intent play = shadowOf(editor).getNextStartedActivity();
        assertEquals("audio/*", play.getType());
        assertTrue(play.getData().toString().endsWith(new File(recorded).getName()));
    }
}
