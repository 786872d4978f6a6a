// Stand-in for MaterialFilePicker's picker screen: lists the folders and the files that pass the
// filter, from external storage down. A folder opens it, ".." or Back goes up; a file ends the
// screen with RESULT_OK and its path under the extra "result_file_path".
package com.nbsp.materialfilepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class MaterialFilePickerActivity extends ListActivity {

    static final String EXTRA_FILTER = "filter";
    static final String EXTRA_FILTER_DIRECTORIES = "filter_directories";
    static final String EXTRA_HIDDEN_FILES = "hidden_files";
    static final String RESULT_FILE_PATH = "result_file_path";

    private static final String UP = "..";

    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private final List<File> shown = new ArrayList<>();
    private Pattern filter;
    private boolean filterDirectories;
    private boolean hiddenFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = (Pattern) getIntent().getSerializableExtra(EXTRA_FILTER);
        filterDirectories = getIntent().getBooleanExtra(EXTRA_FILTER_DIRECTORIES, true);
        hiddenFiles = getIntent().getBooleanExtra(EXTRA_HIDDEN_FILES, false);
        show(root);
    }

    /** Lists a folder: ".." unless it is the top, then its folders, then its files, each by name. */
    private void show(File folder) {
        current = folder;
        setTitle(folder.getAbsolutePath());
        shown.clear();
        List<String> names = new ArrayList<>();
        if (!folder.equals(root)) {
            shown.add(folder.getParentFile());
            names.add(UP);
        }
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        for (boolean directories : new boolean[]{true, false}) {
            for (File file : files) {
                if (file.isDirectory() == directories && isListed(file)) {
                    shown.add(file);
                    names.add(directories ? file.getName() + "/" : file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private boolean isListed(File file) {
        if (!hiddenFiles && file.getName().startsWith(".")) {
            return false;
        }
        if (file.isDirectory() && !filterDirectories) {
            return true;
        }
        return filter == null || filter.matcher(file.getName()).matches();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        File file = shown.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (current.equals(root)) {
            super.onBackPressed();
        } else {
            show(current.getParentFile());
        }
    }
}
