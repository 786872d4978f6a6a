/*
 * Browses project folders under the My Works storage path: loadMyWorksList reads the current
 * directory, keeps valid entries, sorts them, turns each into a SavedWorkItem and hands the list
 * to a RecyclerView adapter. currentDirectory is the shared state; the back button, the toolbar
 * navigation and refreshContentUsingCurrentMyWorkFolder change or reload it, and the new-project
 * dialog calls back into onDialogClicked to create a prefixed folder in it.
 * moveCurrentWorkItemToFolder copies one project's visible files into another folder and deletes
 * the source only after the copy counts as complete. onCreateView must run before any load,
 * because loading touches the toolbar and rootView it sets.
 */
package com.selvatec.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.activities.MainActivity;
import com.selvatec.activities.helper.ActivityHelper;
import com.selvatec.adapters.MyWorksRecyclerViewAdapter;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.SortFileName;
import com.selvatec.callbackinterfaces.IDialogClickedListener;
import com.selvatec.constants.Constants;
import com.selvatec.customdialog.CustomDialog;
import com.selvatec.pojo.SavedWorkItem;
import com.selvatec.util.FileUtils;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public class MyWorksFragment extends Fragment implements View.OnClickListener, IDialogClickedListener {

    /**
     * Directory whose entries are listed; it starts at the My Works root, and new projects,
     * deletions and item positions are all resolved against it.
     */
    public String currentDirectory = Constants.MY_WORKS_STORAGE_PATH;
    private static String TAG = "MyWorksFragment";
    View rootView;
    private Toolbar toolbar;

    /**
     * Items of the directory last loaded, in sorted display order; moveCurrentWorkItemToFolder
     * indexes it by position, so it has to match what the adapter shows.
     */
    List<SavedWorkItem> myWorksFilesList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.myworks_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.item_add:
                showCreateNewProjectPopupWindow();
                break;
        }
        // Returns true for any item, so every selection is reported as handled here even though
        // only item_add has an action.
        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up folders changed while the fragment was hidden;
        // loadMyWorksList already sets an adapter, and the next line sets a fresh one again.
        loadMyWorksList(this.currentDirectory);
        setAdapterForMyWorksFilesList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the list so the grid is rebuilt for the new configuration.
        loadMyWorksList(this.currentDirectory);
    }

    /**
     * Rebuilds myWorksFilesList from path, then refreshes the adapter and the empty-state label. A
     * null or empty listing still yields an empty list, so the label appears instead of stale
     * items.
     */
    public void loadMyWorksList(String path) {
        // At the root there is no parent to go back to, so the toolbar's navigation icon is
        // removed.
        if (Constants.MY_WORKS_STORAGE_PATH.equals(path)) {
            toolbar.setNavigationIcon(null);
        }

        File[] myWorksFolder = FileUtils.getListOfFilesinCurrentFolder(new File(path));
        myWorksFilesList = new ArrayList<>();

        if (myWorksFolder != null && myWorksFolder.length > 0) {
            List<File> newList = new ArrayList<>();
            for (File workFolder : myWorksFolder) {
                if (FileUtils.isValidMyWorksFile(workFolder)) {
                    newList.add(workFolder);
                }
            }

            // Sorting before building items fixes the display order, which is also the index order
            // used by moveCurrentWorkItemToFolder.
            Collections.sort(newList, new SortFileName());

            for (int i = 0; i < newList.size(); i++) {
                File file = newList.get(i);
                SavedWorkItem workItem = new SavedWorkItem();
                workItem.setAbsolutePath(file.getAbsolutePath());
                workItem.setName(file.getName());
                workItem.setThumbnailPath(file.getAbsolutePath() + File.separator + "work.jpg");
                workItem.setResourcePath(file.getAbsolutePath() + File.separator + "background.jpg");
                workItem.setLayoutPath(file.getAbsolutePath() + File.separator + "resource_layout.json");
                // The project type is taken from which image files exist: background.jpg means
                // ImageView, else work.jpg means GraphView, and a folder with neither is Maps. The
                // three paths above are set on every item whether or not the files exist.
                if (new File(file.getAbsolutePath() + File.separator + "background.jpg").exists()) {
                    workItem.setTypeOfProject("ImageView");
                } else if ((new File(file.getAbsolutePath() + File.separator + "work.jpg").exists()) &&
                        !(new File(file.getAbsolutePath() + File.separator + "background.jpg").exists())) {
                    workItem.setTypeOfProject("GraphView");
                } else {
                    workItem.setTypeOfProject("Maps");
                }
                myWorksFilesList.add(workItem);
            }
        }
        setAdapterForMyWorksFilesList();
        checkAndUpdateNoSavedLayoutsStatus();
    }

    /**
     * The description text shows only when there are no items.
     */
    private void checkAndUpdateNoSavedLayoutsStatus() {
        TextView noImageDescription = (TextView) rootView.findViewById(R.id.myWorksNoImagesDescription);
        if (myWorksFilesList != null && myWorksFilesList.size() > 0) {
            noImageDescription.setVisibility(View.GONE);
        } else {
            noImageDescription.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapterForMyWorksFilesList() {
        getNumberOfColumnsBasedOnOrientation();
        RecyclerView myWorksRecyclerView = (RecyclerView) rootView.findViewById(R.id.myWorksFilesGridView);
        // The host activity must be a MainActivity or this cast fails; a new adapter object is
        // made on each call.
        myWorksRecyclerView.setAdapter(new MyWorksRecyclerViewAdapter(myWorksFilesList, (MainActivity) getActivity(), this));
    }

    /**
     * 4 columns unless the configuration is landscape, which gives 5; a square or undefined
     * orientation counts as not landscape.
     */
    private int getNumberOfColumnsBasedOnOrientation() {
        int orientation = getActivity().getResources().getConfiguration().orientation;

        int numberOfColumns = 4;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            numberOfColumns = 5;
        }
        return numberOfColumns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.d(TAG, "onCreateView");
        rootView = inflater.inflate(
                R.layout.fragment_myworks, container, false);
        ImageView navigateBackButton = (ImageView) rootView.findViewById(R.id.navigateBackButton);
        ImageView addButton = (ImageView) rootView.findViewById(R.id.addButton);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Installing the toolbar as the support action bar requires the host to be an
        // AppCompatActivity.
        toolbar.setTitle("My Works");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        navigateBackButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the export activity
        if (requestCode == 2) {
            ActivityHelper.handleExportActivityResult(getActivity(), resultCode);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.addButton:
                showCreateNewProjectPopupWindow();
                break;
            case R.id.navigateBackButton: {
                // Goes up one level: currentDirectory becomes its parent, e.g. root/sub becomes
                // root. Reaching the My Works root hides the back button and resets the label; any
                // other parent keeps the button and shows its name.
                File myWorkCurrentfileItem = new File(getCurrentDirectory());
                File parentMyWorkFileItem = myWorkCurrentfileItem.getParentFile();
                setCurrentDirectory(parentMyWorkFileItem.getAbsolutePath());
                if (Constants.MY_WORKS_STORAGE_PATH.equals(getCurrentDirectory())) {
                    hideActionBar(parentMyWorkFileItem.getName());
                } else {
                    showActionBar(parentMyWorkFileItem.getName());
                }
                loadMyWorksList(getCurrentDirectory());
            }
        }
    }

    /**
     * The dialog receives the current directory under the key currentDirectory and reports the
     * entered name back through onDialogClicked, since this fragment is set as its callback.
     */
    private void showCreateNewProjectPopupWindow() {
        CustomDialog customDialog = new CustomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("currentDirectory", getCurrentDirectory());
        customDialog.setArguments(bundle);
        customDialog.setMCallBack(this);
        customDialog.show(getFragmentManager(), "My Custom Dialog");
    }

    protected void createNewMyWorksProject(String folderName) {
        // Project folders carry Constants.FOLDER_PREFIX before the entered name, and mkdirs also
        // creates missing parents. The message depends only on the folder existing afterwards, so
        // a name that already exists also reports success.
        File newMyWorkFolder = new File(getCurrentDirectory() + File.separator + Constants.FOLDER_PREFIX + folderName);
        newMyWorkFolder.mkdirs();
        if (newMyWorkFolder.exists()) {
            AppUtils.alertMessage(getActivity(), "Successfully created new Project at " + newMyWorkFolder.getAbsolutePath(), 2000);
        }
        loadMyWorksList(getCurrentDirectory());

    }


    @Override
    public void onDialogClicked(String folderName) {
        createNewMyWorksProject(folderName);
    }

    /**
     * Called once currentDirectory already points into a project folder: reloads it, shows the
     * back button and name, and wires the toolbar's arrow to jump straight back to the root rather
     * than one level up.
     */
    public void refreshContentUsingCurrentMyWorkFolder(String fileItemName) {
        loadMyWorksList(getCurrentDirectory());
        showActionBar(fileItemName);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyWorksFragment.this.setCurrentDirectory(Constants.MY_WORKS_STORAGE_PATH);
                loadMyWorksList(MyWorksFragment.this.getCurrentDirectory());
            }
        });
    }

    private String getAbsolutePathFromFolderName(String folderName) {
        return getCurrentDirectory() + File.separator + folderName;
    }


    /**
     * The label is reset to the my_works string resource; fileItemName does not change the text.
     */
    public void hideActionBar(String fileItemName) {
        ImageView navigateBackButton = (ImageView) rootView.findViewById(R.id.navigateBackButton);
        navigateBackButton.setVisibility(View.INVISIBLE);
        TextView label = (TextView) rootView.findViewById(R.id.myWorksFolderLabel);
        label.setText(getResources().getString(R.string.my_works));
    }

    public void showActionBar(String fileItemName) {
        ImageView navigateBackButton = (ImageView) rootView.findViewById(R.id.navigateBackButton);
        navigateBackButton.setVisibility(View.VISIBLE);
        updateActionBarLabel(fileItemName);
    }

    /**
     * The name is prefixed with MyWorks/ before removeMyWorksBasePath, and every occurrence of
     * FOLDER_PREFIX is then stripped, so the label shows names without the prefix.
     */
    private void updateActionBarLabel(String fileItemName) {
        TextView label = (TextView) rootView.findViewById(R.id.myWorksFolderLabel);
        getCurrentDirectory();
        label.setText(FileUtils.removeMyWorksBasePath("MyWorks/" + fileItemName).replace(
                Constants.FOLDER_PREFIX, ""));
    }

    /**
     * selectedFileItemId is a position in myWorksFilesList, and folderName is made absolute by
     * FileUtils.appendMyWorksBasePath. A source whose parent is already the target reports success
     * with no change; a missing target reports failure; otherwise the same-named destination entry
     * is deleted, recreated, filled with the source's visible files and compared. An IOException
     * from opening or copying a file leaves the method.
     */
    public void moveCurrentWorkItemToFolder(int selectedFileItemId, String folderName)
            throws IOException {
        SavedWorkItem sourceFileInfo = myWorksFilesList.get(selectedFileItemId);
        String path = sourceFileInfo.getAbsolutePath();
        File sourceFileItemFile = new File(path);
        String newDirectory = FileUtils.appendMyWorksBasePath(folderName);
        File newMyWorksSpace = new File(newDirectory);
        // The source's parent is the path up to its last slash; compared ignoring case, a project
        // already in the target needs no move.
        if (path.substring(0, path.lastIndexOf("/")).equalsIgnoreCase(newDirectory)) {
            showSuccessfullyMovedToastMessage();
        } else if (!newMyWorksSpace.exists()) {
            showUnableToMoveTaostMessage();
        } else {
            File newDirectoryFile = new File(newDirectory + File.separator + sourceFileInfo.getName());
            // Any earlier copy at the destination is deleted first; if it still exists afterwards
            // the move is abandoned.
            FileUtils.deleteFileOrDirectory(newDirectoryFile);
            if (!newDirectoryFile.exists()) {
                newDirectoryFile.mkdir();
                // Only a directory source is copied; for any other source failure is reported.
                if (sourceFileItemFile.isDirectory()) {
                    // Copy all visible files into the destination directory
                    File[] fileList = sourceFileItemFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            // Skips dot-named and hidden entries and nested project folders, which
                            // start with FOLDER_PREFIX.
                            if (pathname.getName().startsWith(".") || pathname.isHidden() || pathname.getName().startsWith(Constants.FOLDER_PREFIX)) {
                                return false;
                            }
                            return true;
                        }
                    });
                    if (fileList != null && fileList.length > 0){
                        // Copies are flat: each accepted entry is streamed into a file of the same
                        // name in the destination, 1024 bytes at a time. The nested finally blocks
                        // close the output and then the input even when a read or write throws.
                        for (File file : fileList) {
                            String[] temp = file.getAbsolutePath().split(File.separator);
                            String fileName = temp[temp.length - 1];
                            InputStream in = new FileInputStream(file.getAbsolutePath());
                            try {
                                OutputStream out = new FileOutputStream(newDirectoryFile.getAbsolutePath() + File.separator + fileName);
                                try {
                                    // Transfer bytes from in to out
                                    byte[] buf = new byte[1024];
                                    int len;
                                    while ((len = in.read(buf)) > 0) {
                                        out.write(buf, 0, len);
                                    }
                                } finally {
                                    out.close();
                                }
                            } finally {
                                in.close();
                            }
                        }
                    }

                    // The destination is listed with the same filter so that both counts measure
                    // the same kind of entries.
                    File copiedFileList[] = newDirectoryFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname.getName().startsWith(".") || pathname.isHidden() || pathname.getName().startsWith(Constants.FOLDER_PREFIX)) {
                                return false;
                            }
                            return true;
                        }
                    });

                    // Success is judged only by equal counts of visible entries on both sides. The
                    // source is deleted only in that case, and only when the filter skipped nothing.
                    File[] allSourceFiles = sourceFileItemFile.listFiles();
                    // Example: a source holding a.jpg, b.json and .nomedia gives fileList 2 and
                    // allSourceFiles 3; if both copies land, copiedFileList is 2 and this check
                    // passes, but 3 != 2 then keeps the source and reports failure.
                    if (fileList.length != copiedFileList.length) {
                        showUnableToMoveTaostMessage();
                    } else if (allSourceFiles == null || allSourceFiles.length != fileList.length) {
                        // Entries that were not copied would be lost, so the source is kept.
                        showUnableToMoveTaostMessage();
                    } else {
                        showSuccessfullyMovedToastMessage();
                        // Deletion resolves the name against currentDirectory, which matches the
                        // source because myWorksFilesList was loaded from it; the delete also
                        // reloads the list.
                        deleteCurrentMyWorkFileItem(sourceFileInfo.getName());
                    }

                } else {
                    showUnableToMoveTaostMessage();
                }
            } else {
                showUnableToMoveTaostMessage();
            }
        }

    }

    private void showSuccessfullyMovedToastMessage() {
        AppUtils.alertMessage(getActivity(), "Successfully Moved", 2000);
    }

    private void showUnableToMoveTaostMessage() {
        AppUtils.alertMessage(getActivity(), "Unable to move.. something wrong", 2000);
    }

    /**
     * Deletes folderName under currentDirectory together with its contents and reloads the list,
     * so positions in myWorksFilesList change afterwards.
     */
    public void deleteCurrentMyWorkFileItem(String folderName) {
        String absolutePath = getAbsolutePathFromFolderName(folderName);
        File folderFile = new File(absolutePath);
        FileUtils.deleteFileOrDirectory(folderFile);
        loadMyWorksList(currentDirectory);
    }

    public String getCurrentDirectory() {
        return currentDirectory;
    }

    public void setCurrentDirectory(String currentDirectory) {
        this.currentDirectory = currentDirectory;
    }

}
