// Stand-in for MaterialFilePicker (com.nbsp.materialfilepicker.MaterialFilePicker): the builder
// that starts the file picker (MaterialFilePickerActivity) for a result. The picked file's path
// comes back under the extra "result_file_path".
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.regex.Pattern;

public class MaterialFilePicker {

    private Activity activity;
    private Fragment supportFragment;
    private int requestCode;
    private Pattern filter;
    private boolean filterDirectories = true;
    private boolean hiddenFiles;

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** The result goes to this fragment's onActivityResult. */
    public MaterialFilePicker withSupportFragment(Fragment fragment) {
        this.supportFragment = fragment;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Only files whose names match are listed. */
    public MaterialFilePicker withFilter(Pattern pattern) {
        this.filter = pattern;
        return this;
    }

    /** Whether folders must match the filter too. */
    public MaterialFilePicker withFilterDirectories(boolean directoriesFilter) {
        this.filterDirectories = directoriesFilter;
        return this;
    }

    /** Whether files and folders whose names start with '.' are listed. */
    public MaterialFilePicker withHiddenFiles(boolean show) {
        this.hiddenFiles = show;
        return this;
    }

    public void start() {
        Activity from = supportFragment != null ? supportFragment.getActivity() : activity;
        Intent intent = new Intent(from, MaterialFilePickerActivity.class);
        intent.putExtra(MaterialFilePickerActivity.EXTRA_FILTER, filter);
        intent.putExtra(MaterialFilePickerActivity.EXTRA_FILTER_DIRECTORIES, filterDirectories);
        intent.putExtra(MaterialFilePickerActivity.EXTRA_HIDDEN_FILES, hiddenFiles);
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
