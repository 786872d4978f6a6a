/*
 * Records microphone audio into a user-chosen folder and plays back the last recording, with an
 * elapsed-time label for recording and a seek bar and position/total labels for playback. The
 * start button checks the folder, stops any playback, then calls startRecording, which builds a
 * MediaRecorder and starts a one-second Timer. The stop button calls stopRecording, which releases
 * the recorder and reads the file's duration for the total label. Playback uses one MediaPlayer
 * field that is created lazily, toggled between pause and resume, and released on completion. The
 * Runnable onEverySecond moves the seek bar while playing, and the lifecycle methods pause, resume
 * and release the shared recorder, timer and player.
 */
package com.selvatec.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.developerpaul123.filepickerlibrary.FilePickerActivity;
import com.github.developerpaul123.filepickerlibrary.enums.Request;
import com.github.developerpaul123.filepickerlibrary.enums.Scope;
import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.exception.UnCaughtException;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Shared state: isRecordingOn locks navigation and playback while recording, and player and
 * recorder are non-null only while their resource is live.
 */
public class VoiceRecorderActivity extends BaseRecordingActivity {

    private static final String TAG = VoiceRecorderActivity.class.getSimpleName();
    Timer recordingTimer;
    TextView labelTimer,
            runningTimer,
            totalTimer,
            vrFolderPath;
    Button vrStartButton, vrStopButton, playButton;
    MediaRecorder recorder = null;
    TimerTask recordingTimerTask;
    MediaPlayer player;
    SeekBar seekbar;
    int selectedFormat = 0;
    /**
     * Indexed by selectedFormat; at its initial value of 0 the recorder writes a THREE_GPP
     * container.
     */
    int[] output_formats = {
            MediaRecorder.OutputFormat.THREE_GPP,
            MediaRecorder.OutputFormat.MPEG_4
    };

