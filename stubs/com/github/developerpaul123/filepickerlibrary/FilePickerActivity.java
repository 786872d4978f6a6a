// Stand-in for filepickerlibrary (com.github.developerpaul123.filepickerlibrary.FilePickerActivity)
// serving the request its caller makes, Request.DIRECTORY: it lists folders from external storage
// down; a folder opens it, ".." or Back goes up, and the top button (coloured with the extra
// "intentExtraFabColorId") ends the screen with RESULT_OK and the open folder's path under the
// extra "fileExtraPath".
package com.github.developerpaul123.filepickerlibrary;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends ListActivity {

    private static final String EXTRA_FAB_COLOR_ID = "intentExtraFabColorId";
    private static final String FILE_EXTRA_PATH = "fileExtraPath";
    private static final String UP = "..";

    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private final List<File> shown = new ArrayList<>();
    private Button selectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectButton = new Button(this);
        int colorId = getIntent().getIntExtra(EXTRA_FAB_COLOR_ID, 0);
        if (colorId != 0) {
            selectButton.setBackgroundColor(getColor(colorId));
        }
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putExtra(FILE_EXTRA_PATH, current.getAbsolutePath()));
                finish();
            }
        });
        getListView().addHeaderView(selectButton, null, false);
        show(root);
    }

    /** Lists a folder's folders by name, after ".." unless it is the top. */
    private void show(File folder) {
        current = folder;
        setTitle(folder.getAbsolutePath());
        selectButton.setText("Select " + folder.getName());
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
        for (File file : files) {
            if (file.isDirectory()) {
                shown.add(file);
                names.add(file.getName() + "/");
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Position 0 is the select button.
        show(shown.get(position - list.getHeaderViewsCount()));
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
