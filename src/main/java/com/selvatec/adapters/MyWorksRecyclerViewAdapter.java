/*
 * Backs the My Works grid, where each SavedWorkItem becomes a tile that is either a folder (its
 * name starts with Constants.FOLDER_PREFIX) or a saved work with a thumbnail. Tapping a folder
 * tile makes MyWorksFragment change directory and reload. Tapping a work opens it in one of three
 * activities. Each tile's popup menu sends open, move, delete and export to handlers picked by
 * that same prefix test, and the fragment carries out moves and deletes after a confirmation
 * dialog. Sharing goes through ShareOptionsDialog and then either a zip task or
 * shareWithoutZipping, with the project path kept in saveImageFilePath between those steps. Two
 * static helpers write one CgPoint element per palette icon or audio/video object into an
 * XmlSerializer.
 */
package com.selvatec.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selvatec.R;
import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.activities.MainActivity;
import com.selvatec.activities.MapsActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.asynctasks.FileZipAsyncTask;
import com.selvatec.constants.Constants;
import com.selvatec.fragments.MyWorksFragment;
import com.selvatec.fragments.ShareOptionsDialog;
import com.selvatec.listener.ShareOptionsListener;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.SavedWorkItem;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Every handler below looks items up by adapter position in myWorksFilesList, so the list must
 * stay in step with what the RecyclerView shows.
 */