    @SuppressWarnings({"ResultOfMethodCallIgnored", "PointlessBooleanExpression", "ConstantConditions", "Convert2Lambda"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_recorder);

        // Installs a process-wide default handler, so uncaught exceptions on any thread, including
        // the Timer thread, reach UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(VoiceRecorderActivity.this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving mid-recording would leave the recorder running, so the up arrow only
                // shows a message while isRecordingOn is set.
                if (isRecordingOn) {
                    AppUtils.alertMessage(VoiceRecorderActivity.this, "Recording in progress", 2000);
                } else {
                    onBackPressed();
                }
            }
        });

        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new PlayVRSeekbar());
        // Returning true consumes every drag and touch event, so the bar never moves under the
        // user's finger and changes only through setProgress.
        seekbar.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return true;
            }
        });

        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        labelTimer = (TextView) findViewById(R.id.vrTimer);
        runningTimer = (TextView) findViewById(R.id.running_timer);
        totalTimer = (TextView) findViewById(R.id.total_timer);

        findViewById(R.id.fbGoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final TextView VRFolderBrowseBtn = (TextView) findViewById(R.id.vrFolderBrowseBtn);
        vrFolderPath = (TextView) findViewById(R.id.textViewVRFolderPath);
        // The folder picker answers in onActivityResult with request code 0.
        VRFolderBrowseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoiceRecorderActivity.this, FilePickerActivity.class);
                intent.putExtra("scope", Scope.ALL);
                intent.putExtra("request", Request.DIRECTORY);
                startActivityForResult(intent, 0);
            }
        });

        vrStartButton = (Button) findViewById(R.id.startVRBtn);

        vrStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two gates: the preference must say a folder is configured, and the current path
                // must be non-empty, exist and be writable.
                final boolean isFolderConfigured = PrefUtils.isProjectFolderConfigured(VoiceRecorderActivity.this);
                if (!isFolderConfigured) {
                    showWarningAlert("Select the folder to save voice recordings");
                } else {
                    if (mAudioVideoFolderPath == null || mAudioVideoFolderPath.isEmpty() || !new File(mAudioVideoFolderPath).exists() || !new File(mAudioVideoFolderPath).canWrite()) {
                        showWarningAlert("invalid folder path");
                    } else {
                        try {

                            // The recorder and player must not share the session, so any playback
                            // is stopped and released and the seek bar and total label are reset
                            // first.
                            if (player != null) {
                                player.stop();
                                player.release();
                                player = null;

                                if (seekbar != null) {
                                    seekbar.removeCallbacks(onEverySecond);
                                    seekbar.setProgress(0);
                                    totalTimer.setText(String.format("%02d:%02d", 0, 0));
                                }
                            }

                            // Buttons are switched before startRecording so that its error paths
                            // can restore them with resetbuttonState.
                            vrStartButton.setEnabled(false);
                            vrStopButton.setEnabled(true);
                            playButton.setText("Play");
                            playButton.setEnabled(false);
                            vrStartButton.setAlpha(0.4f);
                            vrStopButton.setAlpha(1.0f);
                            playButton.setAlpha(0.4f);
                            isRecordingOn = true;
                            startRecording(mAudioVideoFolderPath, getAudioFormat());
                            showSnackbar("Recording started");

                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        vrStopButton = (Button) findViewById(R.id.stopVRBtn);
        vrStopButton.setEnabled(false);
        vrStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Order matters: stopRecording finalises the file before the play button is
                    // enabled, and the timer is cancelled before the elapsed count and label
                    // return to zero.
                    stopRecording();
                    resetbuttonState();
                    // recordingTimer is created in rescheduleTimer. If startRecording failed
                    // before reaching it, this field is null or still holds a timer that has
                    // already been cancelled.
                    recordingTimer.cancel();
                    passedSenconds = 0;
                    labelTimer.setText("00:00:00");

                    showSnackbar("Recording Stopped");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        playButton = (Button) findViewById(R.id.playBtn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Playback is refused while recording or when the last recording's file is
                    // missing.
                    if (isRecordingOn || !(new File(mAudioVideoFileName).exists())) {
                        Log.e(TAG, "onClick: recording on ");
                        return;
                    }
                    // An existing player is a toggle: pause if playing, otherwise resume and
                    // restart the one-second seek-bar loop, which stops itself once playback
                    // pauses.
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            playButton.setText("Play");
                            Log.e(TAG, "onClick: play ");
                        } else {
                            try {
                                playButton.setText("Pause");
                                if (!player.isLooping() && !player.isPlaying()) {
                                    player.start();
                                    Log.e(TAG, "onClick: pause ");
                                    seekbar.postDelayed(onEverySecond, 1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // No player yet, or it was released in onCompletion: create one, load the
                        // last recorded file and prepare it synchronously. Playback then begins in
                        // onPrepared, not here.
                        player = new MediaPlayer();
                        player.setOnPreparedListener(VoiceRecorderActivity.this);
                        player.setOnCompletionListener(VoiceRecorderActivity.this);
                        player.setDataSource(mAudioVideoFileName);
                        Log.e(TAG, "onClick: initialize");
                        player.prepare();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "onClick: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });
        // Initial state: only the start button is usable until a recording has been made.
        vrStartButton.setAlpha(1.0f);
        vrStopButton.setAlpha(0.4f);
        vrStopButton.setEnabled(false);
        playButton.setEnabled(false);
        playButton.setAlpha(0.4f);
    }

    /**
     * current and duration are playback positions in milliseconds; duration is set in onPrepared
     * and current in updateTime.
     */
    int current = 0;
    int duration = 0;


    /**
     * Restores the idle state after a recording stops or fails to start, and enables play so the
     * new file can be heard.
     */
    private void resetbuttonState() {
        vrStartButton.setEnabled(true);
        vrStopButton.setEnabled(false);
        playButton.setEnabled(true);
        vrStartButton.setAlpha(1.0f);
        vrStopButton.setAlpha(0.4f);
        playButton.setAlpha(1.0f);
        isRecordingOn = false;
    }

    private void showSnackbar(String msg) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg,
                Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(getResources().getColor(R.color.dialog_background));
        snackbar.show();
    }

    /**
     * Example: a duration of 75500 ms shows 01:15. Hours appear only once the duration reaches one
     * hour, and they wrap at 24. It shows the position once per call; onEverySecond calls it each
     * second while playing.
     */
    private void updateTime() {

        {
            current = player.getCurrentPosition();
            System.out.println("duration - " + duration + " current- " + current);

            // Each unit is taken from the millisecond value by integer division and a modulus. For
            // example, 3725000 ms gives hour 1, minute 2, second 5.
            int durationSeconds = duration / 1000 % 60;
            int durationMin = duration / (60 * 1000) % 60;
            int durationHour = duration / (60 * 60 * 1000) % 24;
            int currentSeconds = current / 1000 % 60;
            int currentMin = current / (60 * 1000) % 60;
            int currentHour = current / (60 * 60 * 1000) % 24;

            if (durationHour == 0) {
                totalTimer.setText(String.format("%02d:%02d", durationMin, durationSeconds));
                runningTimer.setText(String.format("%02d:%02d", currentMin, currentSeconds));
            } else {
                totalTimer.setText(String.format("%02d:%02d:%02d", durationHour, durationMin, durationSeconds));
                runningTimer.setText(String.format("%02d:%02d:%02d", currentHour, currentMin, currentSeconds));
            }

            try {
                // While duration is still 0 this divides by zero; the empty catch swallows the
                // ArithmeticException so the labels above are still set.
                Log.d("Value: ", String.valueOf(current * 100 / duration));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses TimeUnit for the same split as updateTime. For example, 65000 ms returns 01:05, and
     * 3725000 ms returns 01:02:05 because the hour is non-zero.
     */
    private String getFormattedTime(long millseconds) {
        System.out.println("duration - " + millseconds + " current- " + current);

        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millseconds) % 60;
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millseconds) % TimeUnit.HOURS.toMinutes(1));
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(millseconds) % TimeUnit.DAYS.toHours(1));

        if (hours == 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);

        }
    }

    /**
     * Shows a cancelable error dialog with the given message, and its OK button only closes it.
     */
    private void showWarningAlert(String msg) {

        AlertDialog.Builder buildr = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        buildr.setTitle("Error !!");
        buildr.setMessage(msg);
        buildr.setCancelable(true);
        buildr.setIcon(R.drawable.error_icon);
        buildr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = buildr.create();
        dialog.show();
    }

    int recording = 0;

    /**
     * Builds folder + separator + "VR-" + the current time to the second + extension, so two
     * starts within the same second yield the same path.
     */
    private String getFileName(String folderPath, String extension) {
        recording++;
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String fname = folderPath + File.separator + "VR-" + sdf.format(now.getTime()) + extension;
        return fname;
    }

    @SuppressLint("SetTextI18n")
    private void startRecording(String folderPath, String fileFormat) {
        // MediaRecorder requires this order: audio source, then output format, then output file
        // and encoder, then prepare and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(output_formats[selectedFormat]);
        // mAudioVideoFileName holds this path afterwards, and the play button and stopRecording
        // use it.
        mAudioVideoFileName = getFileName(folderPath, fileFormat);
        Logger.d("VR", mAudioVideoFileName);
        recorder.setOutputFile(mAudioVideoFileName);

        // The extension from getAudioFormat selects AAC; any other extension selects AMR_NB.
        if (fileFormat == ".mp3") {

            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        }

        // Errors and info events from the recorder are only reported as toasts showing their
        // numeric codes; they do not stop recording or change button state.
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                Toast.makeText(VoiceRecorderActivity.this,
                        "Error: " + what + ", " + extra, Toast.LENGTH_LONG).show();
            }
        });

        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                Toast.makeText(VoiceRecorderActivity.this,
                        "Warning: " + what + ", " + extra, Toast.LENGTH_LONG).show();
            }
        });
        totalTimer.setText(String.format("%02d:%02d", 0, 0));

        try {

            recorder.prepare();
            recorder.start();


            // The elapsed timer starts only after start succeeds, so a failed prepare leaves no
            // timer running.
            rescheduleTimer();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            resetbuttonState();

        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            resetbuttonState();
            showWarningAlert("Invalid folder path, Please change in settings");
        }
    }

    /**
     * Finalises the recording, then shows its length in the total label. MediaRecorder.stop throws
     * a RuntimeException when no valid data was captured, such as an immediate stop. The catch
     * still releases the recorder.
     */
    private void stopRecording() {

        try {

            if (recorder != null) {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;

            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
        try {
            // Reading the duration can fail on a missing or empty file, so the failure is only
            // logged and the previous total label stays.
            setTotalTimeFromFile(mAudioVideoFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTotalTimeFromFile(String mVideoFileName) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoFileName);
            // The duration comes back as a millisecond string. A null or non-numeric value makes
            // Long.parseLong throw, and stopRecording catches that; finally releases the retriever
            // either way.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMilliseconds = Long.parseLong(duration);
            String fn = getFormattedTime(timeInMilliseconds);
            totalTimer.setText(fn);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Timer
    private Handler updateLabel = new Handler() {
        @Override
        public void handleMessage(Message h) {
            int sec = passedSenconds % 60;
            int min = (passedSenconds / 60) % 60;
            int hours = (passedSenconds / 3600);
            labelTimer.setText(String.format("%02d:%02d:%02d", hours, min, sec));
        }
    };

    int passedSenconds = 0;

    /**
     * Resets the count and starts a fresh Timer whose task first runs immediately and then every
     * 1000 ms, adding one second per run.
     */
    public void rescheduleTimer() {
        passedSenconds = 0;
        recordingTimer = new Timer();
        recordingTimerTask = new myTimerTask();
        recordingTimer.schedule(recordingTimerTask, 0, 1000);
    }

    private class myTimerTask extends TimerTask {
        @Override
        public void run() {
            passedSenconds++;
            updateLabel.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops an active recording so the file is finalised, and cancels the timer so its task no
        // longer posts label updates after the activity is gone.
        if (recorder != null) {
            stopRecording();
        }
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
        if (player != null) {
            if (player.isPlaying()) player.stop();
            player.release();    // Call to release the resources hold by player
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // pausedInBackground records that this pause stopped playback, so onResume resumes only
        // playback that was running before.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                pausedInBackground = true;
            }
        }
        super.onPause();
    }

    boolean pausedInBackground = false;

    @Override
    protected void onResume() {
        if (player != null && pausedInBackground) {
            if (!player.isPlaying()) player.start();
            // The seek-bar loop ended when playback paused, so it has to be posted again here.
            seekbar.postDelayed(onEverySecond, 1000);
        }
        pausedInBackground = false;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (isRecordingOn) {
            AppUtils.alertMessage(this, "Recording in progress!!", 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only a result with request code 0 carrying the picker's "fileExtraPath" and no "upload" extra
     * changes the folder, and only if that folder exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if ((requestCode == 0) && (resultCode == RESULT_OK)
                    && !(data.hasExtra("upload"))
                    && data.hasExtra("fileExtraPath")) {
                File f = new File(data.getStringExtra("fileExtraPath"));
                if (f != null && f.exists() && vrFolderPath != null) {
                    mAudioVideoFolderPath = f.getAbsolutePath();
                    vrFolderPath.setText(mAudioVideoFolderPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the seek bar to the player position and reposts itself each second only while playing,
     * so pausing or completion ends the loop. The labels are refreshed after the repost.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            try {
                if (running) {
                    if (seekbar != null && player != null) {
                        seekbar.setProgress(player.getCurrentPosition());
                        if (player.isPlaying()) {
                            seekbar.postDelayed(onEverySecond, 1000);
                            updateTime();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called once the player is ready: starts playback and sets the seek bar's maximum to the
     * duration in milliseconds, so progress matches getCurrentPosition.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                mediaPlayer.setVolume(10, 10);
                playButton.setText("Pause");
                seekbar.postDelayed(onEverySecond, 1000);
                duration = mediaPlayer.getDuration();
                seekbar.setMax(duration);
                seekbar.postDelayed(onEverySecond, 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases and nulls the player at the end of the track, so the next Play press builds a new
     * player from the file and starts from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {

            playButton.setText("Play");
            player.stop();
            player.release();
            player = null;
            seekbar.setProgress(0);
            runningTimer.setText("00:00");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gates onEverySecond; no shown code sets it to false.
     */
    boolean running = true;

    class PlayVRSeekbar implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Seeks only for user changes while the play button is enabled and the player is
            // playing, then refreshes the labels for the new position.
            if (playButton.isEnabled()) if (player != null && player.isPlaying()) {
                if (fromUser) {
                    player.seekTo(progress);
                    updateTime();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    boolean isRecordingOn = false;

    /**
     * Always returns ".mp3", which makes startRecording use the AAC encoder and gives the file
     * that extension.
     */
    private String getAudioFormat() {
        return ".mp3";
    }
}
