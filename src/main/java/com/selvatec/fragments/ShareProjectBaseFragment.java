package com.selvatec.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Base DialogFragment for sharing saved projects.
 */

public abstract class ShareProjectBaseFragment extends DialogFragment implements View.OnClickListener {

    private TextView[] formatTextViews;
    private CheckBox[] formatCheckBox;
    private RadioGroup radioGroup;
    private RadioButton rbYes;
    private RadioButton rbNo;

    private String savedProjectPath;
    private String projectType;

    private static final String KEY_PROJECT_PATH = "savedProjectPath";
    private static final String KEY_PROJECT_TYPE = "projectType";

    // type definitions
    public static final String CSV = "csv";
    public static final String JSON = "json";
    public static final String XML = "xml";
    public static final String MP_3 = "mp3";
    public static final String MP_4 = "mp4";
    public static final String JPG = "jpg";
    public static final String TGP = "3gp";
    public static final String WORK_JPG = "work.jpg";
    public static final String BACKGROUND_JPG = "background.jpg";
    /**
     * Used in onClick as 1024 * MAX_SIZE = 10240. Selections whose summed size exceeds that are
     * always zipped.
     */
    public static final int MAX_SIZE = 10;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedProjectPath = savedInstanceState.getString(KEY_PROJECT_PATH);
            projectType = savedInstanceState.getString(KEY_PROJECT_TYPE);
        }

        // Shown as a full dialog using the app theme.
        setShowsDialog(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PROJECT_PATH, savedProjectPath);
        outState.putString(KEY_PROJECT_TYPE, projectType);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Blocked so that the project path and type are always set before display. Callers use
        // showDialog.
        throw new UnsupportedOperationException("Use showDialog method instead");
    }


    public void showDialog(FragmentManager manager,
                           String tag,
                           @NonNull String savedProjectPath,
                           @NonNull String projectType) {

        // Runs before the fields are set, so a null or non-directory path throws before anything
        // is shown. On a first show formatTextViews is still null, so this only validates and
        // sums.
        updateFileSizes(savedProjectPath);

        this.savedProjectPath = savedProjectPath;
        this.projectType = projectType;

        super.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View viewShare = inflater.inflate(R.layout.dialog_share, null, false);

        return viewShare;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeShareOptionWidgets(view);

        // sizes can only be shown once the widgets exist
        if (savedProjectPath != null) {
            updateFileSizes(savedProjectPath);
        }
    }

    /**
     * Initialize Share Options(checkboxes, textViews, etc) and other widget with appropriate listeners
     *
     * @param view inflated view for Share Dialog
     */
    private void initializeShareOptionWidgets(View view) {
        // Same slot order as fileSize in updateFileSizes. Slot 5 here is csv, not check-all.
        formatCheckBox = new CheckBox[6];
        formatCheckBox[0] = (CheckBox) view.findViewById(R.id.cbAudio);
        formatCheckBox[1] = (CheckBox) view.findViewById(R.id.cbVideo);
        formatCheckBox[2] = (CheckBox) view.findViewById(R.id.cbImages);
        formatCheckBox[3] = (CheckBox) view.findViewById(R.id.cbImage);
        formatCheckBox[4] = (CheckBox) view.findViewById(R.id.cbXml);
        formatCheckBox[5] = (CheckBox) view.findViewById(R.id.cbCsv);

        formatTextViews = new TextView[6];
        formatTextViews[0] = (TextView) view.findViewById(R.id.tvAudio);
        formatTextViews[1] = (TextView) view.findViewById(R.id.tvVideo);
        formatTextViews[2] = (TextView) view.findViewById(R.id.tvImages);
        formatTextViews[3] = (TextView) view.findViewById(R.id.tvImage);
        formatTextViews[4] = (TextView) view.findViewById(R.id.tvXml);
        formatTextViews[5] = (TextView) view.findViewById(R.id.tvCsv);

        radioGroup = (RadioGroup) view.findViewById(R.id.rg1);
        rbYes = (RadioButton) view.findViewById(R.id.rbYes);
        rbNo = (RadioButton) view.findViewById(R.id.rbNo);

        // Zipping defaults to yes.
        rbYes.setChecked(true);

        view.findViewById(R.id.btnShare).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
    }


    /**
     * Update sizes of all the Supported formats against the save Image
     */
    private void updateFileSizes(@NonNull String projectPath) {
        // check for null path
        if (projectPath == null)
            throw new NullPointerException("Project path cannot be null");

        // check to ensure it is a directory
        if (!new File(projectPath).isDirectory())
            throw new FileUtils.InvalidProjectFileException("Project path must be a directory");

        // Slots: 0 audio (3gp and mp3 together), 1 mp4, 2 other jpg, 3 Background.jpg or Work.jpg,
        // 4 xml, 5 csv.
        float[] fileSize = new float[6];

        File[] fileList = FileUtils.getListOfFilesinCurrentFolder(new File(projectPath));
        /*
          Iterating the Files list to categorize file type
         */
        if (fileList != null) {
            if (fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String strFilePath = fileList[i].toString();
                    // A name with no dot yields the whole path, matches no case and is not
                    // counted. Extension matching is case-sensitive.
                    String strFileExtn = strFilePath.substring(strFilePath.lastIndexOf(".") + 1);
                    int fileExtn = -1;
                    //file extension number for categorizing
                    //0 for 3gp audio  3 for jpg
                    //1 for mp3 audio  4 for .xml
                    //2 for mp4 video  5 for .csv
                    //.jpg Can be a background, work, or image
                    switch (strFileExtn) {
                        case TGP:
                            fileExtn = 0;
                            break;
                        case MP_3:
                            fileExtn = 1;
                            break;
                        case MP_4:
                            fileExtn = 2;
                            break;
                        case JPG:
                            fileExtn = 3;
                            break;
                        case XML:
                            fileExtn = 4;
                            break;
                        case CSV:
                            fileExtn = 5;
                            break;
                    }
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
                            String imageName = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
                            // Ignores case here, as the checks in CustomFileFilter do.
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

        // widgets are not created yet
        if (formatTextViews == null)
            return;

        // Update the field values in dialog
        for (int i = 0; i < formatTextViews.length; i++) {
            // Locale.ENGLISH keeps a dot as the decimal separator on any device locale. For
            // example, 1536.456 rounds to 1536.46; above 1024 it becomes 1.50 MB.
            double recSize = Math.round(fileSize[i] * 100.0) / 100.0;
            formatTextViews[i].setText(String.format(Locale.ENGLISH, "%.2f", recSize));
            if (recSize < 1) {
                formatTextViews[i].setText(String.format(Locale.ENGLISH, "%.2f KB", recSize));
            } else if (recSize >= 1 && recSize <= 1024) {
                formatTextViews[i].setText(String.format(Locale.ENGLISH, "%.2f KB", recSize));
            } else {
                recSize = Math.round(recSize / 1024 * 100.0) / 100.0;
                formatTextViews[i].setText(String.format(Locale.ENGLISH, "%.2f MB", recSize));
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                ArrayList<String> selectedFilesTypes = new ArrayList<>();

                // The all-types branch runs only if the last slot holds the cbAll view. Otherwise
                // each checked box adds its own types.
                CheckBox allCheckBox = formatCheckBox[formatCheckBox.length - 1]; // last checkbox of the options
                if ((allCheckBox.getId() == R.id.cbAll) && allCheckBox.isChecked()) {
                    addSelectedFileTypes(selectedFilesTypes, allCheckBox);
                } else {
                    for (int i = 0; i < formatCheckBox.length; i++) {
                        if (formatCheckBox[i].isChecked()) {
                            addSelectedFileTypes(selectedFilesTypes, formatCheckBox[i]);
                        }
                    }
                }

                // File.list returns bare names relative to savedProjectPath, not full paths.
                String[] selectedFiles = getFileList(selectedFilesTypes, savedProjectPath);

                // Zipping is forced above 10240 even when the user chose no. "No" only applies to
                // smaller selections.
                if (radioGroup.getCheckedRadioButtonId() == R.id.rbYes ||
                        getSizeOfSelectedFiles(selectedFiles) > 1024 * MAX_SIZE) {
                    processSharingWithZip(selectedFiles, projectType, savedProjectPath);
                } else {
                    processSharingWithoutZip(selectedFiles, projectType, savedProjectPath);
                }
                break;

            case R.id.btnCancel:
                dismiss();
                break;
        }
    }


    /**
     * Method{@link ShareProjectBaseFragment#addSelectedFileTypes(ArrayList, CheckBox)} adds respective filetypes in the
     * list against the selected option in checkbox array
     *
     * @param selectedList List contains the various file types
     * @param checkBox     Checkbox selected by the user
     */
    private void addSelectedFileTypes(ArrayList<String> selectedList, CheckBox checkBox) {
        // Only the all-types choice adds json. Single boxes never do.
        switch (checkBox.getId()) {
            case R.id.cbAll:
                selectedList.add(MP_3);
                selectedList.add(XML);
                selectedList.add(TGP);
                selectedList.add(WORK_JPG);
                selectedList.add(CSV);
                selectedList.add(JPG);  //Added all type of (.jpg) images ( images, work, background)
                selectedList.add(MP_4);
                selectedList.add(JSON);
                break;
            case R.id.cbAudio:
                selectedList.add(MP_3);
                selectedList.add(TGP);
                break;
            case R.id.cbVideo:
                selectedList.add(MP_4);
                break;
            case R.id.cbImages:
                selectedList.add(JPG);
                break;
            case R.id.cbImage:
                selectedList.add(WORK_JPG);
                break;
            case R.id.cbXml:
                selectedList.add(XML);
                break;
            case R.id.cbCsv:
                selectedList.add(CSV);
                break;
        }
    }

    /**
     * Method returns File Names for the respective file types
     *
     * @param selectedFiles selected file types
     * @param projectPath   directory of the project
     * @return names of the matching files in the project directory
     */
    private String[] getFileList(ArrayList<String> selectedFiles, String projectPath) {
        String[] fileNames = new File(projectPath).list(new CustomFileFilter(selectedFiles));

        return fileNames;
    }


    /**
     * Method returns size of all files
     *
     * @param fileNames files to measure
     * @return summed size of the files
     */
    private float getSizeOfSelectedFiles(String[] fileNames) {
        // Float sum of the sizes reported by FileUtils for each name.
        float size = 0.0f;

        for (String fileName : fileNames)
            size += FileUtils.fileSizeInKB(new File(savedProjectPath, fileName).getPath());

        return size;
    }


    /**
     * Custom implementation of {@link FilenameFilter} to differentiate between different types of files.
     */
    private class CustomFileFilter implements FilenameFilter {
        /**
         * Holds the caller's list by reference.
         */
        ArrayList<String> types;

        CustomFileFilter(ArrayList<String> types) {
            this.types = types;
        }

        @Override
        public boolean accept(File dir, String filename) {

            // Names ending in work.jpg or background.jpg, in any case, pass only when WORK_JPG
            // is among the types.
            String lowerName = filename.toLowerCase(Locale.ENGLISH);
            if (lowerName.endsWith(WORK_JPG) || lowerName.endsWith(BACKGROUND_JPG)) {
                return types.contains(WORK_JPG);
            } else {
                // An mp3, 3gp, mp4, xml, csv or json name passes only if its type was selected.
                switch (filename.substring(filename.lastIndexOf(".") + 1)) {
                    case MP_3:
                    case TGP:
                    case MP_4:
                    case XML:
                    case CSV:
                    case JSON:
                        return types.contains(filename.substring(filename.lastIndexOf(".") + 1));
                    // A jpg reaching here is an ordinary image and passes only if jpg images
                    // were selected.
                    case JPG:
                        if (!types.contains(JPG)) {
                            break;
                        } else {
                            if (!filename.endsWith(WORK_JPG) && !filename.endsWith(BACKGROUND_JPG)) {
                                return true;
                            } else {
                                break;
                            }
                        }
                    default:
                        return false;
                }
            }
            return false;
        }
    }

    /**
     * Abstract method to be implemented by concrete classes to handle sharing zipped files.
     * @see #processSharingWithoutZip(String[], String, String)
     * for handling sharing non-zipped files
     */
    public abstract void processSharingWithZip(String[] selectedFiles,
                                               @NonNull String projectType,
                                               @NonNull String savedProjectPath);


    /**
     * Abstract method to be implemented by concrete classes to handle sharing non-zipped files.
     * @see #processSharingWithZip(String[], String, String)
     * for handling sharing zipped files
     */
    public abstract void processSharingWithoutZip(String[] selectedFiles,
                                                  @NonNull String projectType,
                                                  @NonNull String savedProjectPath);

}
