/*
 * Shows a dialog for choosing which groups of files in a project folder to share, and passes the
 * chosen file types and a yes/no choice to a ShareOptionsListener. onCreate reads the folder path
 * from the fragment arguments. onViewCreated binds the six check boxes and size labels by index,
 * adds up file sizes per group from a folder scan, hides groups with no data and prints their
 * sizes. onClick then turns the checked boxes into extension strings through addSelectedFileTypes.
 * The listener must be set through setShareOptionsListener before Share is pressed, because it is
 * called without a null check.
 */
package com.selvatec.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.listener.ShareOptionsListener;
import com.selvatec.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Dialog to know user preference for the sharing options
 */

public class ShareOptionsDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = ShareOptionsDialog.class.getSimpleName();
    public static final String PROJECT_PATH = "projectPath";
    private TextView[] formatTextViews;
    private CheckBox[] formatCheckBox;
    private String saveImageFilePath;
    public static final int SHARE_OPTIONS = 6;
    private RadioGroup radioGroup;
    private RadioButton rbYes;
    private RadioButton rbNo;
    /**
     * Gets the selected types and the yes/no flag when Share is pressed; it stays null until the
     * setter is called.
     */
    ShareOptionsListener shareOptionsListener;

    public ShareOptionsListener getShareOptionsListener() {
        return shareOptionsListener;
    }

    public void setShareOptionsListener(ShareOptionsListener shareOptionsListener) {
        this.shareOptionsListener = shareOptionsListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must contain PROJECT_PATH, or this line throws; the value's toString() is
        // the folder that onViewCreated scans.
        saveImageFilePath = getArguments().get(PROJECT_PATH).toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so dialog_share must supply every id looked up
        // in onViewCreated.
        View viewShare = inflater.inflate(R.layout.dialog_share, null);
        return viewShare;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Indices are shared across formatCheckBox, formatTextViews and fileSize: 0 audio, 1
        // video, 2 plain jpg images, 3 Background/Work jpg, 4 xml, 5 the All box; fileSize[5]
        // holds csv sizes instead.
        formatCheckBox = new CheckBox[SHARE_OPTIONS];
        formatCheckBox[0] = (CheckBox) view.findViewById(R.id.cbAudio);
        formatCheckBox[1] = (CheckBox) view.findViewById(R.id.cbVideo);
        formatCheckBox[2] = (CheckBox) view.findViewById(R.id.cbImages);
        formatCheckBox[3] = (CheckBox) view.findViewById(R.id.cbImage);
        formatCheckBox[4] = (CheckBox) view.findViewById(R.id.cbXml);
        formatCheckBox[5] = (CheckBox) view.findViewById(R.id.cbAll);

        formatTextViews = new TextView[SHARE_OPTIONS];
        formatTextViews[0] = (TextView) view.findViewById(R.id.tvAudio);
        formatTextViews[1] = (TextView) view.findViewById(R.id.tvVideo);
        formatTextViews[2] = (TextView) view.findViewById(R.id.tvImages);
        formatTextViews[3] = (TextView) view.findViewById(R.id.tvImage);
        formatTextViews[4] = (TextView) view.findViewById(R.id.tvXml);
        formatTextViews[5] = (TextView) view.findViewById(R.id.tvAll);

        final CheckBox checkAll = (CheckBox) view.findViewById(R.id.cbAll);
        // Toggling All copies its new state to every box in the array, including itself, so all
        // six end up either checked or unchecked.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAll.isChecked()) {
                    checkAll.setChecked(true);
                    for (CheckBox curChk : formatCheckBox) {
                        curChk.setChecked(true);
                    }
                } else {
                    checkAll.setChecked(false);
                    for (CheckBox curChk : formatCheckBox) {
                        curChk.setChecked(false);
                    }
                }
            }
        });

        // Each individual box keeps All in step: unchecking any one clears All, and checking the
        // last of the other five sets it.
        for (CheckBox curChk : formatCheckBox) {
            if (curChk.getId() != R.id.cbAll) {  // Don't perform actions on check box "CheckAll"
                curChk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox chk = (CheckBox) v;
                        if (!chk.isChecked()) {
                            checkAll.setChecked(false);
                        }
                        /**
                         * If all individual check boxes are checked then perform operation of
                         * checking CheckAll option
                         */
                        int chkCount = 0;  // counter of checked check boxes
                        for (CheckBox curChk : formatCheckBox) {
                            if (curChk.isChecked() && curChk.getId() != R.id.cbAll)
                                chkCount++;
                        }
                        // formatCheckBox.length - 1 is 5, the number of boxes other than All, so
                        // All is ticked only when every individual box is checked.
                        if (chkCount == formatCheckBox.length - 1) {
                            checkAll.setChecked(true);
                        }
                    }
                });
            }
        }

        radioGroup = view.findViewById(R.id.rg1);
        rbYes = view.findViewById(R.id.rbYes);
        rbNo = view.findViewById(R.id.rbNo);
        // Yes starts selected, so the flag sent to the listener is true unless the user picks No.
        rbYes.setChecked(true);

        view.findViewById(R.id.btnShare).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);

        float[] fileSize = new float[SHARE_OPTIONS];

        // A null or empty listing leaves every total at zero, so the loop further down hides
        // groups 0 to 4 and only the All row stays visible.
        File[] fileList = FileUtils.getListOfFilesinCurrentFolder(new File(saveImageFilePath));
        /**
         * Iterating the Files list to categorize file type
         */
        if (fileList != null) {
            if (fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String strFilePath = fileList[i].toString();
                    // The text after the last dot is taken as the extension, and the match is
                    // case-sensitive: "/p/song.MP3" yields "MP3", which matches no case and is
                    // skipped. A path with no dot yields the whole path, because lastIndexOf
                    // returns -1.
                    String strFileExtn = strFilePath.substring(strFilePath.lastIndexOf(".") + 1);
                    int fileExtn = -1;
                    //file extension number for categorizing
                    //0 for 3gp audio  3 for jpg
                    //1 for mp3 audio  4 for .xml
                    //2 for mp4 video  5 for .csv
                    //.jpg Can be a background, work, or image
                    switch (strFileExtn) {
                        case "3gp":
                            fileExtn = 0;
                            break;
                        case "mp3":
                            fileExtn = 1;
                            break;
                        case "mp4":
                            fileExtn = 2;
                            break;
                        case "jpg":
                            fileExtn = 3;
                            break;
                        case "xml":
                            fileExtn = 4;
                            break;
                        case "csv":
                            fileExtn = 5;
                            break;
                    }
                    // Code -1, meaning an unknown extension, matches no case and adds nothing. mp3
                    // and 3gp both go into slot 0, the audio group.
                    switch (fileExtn) {
                        case 0:
                            fileSize[0] += FileUtils.fileSizeInKB(fileList[i].toString());
                            break;
                        case 1:
                            fileSize[0] += FileUtils.fileSizeInKB(fileList[i].toString());
                            break;
                        case 2:
                            fileSize[1] += FileUtils.fileSizeInKB(fileList[i].toString());
                            break;
                        case 3:
                            // The file name after the last slash decides the image group:
                            // "/p/WORK.JPG" would not reach here, but "/p/work.jpg" goes to slot
                            // 3, and any other .jpg name goes to slot 2.
                            String imageName = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
                            if ("Background.jpg".equalsIgnoreCase(imageName) || "Work.jpg".equalsIgnoreCase(imageName)) {
                                fileSize[3] += FileUtils.fileSizeInKB(fileList[i].toString());
                            } else {
                                fileSize[2] += FileUtils.fileSizeInKB(fileList[i].toString());
                            }
                            break;
                        case 4:
                            fileSize[4] += FileUtils.fileSizeInKB(fileList[i].toString());
                            break;
                        case 5:
                            fileSize[5] += FileUtils.fileSizeInKB(fileList[i].toString());
                            break;
                    }
                }
            }
        }
        // Only indices 0 to 4 are checked, so the All row is never hidden; a group whose total is
        // exactly 0 KB loses both its box and its label.
        for (int i = 0; i < fileSize.length - 1; i++) {
            if (fileSize[i] == 0) {
                formatCheckBox[i].setVisibility(View.GONE);
                formatTextViews[i].setVisibility(View.GONE);
            }
        }
        /**
         * Adding fileSize in KB
         */
        double totalSize = 0;
        for (int i = 0; i < formatTextViews.length - 1; i++) {
            // The size is rounded to two decimals, for example 2048.456 becomes 2048.46. Sizes up
            // to 1024 are shown as KB; larger ones are divided by 1024 and rounded again, so
            // 2048.46 is shown as 2.0 MB.
            double recSize = Math.round(fileSize[i] * 100.0) / 100.0;
            formatTextViews[i].setText(recSize + "");
            if (recSize < 1) {
                formatTextViews[i].setText(recSize + " KB");
            } else if (recSize >= 1 && recSize <= 1024) {
                formatTextViews[i].setText(recSize + " KB");
            } else {
                formatTextViews[i].setText(Math.round(recSize / 1024 * 100.0) / 100.0 + " MB");
            }
            // The total adds the rounded KB values of groups 0 to 4 only, so csv sizes are left
            // out. It is then shown in MB in label 5, for example 512 KB gives 0.5 MB.
            totalSize += recSize;
        }

        /* Setting total size in MB */
        formatTextViews[5].setText(Math.round(totalSize / 1024 * 100.0) / 100.0 + " MB");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                // Index 5 holds the All box; the id check confirms that before its full type list
                // is used instead of the individual boxes.
                CheckBox allCheckBox = formatCheckBox[5];
                ArrayList<String> selectedFilesTypes = new ArrayList<>();
                if ((allCheckBox.getId() == R.id.cbAll) && allCheckBox.isChecked()) {
                    addSelectedFileTypes(selectedFilesTypes, allCheckBox);
                } else {
                    for (int i = 0; i < formatCheckBox.length; i++) {
                        if (formatCheckBox[i].isChecked()) {
                            addSelectedFileTypes(selectedFilesTypes, formatCheckBox[i]);
                        }
                    }
                }
                Log.e(TAG, "onClick: " + selectedFilesTypes);
                // The second argument is true only while the Yes radio button is the checked one.
                // Share leaves the dialog open; only Cancel dismisses it here.
                shareOptionsListener.selectedItems(selectedFilesTypes, radioGroup.getCheckedRadioButtonId() == R.id.rbYes);
                break;

            case R.id.btnCancel:
                dismiss();
                break;
        }
    }


    /**
     * Each call appends the extensions for one box and then "json" whenever the list is non-empty.
     * With several boxes checked, "json" appears once per call, so the list can hold duplicates.
     */
    private void addSelectedFileTypes(ArrayList<String> selectedList, CheckBox checkBox) {
        switch (checkBox.getId()) {
            case R.id.cbAll:
                selectedList.add("mp3");
                selectedList.add("xml");
                selectedList.add("3gp");
                selectedList.add("work.jpg");
                selectedList.add("csv");
                selectedList.add("jpg");
                selectedList.add("mp4");
                break;
            case R.id.cbAudio:
                selectedList.add("mp3");
                selectedList.add("3gp");
                break;
            case R.id.cbVideo:
                selectedList.add("mp4");
                break;
            case R.id.cbImages:
                selectedList.add("jpg");
                break;
            // The Image box adds both work.jpg and background.jpg, which match the two names
            // counted into slot 3.
            case R.id.cbImage:
                selectedList.add("work.jpg");
                selectedList.add("background.jpg");
                break;
            case R.id.cbXml:
                selectedList.add("xml");
                break;
            case R.id.cbCsv:
                selectedList.add("csv");
                break;
        }
        if (selectedList.size() >= 1) {
            selectedList.add("json");   // .json file is added whenever any type is selected
        }
    }
}
