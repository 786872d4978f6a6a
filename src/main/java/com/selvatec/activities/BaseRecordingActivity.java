/*
 * Base activity for recording screens: it applies the orientation the caller asked for, reads the
 * project folder from preferences, and on back returns the recorded file to the caller. onCreate
 * looks up the folder before applying the orientation. onBackPressed decides the result only from
 * whether mAudioVideoFileName names an existing file, then finishes. The MediaPlayer callbacks are
 * empty, so implementing those listeners here adds no playback behaviour.
 */
package com.selvatec.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvatec.util.PrefUtils;
import com.selvatec.util.StringUtil;
import com.selvatec.util.log.Logger;

import java.io.File;

public class BaseRecordingActivity extends AppCompatActivity implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Full path of the recorded file. It is not assigned in this class, and onBackPressed treats
     * an empty value as nothing recorded.
     */
    String mAudioVideoFileName;

    /**
     * Filled from preferences in onCreate and logged; nothing else in this class reads it.
     */
    String mAudioVideoFolderPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the value is 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so a
        // caller that omits it gets a landscape screen.
        int currentOrientation = getIntent().getIntExtra(
                "currentOrientation", 0);
        setRecordingFolderPath();
        setRequestedOrientation(currentOrientation);
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // With no file name no result is set, so the caller gets the activity's default result,
        // RESULT_CANCELED with no data.
        if (!StringUtil.isEmpty(mAudioVideoFileName)) {
            File recordedFile = new File(mAudioVideoFileName);
            if (recordedFile.exists()) {
                //check for recorded video or audio
                if (recordedFile.getAbsolutePath()
                        .endsWith("mp4")) {
                    resultIntent
                            .putExtra(
                                    "RECORDED_TYPE_AUDIO_VIDEO_PALETTE",
                                    getIntent()
                                            .getBooleanExtra(
                                                    "RECORDED_TYPE_AUDIO_VIDEO_PALETTE", false));
                    resultIntent.putExtra("recordedFileName",
                            mAudioVideoFileName);

                } else {
                    resultIntent.putExtra("recordedFileName",
                            mAudioVideoFileName);
                    resultIntent
                            .putExtra(
                                    "RECORDED_TYPE_AUDIO_VIDEO_PALETTE",
                                    getIntent()
                                            .getBooleanExtra(
                                                    "RECORDED_TYPE_AUDIO_VIDEO_PALETTE", false)

                            );
                }
                setResult(Activity.RESULT_OK, resultIntent);
            } else {
                // A name pointing at a file that does not exist counts as a cancelled recording.
                setResult(Activity.RESULT_CANCELED);
            }
        }
        finish();
    }

    /*
     * Sets the recording folder path.
     */
    public void setRecordingFolderPath() {
        mAudioVideoFolderPath = PrefUtils
                .getSharedPreferencesValueForProjectFolder(this);
        Logger.d("BaseRecording", "mAudioVideoFolderPath " + mAudioVideoFolderPath);
    }

    /**
     * Neither MediaPlayer callback does anything here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

}
