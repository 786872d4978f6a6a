package com.selvatec.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.helper.GPSTrackerHelper;
import com.selvatec.listener.AbstractSelvatecGPSListener;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.state.DrawState;
import com.selvatec.util.NetworkUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Abstract image view that owns the palette attribute dialog, the microphone recording for the
 * selected palette icon, and the GPS tagging of that icon. All UI work here runs on the main
 * thread except the recording timer tick.
 */
public abstract class BaseView extends AppCompatImageView {

    DisplayMetrics metrics;
    Context context;
    BaseActivity activity;

    AlertDialog paletteAtribDialog;
    ArrayList<EditText> editTextArrayList;

    List<DrawItem> drawItemList = null;

    MediaRecorder recorder = null;
    /**
     * Seconds elapsed in the current recording. The timer task increments it, and stopRecording
     * resets it to 0.
     */
    int passedSenconds = 0;
    Timer recordingTimer;
    TimerTask recordingTimerTask;
    private TextView tvRuningTimer;
    /**
     * True from the first Record press until Stop. Record, Stop and the audio, video and image
     * shortcuts all branch on it.
     */
    boolean isRecordingStarted = false;

    /**
     * Wires the recording controls inside the attribute dialog. OK and Cancel are passed in so
     * they can be locked while a recording runs and the dialog cannot be closed mid-recording.
     */
    private void initializeRecordingLayout(PaletteIcon currentPaletteIcon,
                                           View tvCancel, View tvOk,
                                           View custom, boolean isDefaultPaletteItem) {
        ImageButton btnRecordPause = (ImageButton) custom.findViewById(R.id.record_pauseBtn);
        final Button btnPlay = (Button) custom.findViewById(R.id.playBtn);
        final Button btnStop = (Button) custom.findViewById(R.id.stopBtn);
        btnStop.setEnabled(false);
        tvRuningTimer = (TextView) custom.findViewById(R.id.tvRunningTimer);
        final LinearLayout audioLayout = (LinearLayout) custom.findViewById(R.id.audioLayout);
        final LinearLayout videoLayout = (LinearLayout) custom.findViewById(R.id.videoLayout);
        final LinearLayout imageLayout = (LinearLayout) custom.findViewById(R.id.imageLayout);

        View.OnClickListener clickListener = (new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // First press starts a recording. Everything that could leave the dialog or start
                // other media is disabled and dimmed to half alpha. Only the Stop handler turns
                // these back on.
                if (!isRecordingStarted) {
                    tvCancel.setEnabled(false);
                    tvOk.setEnabled(false);
                    btnPlay.setEnabled(false);
                    audioLayout.setEnabled(false);
                    audioLayout.setAlpha(0.5F);
                    videoLayout.setEnabled(false);
                    videoLayout.setAlpha(0.5F);
                    imageLayout.setEnabled(false);
                    imageLayout.setAlpha(0.5F);

                    btnPlay.setAlpha(0.5F);
                    tvOk.setAlpha(0.5F);
                    tvCancel.setAlpha(0.5F);


                    isRecordingStarted = true;
                    btnStop.setEnabled(true);
                    btnRecordPause.setImageAlpha(125);

                    // While recording, the record button is disabled and dimmed to 125 of 255.
                    // Stop restores it to 255 and enables it again.
                    btnRecordPause.setEnabled(false);

                    // When more than one audio path is stored, the file behind the first entry is
                    // deleted from disk before recording again. The list entry itself is not
                    // removed here. The isFile check skips paths that are missing or point to a
                    // directory.
                    if (currentPaletteIcon.getAudioAttributes().size() > 1) {

                        //deleting the previous audio file
                        File previousFile = new File(currentPaletteIcon.getAudioAttributes().get(0));
                        if (previousFile.isFile()) {
                            previousFile.delete();
                        }
                    }
                    // The ".3gp" extension sends startRecording down the AMR_NB encoder branch.
                    startRecording(PrefUtils.getSharedPreferencesValueForProjectFolder(context), ".3gp");

                } else {
                    tvOk.setAlpha(0.5F);
                    tvCancel.setAlpha(0.5F);
                    btnPlay.setEnabled(false);
                    btnPlay.setAlpha(0.5F);
                    tvOk.setEnabled(false);
                    tvCancel.setEnabled(false);

                    btnStop.setEnabled(true);
                }
            }
        });

        btnRecordPause.setOnClickListener(clickListener);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> audioList = currentPaletteIcon.getAudioAttributes();
                if (audioList != null && audioList.size() > 0) {
                    // Play always uses the last stored audio path. An empty or null list does
                    // nothing.
                    String audioAttribute = currentPaletteIcon.getAudioAttributes().get(audioList.size() - 1);
                    handlePlayPauseEventForAudioVideo(audioAttribute, 1);
                }
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Stop acts only while a recording is running. It re-enables the controls locked
                // by Record, then stops the recorder before clearing the flag.
                if (isRecordingStarted) {
                    tvOk.setEnabled(true);
                    tvCancel.setEnabled(true);
                    tvOk.setAlpha(1F);
                    tvCancel.setAlpha(1F);
                    btnPlay.setEnabled(true);
                    btnPlay.setAlpha(1.0F);
                    audioLayout.setEnabled(true);
                    audioLayout.setAlpha(1.0F);
                    videoLayout.setEnabled(true);
                    videoLayout.setAlpha(1.0F);
                    imageLayout.setEnabled(true);
                    imageLayout.setAlpha(1.0F);
                    btnRecordPause.setImageAlpha(255);
                    btnRecordPause.setEnabled(true);
                    stopRecording();
                    btnStop.setEnabled(false);
                    isRecordingStarted = false;
                }
            }
        });


        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving for the audio, video or camera screens is refused while recording, so
                // the recorder is never left running behind another activity.
                if (!isRecordingStarted) {
                    activity.navigateToAudioActivity(true);
                } else {
                    Toast.makeText(context, "Stop recording attributes", Toast.LENGTH_SHORT).show();
                }

            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRecordingStarted) {
                    activity.navigateToVideoActivity(true);
                } else {
                    Toast.makeText(context, "Stop recording attributes", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRecordingStarted) {
                    activity.navigateToCameraActivity();
                } else {
                    Toast.makeText(context, "Stop recording attributes", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sizes the dialog as a fraction of the screen, chosen by device type and orientation. A
     * square screen counts as portrait. For example, a phone at 1080x1920 gets 972x1152. An
     * unrecognised device type leaves both sizes at 0.
     */
    private void setPaletteAttributeAlertLayout(String deviceType, AlertDialog paletteAtribDialog) {
        int swidth = 0;
        int sheight = 0;
        int popupwidth = (int) swidth;
        int popupheight = (int) sheight;
        int heightDisplay = metrics.heightPixels;
        int width = metrics.widthPixels;
        if (deviceType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
            if (heightDisplay >= width) {
                swidth = (int) (width * 0.9);
                sheight = (int) (heightDisplay * 0.6);
            } else {

                swidth = (int) (width * 0.6);
                sheight = (int) (heightDisplay * 0.9);
            }

        }  else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {
            if (heightDisplay >= width) {
                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.5);
            } else {

                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.7);
            }

        }  else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {
            if (heightDisplay >= width) {
                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.55);
            } else {

                swidth = (int) (width * 1);
                sheight = (int) (heightDisplay * 0.5);
            }

        }
        popupwidth = swidth;
        popupheight = sheight;
        paletteAtribDialog.getWindow().setLayout(popupwidth, popupheight);
    }

    /**
     * MediaRecorder requires this order: source, then format, then output file and encoder, then
     * prepare, then start. Changing the order throws IllegalStateException.
     */
    private void startRecording(String pathSdCard, String extensionType) {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        String fileName = getFileName(pathSdCard, extensionType);
        recorder.setOutputFile(fileName);
        // Precondition: the selected draw item is a PaletteIcon. The new path is stored on it
        // before prepare, so the path stays on the icon even if prepare or start throws.
        PaletteIcon selectedIcon = (PaletteIcon) DrawState.getSelectedItem();
        selectedIcon.setAudioAttribute(fileName);

        if (extensionType == ".mp3") {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // Recorder errors and info events are only shown to the user as a 3000 ms alert.
                // Recording state is not changed here.
                AppUtils.alertMessage(context, "Error: " + what + ", " + extra, 3000L);
            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                AppUtils.alertMessage(context, "Warning: " + what + ", " + extra, 3000L);
            }
        });
        try {
            recorder.prepare();
            recorder.start();
            Toast.makeText(context, "started recording, Audio file will be stroed at " + fileName, Toast.LENGTH_SHORT).show();

            // The one-second timer starts only after start() succeeds. On either exception the
            // stack trace is printed, no timer runs, and recorder stays non-null.
            RescheduleTimer();

        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Stores the uid and its width measured with the icon's text paint. It returns "" only when
     * getPaletteUid yields null.
     */
    private String setPaletteUIDInTextDialog(PaletteIcon currentPaletteIcon, boolean isDefaultPallete) {
        currentPaletteIcon.getPaletteName().split("__");
        currentPaletteIcon.setPaletteUid("123");
        String paletteUid = currentPaletteIcon.getPaletteUid();
        if (paletteUid != null) {
            currentPaletteIcon.setPaletteUid(paletteUid);
            currentPaletteIcon.setUidWidth(currentPaletteIcon.getTextPaint().measureText(paletteUid));
            return paletteUid;
        }
        return "";
    }


    /**
     * Precondition: the activity is a BaseActivity. A JSONException from saving is only printed,
     * so callers carry on as if the save succeeded.
     */
    public void saveProject(Activity activity) {
        try {
            ((BaseActivity) activity).saveImageToMyWorksFolder(false, false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the attribute dialog for the icon. editTextArrayList is refilled in the order name,
     * area, size, type, remarks.
     */
    private void showDefaultPaletteTextAlert(final PaletteIcon currentPaletteIcon, String deviceType, boolean isReset, String paletteUid) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.palette_attributes_alert_content, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatTheme_BaseTheme);

        String niacGeniusName = currentPaletteIcon.getPaletteName();
        getResources().getString(R.string.screen_type);

        editTextArrayList = new ArrayList<>();
        final EditText attribNameValue = (EditText) alertLayout.findViewById(R.id.attributeNameValue);
        editTextArrayList.add(attribNameValue);
        final EditText attribAreaNameValue = (EditText) alertLayout.findViewById(R.id.attributeAreaNameValue);
        editTextArrayList.add(attribAreaNameValue);
        final EditText attribSizeValue = (EditText) alertLayout.findViewById(R.id.attributeSizeValue);
        editTextArrayList.add(attribSizeValue);
        final EditText attribTypeValue = (EditText) alertLayout.findViewById(R.id.attributeTypeValue);
        editTextArrayList.add(attribTypeValue);
        final EditText attribRemarksValue = (EditText) alertLayout.findViewById(R.id.attributeRemarksValue);
        editTextArrayList.add(attribRemarksValue);

        TextView tvDefaultPaletteClassName = (TextView) alertLayout.findViewById(R.id.title_tv);
        tvDefaultPaletteClassName.setText(niacGeniusName);

        // Type is passed before size here, while addPaletteAttributes receives size before type.
        // Each method maps its own parameter positions, so reordering arguments in only one call
        // would swap size and type.
        setAttributesForDefaultPaletteIcon(currentPaletteIcon, attribNameValue, attribAreaNameValue, attribTypeValue, attribSizeValue, attribRemarksValue, isReset);


        //setting the listeners
        View tvCancel = alertLayout.findViewById(R.id.tvAtnTCancel);
        View tvOk = alertLayout.findViewById(R.id.tvAtnTOk);

        // this is set the view from XML inside AlertDialog
        alertDialogBuilder.setView(alertLayout).setCancelable(true);
        paletteAtribDialog = alertDialogBuilder.create();
        paletteAtribDialog.setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) turns cancelable back on, so setCancelable(false) must
        // come after it. With this order, back and outside touches are both ignored and only OK or
        // Cancel close the dialog.
        paletteAtribDialog.setCancelable(false);
        // disallow cancel of AlertDialog on click of back button and outside touch
        paletteAtribDialog.show();
        // Runs on every dismissal, including the ones OK and Cancel trigger. In continuous-command
        // mode the reset broadcast and scroll-view refresh are skipped.
        paletteAtribDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!((BaseActivity) context).isContineousCommands()) {
                    sendResetCommandBroadCast();
                    activity.showCorrespondingScrollViewsForSharedPreferencesItem();
                }
            }
        });
        //changing the palette selection

        RadioGroup rgProposed = (RadioGroup) alertLayout.findViewById(R.id.rg_proposed);
        final CheckBox cbTransparent = (CheckBox) alertLayout.findViewById(R.id.cbTransparent);

        // The initial check is applied before the listener is attached, so setting up the dialog
        // never calls setProposed.
        rgProposed.check(currentPaletteIcon.isProposed() ? R.id.rb_proposed : R.id.rb_existing);

        rgProposed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_existing:
                        currentPaletteIcon.setProposed(false);
                        break;
                    case R.id.rb_proposed:
                        currentPaletteIcon.setProposed(true);
                        break;
                }
            }
        });


        // Checked only for transparency values other than 0 and 255. OK writes 200 when checked,
        // so a saved 200 shows checked again on the next open.
        cbTransparent.setChecked(!(currentPaletteIcon.getTransparency() == 255 || currentPaletteIcon.getTransparency() == 0));
        //end of changing the pallete selection
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the edited text but still tags location, adds the icon to the
                // list and saves the project, the same as OK.
                paletteAtribDialog.dismiss();
                addLocationToPaletteIcon(currentPaletteIcon);
                if (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine()) {
                    addPaletteIconToList(getmScaleFactor());
                    showHideUndoRedoButtons();
                    currentPaletteIcon.setShouldInvalidate(false);
                }
                ((BaseActivity) activity).shouldAutosave = true;
                saveProject((BaseActivity) activity);
                invalidate();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Transparency is written before addPaletteAttributes dismisses the dialog and
                // saves.
                currentPaletteIcon.setTransparency(cbTransparent.isChecked() ? 200 : 255);
                addPaletteAttributes(paletteAtribDialog, attribNameValue, attribAreaNameValue, attribSizeValue, attribTypeValue, attribRemarksValue, currentPaletteIcon);
            }
        });

        initializeRecordingLayout(currentPaletteIcon, tvCancel, tvOk, alertLayout, false);

    }


    /**
     * With isReset, the five text attributes and the multimedia attributes are cleared before the
     * fields are filled. A null attribute leaves its field empty. The cursor is placed at the end
     * of each filled value.
     */
    private void setAttributesForDefaultPaletteIcon(PaletteIcon currentPaletteIcon, EditText eT0, EditText eT1, EditText eT2, EditText eT3, EditText eT4, boolean isReset) {
        if (isReset) {
            currentPaletteIcon.setAttribAreaName("");
            currentPaletteIcon.setAttribName("");
            currentPaletteIcon.setAttribRemarks("");
            currentPaletteIcon.setAttribSize("");
            currentPaletteIcon.setAttribType("");
            clearMultimediaAttributes(currentPaletteIcon);

        }

        if (currentPaletteIcon.getAttribName() != null) {
            eT0.setText(currentPaletteIcon.getAttribName());
            eT0.setSelection(currentPaletteIcon.getAttribName().length());
        }
        if (currentPaletteIcon.getAttribAreaName() != null) {
            eT1.setText(currentPaletteIcon.getAttribAreaName());
            eT1.setSelection(currentPaletteIcon.getAttribAreaName().length());
        }
        if (currentPaletteIcon.getAttribType() != null) {
            eT2.setText(currentPaletteIcon.getAttribType());
            eT2.setSelection(currentPaletteIcon.getAttribType().length());
        }
        if (currentPaletteIcon.getAttribSize() != null) {
            eT3.setText(currentPaletteIcon.getAttribSize());
            eT3.setSelection(currentPaletteIcon.getAttribSize().length());
        }
        if (currentPaletteIcon.getAttribRemarks() != null) {
            eT4.setText(currentPaletteIcon.getAttribRemarks());
            eT4.setSelection(currentPaletteIcon.getAttribRemarks().length());
        }
    }

    private void addPaletteAttributes(AlertDialog paletteDialog, EditText eT0, EditText eT1, EditText eT2, EditText eT3, EditText eT4, PaletteIcon currentPaletteIcon) {
        // Dismissing first fires the dismiss listener. The EditTexts keep their text after
        // dismissal, so the reads below still see the user's input.
        paletteDialog.dismiss();

        currentPaletteIcon.setAttribName(eT0.getText().toString());
        currentPaletteIcon.setAttribAreaName(eT1.getText().toString());
        currentPaletteIcon.setAttribSize(eT2.getText().toString());
        currentPaletteIcon.setAttribType(eT3.getText().toString());
        currentPaletteIcon.setAttribRemarks(eT4.getText().toString());
        addLocationToPaletteIcon(currentPaletteIcon);

        if (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine()) {
            addPaletteIconToList(getmScaleFactor());
            showHideUndoRedoButtons();
            currentPaletteIcon.setShouldInvalidate(false);
        }
        ((BaseActivity) activity).shouldAutosave = true;
        saveProject(activity);
        invalidate();

    }

    /**
     * Location is added only when the icon has no stored latitude. A fix at exactly (0, 0) is
     * treated as no fix and goes to live capture.
     */
    private void addLocationToPaletteIcon(PaletteIcon currentPaletteIcon) {
        if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
            String storedLatitude = currentPaletteIcon.getLatitude();
            if (storedLatitude == null || storedLatitude.isEmpty()) {

                Location curLoc = activity.getLocation();

                if (curLoc != null && (curLoc.getLatitude() != 0 || curLoc.getLongitude() != 0)) {
                    currentPaletteIcon.setLatitude("" + curLoc.getLatitude());
                    currentPaletteIcon.setLongitude("" + curLoc.getLongitude());

                    AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(currentPaletteIcon, new String("" + curLoc.getLatitude()), new String("" + curLoc.getLongitude()));

                } else {
                    final GPSTrackerHelper gtsHelper = new GPSTrackerHelper();
                    if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
                        final ProgressDialog progressDialog = new ProgressDialog(getContext());
                        progressDialog.setCancelable(true);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Please wait, we are getting the current location...");
                        progressDialog.show();
                        // If no fix arrives within 3000 ms, the icon is removed from drawItemList
                        // and the selection is cleared. A fix that arrives first dismisses the
                        // dialog, which skips this branch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    // The remove call runs whether or not the log line is printed.
                                    // Its boolean result is what gets logged.
                                    Log.e("BaseView", "run: " + drawItemList.remove(currentPaletteIcon));
                                    Toast.makeText(context, "We are unable to add location to the palette icon, please add manually", Toast.LENGTH_LONG).show();
                                    DrawState.setSelectedItem(null);
                                }
                            }
                        }, 3000);
                        gtsHelper.captureGPSCoordinates(getContext(), new AbstractSelvatecGPSListener() {

                            @Override
                            public void onLocationChanged(Location location) {
                                if (currentPaletteIcon != null) {
                                    currentPaletteIcon.setLatitude("" + location.getLatitude());
                                    currentPaletteIcon.setLongitude("" + location.getLongitude());
                                    progressDialog.dismiss();
                                    AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(currentPaletteIcon, new String("" + location.getLatitude()), new String("" + location.getLongitude()));
                                }


                            }
                        });
                    } else {
                        showGPSDisabledAlertToUser();
                    }

                    // This warning is independent of the GPS outcome above. It shows whenever the
                    // network is unavailable on this path.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, "Please enable internet to get the location", Toast.LENGTH_SHORT).show();
                    }
                }

            }


        } else {
            showGPSDisabledAlertToUser();
        }
    }

    /**
     * Precondition: the layout is already attached, because its parent's padding is zeroed. A
     * square screen takes the portrait branch. For example, a 10-inch tablet at 2560x1600
     * landscape gets 1024x960.
     */
    private void setScreenSizeForTextAlert(View layout, String deviceType, AlertDialog dialog) {
        ViewGroup parent = (ViewGroup) layout.getParent();
        parent.setPadding(0, 0, 0, 0);
        int swidth = 0;
        int sheight = 0;
        int popupwidth = (int) swidth;
        int popupheight = (int) sheight;
        int heightDisplay = metrics.heightPixels;
        int width = metrics.widthPixels;

        if (deviceType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
            if (width > heightDisplay) {
                swidth = (int) (width * 0.6);
                sheight = (int) (heightDisplay * 0.9);
            } else {
                swidth = (int) (width * 0.9);
                sheight = (int) (heightDisplay * 0.6);
            }
            popupwidth = swidth;
            popupheight = sheight;
        } else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

            if (width > heightDisplay) {
                swidth = (int) (width * 0.5);
                sheight = (int) (heightDisplay * 0.7);
            } else {
                swidth = (int) (width * 0.7);
                sheight = (int) (heightDisplay * 0.5);
            }
            popupwidth = swidth;
            popupheight = sheight;
        } else if (deviceType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {
            if (width > heightDisplay) {
                swidth = (int) (width * 0.4);
                sheight = (int) (heightDisplay * 0.6);
            } else {
                swidth = (int) (width * 0.55);
                sheight = (int) (heightDisplay * 0.46);
            }
            popupwidth = swidth;
            popupheight = sheight;
        }
        dialog.getWindow().setLayout(popupwidth, popupheight);
    }

    public void showPopUpForCapturingGPSCoordinates() {
        Logger.d("BaseView","showPopUpForCapturingGPSCoordinates start");
        // Precondition: an item is selected, otherwise getSelectedItem() throws here. Types other
        // than 2 and 10 do nothing.
        if (DrawState.getSelectedItem().getDrawItemType() == 2) {
            showPopUpForPaletteIconForCapturingGPSCoordinates((PaletteIcon) DrawState.getSelectedItem());
        } else if (DrawState.getSelectedItem().getDrawItemType() == 10) {
            showPopUpAudioVideoIconForCapturingGPSCoordinates((AudioVideoObject) DrawState.getSelectedItem());
        }
    }

    /**
     * True when an item is selected and the touch point is not on a line.
     */
    private boolean checkIfAnyItemIsSelectedToPlaceAutoAudioVideo() {
        return (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine());
    }

    /**
     * Runs on the Timer's background thread, so the label is updated through updateLabel rather
     * than by touching tvRuningTimer here.
     */
    private class myTimerTask extends TimerTask {

        @Override
        public void run() {
            //count the elapsed second and notify the label handler
            passedSenconds++;
            updateLabel.sendEmptyMessage(0);
        }
    }

    /**
     * Creates a new Timer on every call. The delay of 0 makes the first tick immediate, so
     * passedSenconds reaches 1 at once and then rises every 1000 ms. Only stopRecording cancels
     * it.
     */
    public void RescheduleTimer() {
        recordingTimer = new Timer();
        recordingTimerTask = new myTimerTask();
        recordingTimer.schedule(recordingTimerTask, 0, 1000);
    }

    /**
     * Builds the name "<folder>/PI-yyyy-MM-dd-HH-mm-ss" plus the extension. The timestamp has
     * one-second resolution, so two recordings started within the same second get the same path.
     */
    private String getFileName(String pathSdCard, String extensionType) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String formattedDate = df.format(c.getTime());
        String fileName = pathSdCard + File.separator + "PI-" + formattedDate + extensionType;


        return fileName;
    }

    /**
     * The recorder must be stopped, reset and released in this order, then set to null. Because of
     * the null check, a second call does nothing.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();   // stop recording
            recorder.reset();
            recorder.release();
            recorder = null;
            recordingTimer.cancel();
            passedSenconds = 0;
            tvRuningTimer.setText("00:00:00");
        }
    }


}