public class MyWorksRecyclerViewAdapter extends RecyclerView.Adapter<MyWorksRecyclerViewAdapter.ViewHolder> {
    MainActivity activity;
    /**
     * Stored by reference from the constructor, not copied, so changes made through the caller's
     * list appear here once the adapter is notified.
     */
    List<SavedWorkItem> myWorksFilesList;
    /**
     * Path of the project last chosen for sharing. It is set by startActivityForSharingImage and
     * read later by the share callback and shareWithoutZipping.
     */
    private String saveImageFilePath;
    private Dialog shareOptionsDialog;
    MyWorksFragment myWorksFragment;
    /**
     * One progress dialog, built in the constructor and reused for every zip-and-share run.
     */
    private final ProgressDialog progressDialog;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; parent is
        // passed only so the layout params from the XML apply.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.myworks_files_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding is handed to the holder, which also rewires the tile's click listeners each
        // time.
        holder.bindView(myWorksFilesList.get(position));
    }

    @Override
    public int getItemCount() {
        return myWorksFilesList.size();
    }

    public MyWorksRecyclerViewAdapter(List<SavedWorkItem> myWorksFilesList, MainActivity activity, MyWorksFragment myWorksFragment) {
        this.myWorksFilesList = myWorksFilesList;
        this.activity = activity;
        this.myWorksFragment = myWorksFragment;
        // Built once with the app theme, as an indeterminate spinner that is not cancelable, so
        // back or an outside touch can't dismiss it while FileZipAsyncTask holds it.
        progressDialog = new ProgressDialog(
                activity, R.style.MyTheme
        );
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(android.R.style.Widget_Holo_Light_ProgressBar_Large_Inverse);
    }

    /**
     * Caches the thumbnail, caption and menu-anchor views of one tile, so binding only swaps data
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        View menuView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.myWorksImageView);
            textView = itemView.findViewById(R.id.myWorksImageDescription);
            menuView = itemView.findViewById(R.id.myWorksImageMenuView);
        }

        /**
         * Listeners are reattached on every bind because holders are recycled between folder and
         * work items. Click handlers read getLayoutPosition() when the click happens rather than
         * capturing the bind position, so they act on whatever item the tile shows at that moment.
         */
        public void bindView(SavedWorkItem savedWorkItem) {
            final String name = savedWorkItem.getName();
            final int menuResId;
            // Folder entries are recognised only by this name prefix, and the popup handler
            // repeats the same test to choose between folder and file menu logic.
            if (name.startsWith(Constants.FOLDER_PREFIX)) {
                // String.replace removes every occurrence of the prefix in the name, not just the
                // leading one.
                String displayName = name.replace(Constants.FOLDER_PREFIX, "");
                textView.setText(displayName);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.folder);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment's current directory is updated first, then its refresh is
                        // called with the item's full, still-prefixed name.
                        myWorksFragment.setCurrentDirectory(myWorksFilesList.get(getLayoutPosition()).getAbsolutePath());
                        myWorksFragment.refreshContentUsingCurrentMyWorkFolder(name);
                    }
                });
                menuResId = R.menu.menu_list_folder;
            } else {
                textView.setText(savedWorkItem.getName());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The thumbnail loads first. For a Maps project, the second Glide request into the
                // same ImageView replaces it with the bundled map preview.
                Glide.with(activity).load(savedWorkItem.getThumbnailPath())
                        .into(imageView);
                // The project type is compared case-sensitively with "Maps".
                if (savedWorkItem.getTypeOfProject().equals("Maps")) {
                    Glide.with(activity).load(R.drawable.ic_map_preview).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForShowingFullImage(getLayoutPosition());
                    }
                });
                menuResId = R.menu.menu_list_file;
            }

            // menuResId is final so the anonymous listener can capture whichever menu, folder or
            // file, was chosen above.
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PopupMenu popup = new PopupMenu(activity, v);
                    MenuInflater menuInflater = popup.getMenuInflater();
                    menuInflater.inflate(menuResId, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (name.startsWith(Constants.FOLDER_PREFIX))
                                handleMenuPopupEventsForFolder(menuItem, getLayoutPosition());
                            else
                                handleMenuPopupEventsForFile(menuItem, getLayoutPosition());
                            // Returning true marks every click as handled, including ids that
                            // neither handler recognises.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    /**
     * This opens a saved work. If background.jpg exists in its folder, ImageBackgroundActivity is
     * used; a Maps work opens in MapsActivity; otherwise GraphViewActivity. Nothing happens when the path is null, and a toast is
     * shown when no project folder is configured.
     */
    public void startActivityForShowingFullImage(int position) {
        if (PrefUtils.isProjectFolderConfigured(activity)) {
            String currentMyWorkFolderPath = myWorksFilesList.get(position).getAbsolutePath();
            if (currentMyWorkFolderPath != null) {
                String backgroundStorageUri = currentMyWorkFolderPath + "/background.jpg";
                File currentMyWorksProjectFolder = new File(currentMyWorkFolderPath);
                File[] filesList = FileUtils.getListOfFilesinCurrentFolder(currentMyWorksProjectFolder);
                Intent intent = null;
                // The presence of background.jpg takes priority over the project type, so a Maps
                // project with a background image still opens in ImageBackgroundActivity.
                if (new File(backgroundStorageUri).exists()) {
                    intent = new Intent(activity, ImageBackgroundActivity.class);
                    // Preferences are loaded from the project's resource_layout.json before the
                    // activity is started.
                    AppUtils.updateSharedPrefFromJson(activity, currentMyWorkFolderPath + "/" + "resource_layout.json");
                    intent.putExtra("INTENT_CURRENT_SAVED_WORK_FOLDER_URI", currentMyWorkFolderPath);
                } else if (myWorksFilesList.get(position).getTypeOfProject().equals("Maps")) {
                    intent = new Intent(activity, MapsActivity.class);
                    intent.putExtra("INTENT_CURRENT_SAVED_WORK_FOLDER_URI", currentMyWorkFolderPath);
                } else {
                    intent = new Intent(activity, GraphViewActivity.class);
                    // GraphViewActivity receives the folder path under a different extra key from
                    // the other two activities.
                    intent.putExtra("INTENT_MY_WORKS_GRID_DRAWING", currentMyWorkFolderPath);
                }
                activity.startActivity(intent);
            }
        } else {
            activity.showConfigureProjectFolderToast();
        }
    }

    /**
     * Opens the share picker for one project. The path is written to saveImageFilePath before the
     * dialog shows, and both the zip task and shareWithoutZipping read that field when the user
     * confirms, so a later share on another item overwrites it.
     */
    private void startActivityForSharingImage(final int position) {
        final ShareOptionsDialog shareOptionsDialog = new ShareOptionsDialog();
        Bundle bundle = new Bundle();
        saveImageFilePath = myWorksFilesList.get(position).getAbsolutePath();
        bundle.putString("projectPath", saveImageFilePath);
        shareOptionsDialog.setArguments(bundle);
        shareOptionsDialog.setShareOptionsListener(new ShareOptionsListener() {
            @Override
            public void selectedItems(ArrayList<String> dialogCallbacklistItems, boolean hasZippedOptions) {
                // An empty selection only shows a toast and leaves the picker open; any non-empty
                // selection dismisses the picker first.
                if (dialogCallbacklistItems.size() > 0) {
                    if (shareOptionsDialog != null) {
                        shareOptionsDialog.dismiss();
                    }
                    if (hasZippedOptions) {
                        // Zipped shares run in FileZipAsyncTask with the shared progress dialog;
                        // plain shares go straight to shareWithoutZipping.
                        new FileZipAsyncTask(activity, saveImageFilePath, progressDialog, dialogCallbacklistItems).execute();
                    } else {
                        shareWithoutZipping(dialogCallbacklistItems);
                    }
                } else {
                    Toast.makeText(activity, "Please select atleast one option", Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareOptionsDialog.show(activity.getSupportFragmentManager(), "shareDialog");
    }

    /**
     * Collects the files in the saveImageFilePath folder that match the chosen options and passes
     * them to MainActivity. It depends on startActivityForSharingImage having set
     * saveImageFilePath first.
     */
    public void shareWithoutZipping(ArrayList<String> dialogCallbacklistItems) {
        File mywork = new File(saveImageFilePath);
        List<String> filesToShare = new ArrayList<String>();

        File[] listOfFilesinCurrentFolder = FileUtils.getListOfFilesinCurrentFolder(mywork);
        if (listOfFilesinCurrentFolder != null && listOfFilesinCurrentFolder.length > 0) {
            // Each file is added at most once, because the inner loop breaks on its first matching
            // option.
            for (int j = 0; j < listOfFilesinCurrentFolder.length; j++) {
                String currentFile = listOfFilesinCurrentFolder[j].toString();
                for (int i = 0; i < dialogCallbacklistItems.size(); i++) {
                    // The extension is everything after the last dot, so "/p/Survey/work.jpg"
                    // gives "jpg". A name with no dot yields the whole path, since lastIndexOf
                    // returns -1 and -1 + 1 is 0.
                    String extenstion = currentFile.substring(currentFile.lastIndexOf(".") + 1);
                    if (extenstion.equals(dialogCallbacklistItems.get(i))) {
                        filesToShare.add(listOfFilesinCurrentFolder[j].toString());
                        break;
                    } else if (dialogCallbacklistItems.get(i).equals("work.jpg") && currentFile.endsWith("work.jpg")) {
                        filesToShare.add(listOfFilesinCurrentFolder[j].toString());
                        break;
                    } else if (dialogCallbacklistItems.get(i).equals("background.jpg") && currentFile.endsWith("background.jpg")) {
                        filesToShare.add(listOfFilesinCurrentFolder[j].toString());
                        break;
                    }
                }
            }
        }

        // When nothing matched, or the folder listing was null or empty, a two-second message is
        // shown instead of sharing.
        if (filesToShare.size() == 0) {
            AppUtils.alertMessage(activity, "Specified file is not present", 2000L);
        } else {
            // The work title is the last path segment, so "/storage/MyWorks/Survey1" gives
            // "Survey1".
            String workTitle = saveImageFilePath.substring(saveImageFilePath.lastIndexOf("/") + 1);
            activity.fileAsyncTaskCallBackFromMyWorks(filesToShare.toArray(new String[filesToShare.size()]), activity, workTitle, dialogCallbacklistItems);
        }
        // This closes the field-held dialog if it is showing; the picker created in
        // startActivityForSharingImage is a local variable and is dismissed there.
        if (shareOptionsDialog != null && shareOptionsDialog.isShowing()) {
            shareOptionsDialog.dismiss();
        }
    }

    /**
     * Asks before deleting a saved work. The fragment deletes it by item name, and the position is
     * looked up only when Delete is pressed.
     */
    private void showDeleteMyWorkFileAlertToUser(MenuItem item, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.delete_mywork_alert_title))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SavedWorkItem myWork = myWorksFilesList.get(position);
                        myWorksFragment.deleteCurrentMyWorkFileItem(myWork.getName());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Dispatches the file menu ids; any id other than open, move, delete and export does nothing.
     */
    private void handleMenuPopupEventsForFile(MenuItem item, int position) {
        if (item.getItemId() == R.id.open) {
            startActivityForShowingFullImage(position);
        } else if (item.getItemId() == R.id.move) {
            showMyWorkMoveProjectFileAlertToUser(position);
        } else if (item.getItemId() == R.id.delete) {
            showDeleteMyWorkFileAlertToUser(item, position);
        } else if (item.getItemId() == R.id.export) {
            // Maps export sends the newest file ending in "xml"; with none, only a message.
            if (myWorksFilesList.get(position).getTypeOfProject().equals("Maps")){
                File selectedFile = null;
                String filePath = myWorksFilesList.get(position).getAbsolutePath();
                String[] allFiles = new File(filePath).list();
                // Picks the most recently modified name ending in "xml", so "a.xml" modified at
                // 100 and "b.xml" at 200 gives b.xml. The test is on the raw name, so no dot is
                // required.
                for (String path : allFiles) {
                    File xmlFile = new File(filePath + "/" + path);
                    if (path.endsWith("xml") && (selectedFile == null || xmlFile.lastModified() > selectedFile.lastModified())) {
                        selectedFile = xmlFile;
                    }
                }
                if (selectedFile == null) {
                    AppUtils.alertMessage(activity, "No LandXML file to export in this project", 2000L);
                    return;
                }
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI from
                // AppUtils.getSecureUri, and the rfc822 type steers the chooser toward mail apps.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.setType("message/rfc822");
                Uri uri = AppUtils.getSecureUri(activity, selectedFile);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "XML File");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivityForResult(Intent.createChooser(sendIntent, "Choose an App to share"), 3);
            }else {
                startActivityForSharingImage(position);
            }
        }
    }

    /**
     * Lets the user pick another My Works folder for a saved work. The work's own parent folder is
     * removed from the choices so it can't be moved to where it already is.
     */
    private void showMyWorkMoveProjectFileAlertToUser(final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.myworks_projects_list_alert_content,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title_mywork_restructure);
        final TextView textViewCancel = (TextView) layout.findViewById(R.id.textViewCancel);
        final TextView errorText = (TextView) layout.findViewById(R.id.errorDesc);
        final TextView textViewOk = (TextView) layout.findViewById(R.id.textViewOk);
        final Spinner projectsSpinner = (Spinner) layout.findViewById(R.id.projectsSpinner);
        List<String> myWorksFolders = AppUtils.getMyWorksFoldersList();

        String filepath = myWorksFilesList.get(position).getAbsolutePath();
        File file = new File(filepath);
        // The parent directory is compared only after FileUtils.removeMyWorksBasePath strips the
        // base path from it.
        String currentMyWorkFolder = FileUtils.removeMyWorksBasePath(file.getParentFile().getAbsolutePath());
        for (String folder : myWorksFolders) {
            if (folder.equals(currentMyWorkFolder)) {
                // The break right after remove ends the for-each before its iterator is used
                // again, which avoids ConcurrentModificationException; only the first equal entry
                // is removed.
                myWorksFolders.remove(myWorksFolders.indexOf(folder));
                break;
            }
        }
        // A raw ArrayAdapter over the filtered list, so the spinner shows the folders in list
        // order.
        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, myWorksFolders);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectsSpinner.setAdapter(spinnerAdapter);
        // The spinner and the listener share the filtered myWorksFolders. OK passes the item
        // position and whatever target the listener holds at that moment to the fragment.
        final CustomOnItemClickListener customOnItemClickListener = new CustomOnItemClickListener(null, myWorksFolders, errorText, myWorksFilesList.get(position).getName());
        projectsSpinner.setOnItemSelectedListener(customOnItemClickListener);
        builder.setView(layout).setCancelable(true);
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    myWorksFragment.moveCurrentWorkItemToFolder(position, customOnItemClickListener.getTargetFolderName());
                    alert.dismiss();
                } catch (Throwable t) {
                    // Any failure from the move, checked or unchecked, is rethrown as a
                    // RuntimeException, and the dialog stays open because dismiss is skipped.
                    throw new RuntimeException(t);
                }
            }
        });
    }

    /**
     * Folder menu: open does the same as tapping the folder tile, while move and delete show
     * dialogs first.
     */
    private void handleMenuPopupEventsForFolder(MenuItem item, int position) {
        if (item.getItemId() == R.id.open) {
            myWorksFragment.setCurrentDirectory(myWorksFilesList.get(position).getAbsolutePath());
            myWorksFragment.refreshContentUsingCurrentMyWorkFolder(myWorksFilesList.get(position).getName());
        } else if (item.getItemId() == R.id.move) {
            showMyWorkMoveProjectFolderAlertToUser(position);
        } else if (item.getItemId() == R.id.delete) {
            showDeleteMyWorkFolderAlertToUser(position);
        }
    }

    private void showDeleteMyWorkFolderAlertToUser(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.delete_mywork_alert_title))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String folderName = myWorksFilesList.get(position).getName();
                        // Folders are deleted through the same fragment call as files, by item
                        // name.
                        myWorksFragment.deleteCurrentMyWorkFileItem(folderName);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Builds the destination list for moving a folder; how it is filtered depends on whether the
     * fragment is at the My Works storage root.
     */
    private void showMyWorkMoveProjectFolderAlertToUser(final int outerPosition) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.myworks_projects_list_alert_content,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title_mywork_restructure);
        final TextView textViewCancel = (TextView) layout.findViewById(R.id.textViewCancel);
        final TextView errorText = (TextView) layout.findViewById(R.id.errorDesc);
        final TextView textViewOk = (TextView) layout.findViewById(R.id.textViewOk);
        final Spinner projectsSpinner = (Spinner) layout.findViewById(R.id.projectsSpinner);
        List<String> myWorksFolders = AppUtils.getMyWorksFoldersList();
        // The fragment's current directory is used in absolute form for the root test and in
        // relative form to get rootNodeName.
        File rootNode = new File(myWorksFragment.getCurrentDirectory());
        String currentMyWorkFolder = FileUtils.removeMyWorksBasePath(rootNode.getAbsolutePath());
        String selectedSourceFolderName = FileUtils.removeMyWorksBasePath(new File(myWorksFilesList.get(outerPosition).getAbsolutePath()).getAbsolutePath());
        // rootNodeName is the first segment of the relative current directory, so "Art/Old" gives
        // "Art".
        String[] frags = currentMyWorkFolder.split(File.separator);
        String rootNodeName = frags[0];

        // At the My Works root the list drops the root entry, the selected folder itself, and
        // every folder inside it. Below the root it drops the top-level
        // folder name and the first entry starting with it. The other loops remove one entry at most.
        if (rootNode.getAbsolutePath().equals(Constants.MY_WORKS_STORAGE_PATH)) {
            // At the root, with entries for the root_path string, "Art", "Art/Old" and "Maps", and
            // with "Art" selected, the three loops leave only "Maps".
            for (String folder : myWorksFolders) {
                if (folder.equals(activity.getResources().getString(R.string.root_path))) {
                    myWorksFolders.remove(myWorksFolders.indexOf(folder));
                    break;
                }
            }
            for (String folder : myWorksFolders) {
                if (folder.equals(selectedSourceFolderName)) {
                    myWorksFolders.remove(myWorksFolders.indexOf(folder));
                    break;
                }
            }
            // Walks backwards so that removing index i doesn't shift any entry not yet visited.
            for (int i = myWorksFolders.size() - 1; i >= 0; i--) {
                // "Art/" matches "Art/Old" but not "Artwork".
                if (myWorksFolders.get(i).startsWith(selectedSourceFolderName + File.separator)) {
                    myWorksFolders.remove(i);
                }
            }
        } else {
            for (String folder : myWorksFolders) {
                if (folder.equals(rootNodeName)) {
                    myWorksFolders.remove(myWorksFolders.indexOf(folder));
                    break;
                }
            }
            for (String folder : myWorksFolders) {
                // This runs after the exact rootNodeName entry is gone, so for "Art" it removes
                // the first remaining entry that starts with "Art".
                if (folder.startsWith(rootNodeName)) {
                    myWorksFolders.remove(myWorksFolders.indexOf(folder));
                    break;
                }
            }


        }
        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, myWorksFolders);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectsSpinner.setAdapter(spinnerAdapter);
        // Same wiring as the file move: OK hands outerPosition and the chosen folder to
        // moveCurrentWorkItemToFolder.
        final CustomOnItemClickListener customOnItemClickListener = new CustomOnItemClickListener(null, myWorksFolders, errorText, myWorksFilesList.get(outerPosition).getName());
        projectsSpinner.setOnItemSelectedListener(customOnItemClickListener);
        builder.setView(layout).setCancelable(true);
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    myWorksFragment.moveCurrentWorkItemToFolder(outerPosition, customOnItemClickListener.getTargetFolderName());
                    alert.dismiss();
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            }
        });

    }

    /**
     * Writes one CgPoint element whose name attribute is count and whose code attribute packs the
     * item's fields as comma-separated text, followed by "latitude longitude 0." as element text.
     * A palette icon wins when both arguments are given. Attributes are written before any text
     * because XmlSerializer accepts attributes only directly after startTag.
     */
    public static void writeGPSCoOrdinates(XmlSerializer serializer, PaletteIcon icon, AudioVideoObject missionGlob, int count) throws IOException {
        String path;
        // A newline before each element puts every point on its own line in the output.
        serializer.text("\n");
        serializer.startTag("", "CgPoint");
        if (icon != null) {
            String name = icon.getPaletteName();
            serializer.attribute("", "name", count + "");
            // An icon without a palette name gets only the name attribute and an empty element,
            // with no code or coordinates.
            if(name == null){
                serializer.endTag("", "CgPoint");
                return;
            }
            StringBuilder paletteIconString = new StringBuilder();
            // Code order: upper-cased palette name, attribute name, area, size, type, remarks,
            // comments, palette uid, linked audio/video uid, centre x, centre y, "isProposed:"
            // flag, lat/long string, then attached file names. StringBuilder appends a null value
            // as "null".
            paletteIconString.append(name.toUpperCase());
            paletteIconString.append(",");
            paletteIconString.append(icon.getAttribName());
            paletteIconString.append(",");
            paletteIconString.append(icon.getAttribAreaName());
            paletteIconString.append(",");
            paletteIconString.append(icon.getAttribSize());
            paletteIconString.append(",");
            paletteIconString.append(icon.getAttribType());
            paletteIconString.append(",");
            paletteIconString.append(icon.getAttribRemarks());
            paletteIconString.append(",");
            paletteIconString.append(icon.getAttribComments());
            paletteIconString.append(",");
            paletteIconString.append(icon.getPaletteUid());
            paletteIconString.append(",");
            paletteIconString.append(icon.getAudioVideoUidforPaletteIcon());
            paletteIconString.append(",");
            paletteIconString.append(icon.getCenterX());
            paletteIconString.append(",");
            paletteIconString.append(icon.getCenterY());
            paletteIconString.append(",isProposed:");
            paletteIconString.append(icon.isProposed());
            paletteIconString.append(",");
            paletteIconString.append(AppUtils.getLatLongStringFormat(icon));
            paletteIconString.append(",");
            paletteIconString.append(getAssosiatedFileNames(icon));
            serializer.attribute("", "code", paletteIconString.toString());
        } else if (missionGlob != null) {
            String fileName = missionGlob.getFileName();
            // Only a name ending in ".mp4" counts as VIDEO; every other name is labelled AUDIO.
            String type = fileName.endsWith(".mp4") ? "VIDEO" : "AUDIO";
            // Keeps just the file name, so "/rec/clip1.mp4" gives "clip1.mp4".
            path = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
            serializer.attribute("", "name", count + "");
            StringBuilder StringBuilderGlob = new StringBuilder();
            StringBuilderGlob.append(type);
            StringBuilderGlob.append(",");
            StringBuilderGlob.append(missionGlob.getAudioVideoUid());
            StringBuilderGlob.append(",");
            StringBuilderGlob.append(missionGlob.getCenterX());
            StringBuilderGlob.append(",");
            StringBuilderGlob.append(missionGlob.getCenterY());
            StringBuilderGlob.append(",");
            StringBuilderGlob.append(path);
            StringBuilderGlob.append(",");
            StringBuilderGlob.append(AppUtils.getLatLongStringFormat(missionGlob));
            serializer.attribute("", "code", StringBuilderGlob.toString());
            /***
             * Serialize GPS Co-ordinates as latitude[space]longitude
             */
                serializer.text(missionGlob.getLatitude() + " " + missionGlob.getLongitude() + " 0.");
            serializer.endTag("", "CgPoint");
        }
        // The icon case writes its coordinate text and closes its element here, after the code
        // attribute above.
        if (icon != null){
            /***
             * Serialize GPS Co-ordinates as latitude[space]longitude
             */
                serializer.text(icon.getLatitude() + " " + icon.getLongitude() + " 0.");
            serializer.endTag("", "CgPoint");
        }
    }


    @NonNull
    private static String getAssosiatedFileNames(@NonNull PaletteIcon icon) {
        ArrayList<String> imageUris = icon.getImageUris();
        ArrayList<String> audioUris = icon.getAudioUris();
        ArrayList<String> videoUris = icon.getVideoUris();
        StringBuilder allFileNames = new StringBuilder();
        getPathNames(allFileNames, imageUris);
        getPathNames(allFileNames, audioUris);
        getPathNames(allFileNames, videoUris);
        // getPathNames leaves a comma after each name, and this removes the final one.
        if (allFileNames.length() > 1) {
            allFileNames.deleteCharAt(allFileNames.length() - 1);
        }
        return allFileNames.toString();
    }


    /**
     * Appends the part of each entry after its last "/" plus a comma; the parameter named
     * imageUris also receives the audio and video lists.
     */
    private static void getPathNames(StringBuilder stringBuilder, ArrayList<String> imageUris) {
        for (String imageName :
                imageUris) {
            stringBuilder.append(imageName.substring(imageName.lastIndexOf("/") + 1));
            stringBuilder.append(",");
        }
    }

}
