/*
 * Records a video through the device's camera app, moves the result into the project folder
 * configured in preferences, and lets the user play it back. dispatchTakeVideoIntent picks a
 * timestamped target path, kept in videoFileUri and the inherited mAudioVideoFileName, and
 * launches the recorder. onActivityResult moves the returned recording onto that path and loads it
 * into the VideoView. Recording starts only when PrefUtils reports a configured folder; otherwise
 * a warning dialog appears. The play button, the overlay image, a tap on the video and
 * onCompletion switch between playing and paused.
 */
package com.selvatec.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.exception.UnCaughtException;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoCaptureActivity extends BaseRecordingActivity {

    private static final String TAG = "VideoCaptureActivity";

    /**
     * The request code ties the camera result to its branch in onActivityResult; MEDIA_TYPE_VIDEO
     * is the only type getOutputMediaFile builds a file for.
     */
    static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200, MEDIA_TYPE_VIDEO = 2;

    /**
     * Null until the first capture is launched; the play handlers check it before use.
     */
    Uri videoFileUri;
    Button videoPlay;
    VideoView videoView;
    ImageView playPauseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button captureBtn = (Button) findViewById(R.id.captureBtn);

        // The recorder launches automatically only on a fresh start; when the activity is
        // recreated, savedInstanceState is non-null and no second capture starts.
        if (!PrefUtils.isProjectFolderConfigured(VideoCaptureActivity.this))
        {
            showWarningAlert("Select the folder to save video recordings");
        } else if (savedInstanceState == null) {
            dispatchTakeVideoIntent();
        }

        (captureBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (!PrefUtils.isProjectFolderConfigured(VideoCaptureActivity.this)) {
                    showWarningAlert("Select the folder to save video recordings");
                } else {
                    dispatchTakeVideoIntent();
                }

            }
        });


        (findViewById(R.id.fbGoBack)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        videoPlay = (Button) findViewById(R.id.playBtn);
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays only once a capture target has been chosen.
                if (videoFileUri != null && !videoFileUri.toString().equals("")) {
                    videoView.setVideoURI(videoFileUri);
                    videoView.setFitsSystemWindows(true);
                    videoView.start();
                }
            }
        });

        videoView = (VideoView) findViewById(R.id.VideoView);
        // Kept invisible until a capture succeeds in onActivityResult.
        videoView.setVisibility(View.INVISIBLE);
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift during playback pauses the video and shows the play overlay;
                // returning true consumes every touch event on the video.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.d("videoView", "onClick");
                    if (videoView.isPlaying()) {

                        Logger.d("videoView", "isPlaying");
                        videoView.pause();
                        playPauseView.setVisibility(View.VISIBLE);
                        playPauseView.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                    }
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(this);

        playPauseView = (ImageView) findViewById(R.id.PlayPauseView);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URI string means nothing was captured. Otherwise playback starts or
                // pauses only when a file exists at the URI's path, and starting hides the
                // overlay.
                if (videoFileUri != null) {
                    if (videoFileUri.toString().equals("")) {
                        AppUtils.alertMessage(VideoCaptureActivity.this, "Capture the video to play", 2000);
                    } else {
                        File f = new File(videoFileUri.getPath());
                        if (f.isFile()) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            } else {
                                videoView.setVideoURI(videoFileUri);
                                videoView.setFitsSystemWindows(true);
                                videoView.start();
                                playPauseView.setVisibility(View.GONE);
                            }


                        }
                    }
                }
            }
        });
    }

    /**
     * The target file is created empty in advance. The intent carries no output location, so the
     * recorder returns a URI of its own, which onActivityResult moves onto this path. The intent
     * is sent only when some activity can handle it.
     */
    private void dispatchTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoFileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO); // create a file to save the video
        File f = new File(videoFileUri.getPath());
        try {
            if (!f.exists()) f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);  // set the video image quality to low
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type, mAudioVideoFolderPath));
    }

    private File getOutputMediaFile(int type, String Path) {
        // Create a media file name
        Date date = new Date();
        // Second-resolution timestamp, so two captures started within the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(date.getTime());
        File mediaFile;
        if (type == MEDIA_TYPE_VIDEO) {
            // Writes the inherited mAudioVideoFileName as a side effect; onActivityResult later
            // reads it as the destination, so it must not change between launch and result.
            mAudioVideoFileName = Path + File.separator +
                    "VID-" + timeStamp + ".mp4";
            mediaFile = new File(mAudioVideoFileName);
        } else {
            return null;
        }
        return mediaFile;
    }

    private void showWarningAlert(String warning) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Error !!");
        builder.setMessage(warning);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.error_icon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // The local variable has the class's name, so the call below is this instance's show().
        AlertDialog AlertDialog = builder.create();

        // show alert
        AlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0 && resultCode == RESULT_OK) {
            try {

                if (data.hasExtra("upload")) {

                } else if (data.hasExtra("folderUpload")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            // After a copy, equal lengths are the only success test: a 5,000,000-byte source with
            // a 4,200,000-byte copy raises the failure alert and returns before the source is
            // deleted or the player is updated.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {

                String realPath = FileUtils.getRealPathFromURI(VideoCaptureActivity.this, data.getData());
                File oldfile = new File(realPath);
                File newfile = new File(mAudioVideoFileName);
                if (!oldfile.renameTo(newfile)) {
                    // Across storage volumes a rename fails, so the video is copied instead.
                    FileUtils.copyFile(realPath, mAudioVideoFileName);
                    if (newfile.length() != oldfile.length()) {
                        AppUtils.alertMessage(VideoCaptureActivity.this, "Video capture failed.", 2000);
                        return;
                    }
                    oldfile.delete();
                }
                AppUtils.alertMessage(VideoCaptureActivity.this, "Video saved to: " +
                        mAudioVideoFileName, 2000);
                videoView.setVisibility(View.VISIBLE);
                videoPlay.setEnabled(true);
                videoView.setVideoURI(videoFileUri);
                // Loads the saved file and seeks to 100 ms without starting playback.
                videoView.seekTo(100);

            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the video capture
                AppUtils.alertMessage(VideoCaptureActivity.this, "User cancelled the video capture.", 2000);
            } else {
                // Video capture failed, advise user
                AppUtils.alertMessage(VideoCaptureActivity.this, "Video capture failed.", 2000);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Shows the play overlay again when a clip ends, so tapping it plays the file from the start.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseView.setVisibility(View.VISIBLE);
        playPauseView.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
    }

}
