/*
 * Shows the image and PDF files of the configured project folder in a grid. It can turn a tapped
 * PDF into one image file per page, saved in the same folder, and it can delete several items
 * chosen through a toolbar action mode. onResume rebuilds the list either from a folder scan or,
 * when MainActivity hands over a pdfPath, from a background PdfTask. displayImages then binds that
 * list to an adapter that is created once and only refreshed after that. Taps open an item unless
 * the action mode is active, in which case they toggle its selection; a long press starts the
 * mode.
 */
package com.selvatec.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.activities.MainActivity;
import com.selvatec.activities.ScreenShotsActivity;
import com.selvatec.adapters.GalleryRecyclerViewAdapter;
import com.selvatec.apputils.AppUtils;
import com.selvatec.pojo.GalleryItem;
import com.selvatec.util.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts both as the adapter's click listener and as the callback of the selection action mode, so
 * taps and menu actions share urisList and selectedItems.
 */
public class GalleryFragment extends Fragment implements GalleryRecyclerViewAdapter.ItemClick, ActionMode.Callback {
    private static final String TAG = "GalleryFragment";
    RecyclerView gridViewImages;
    /**
     * The items currently shown in the grid. displayImages replaces it, so Select All, deletion
     * and refreshes act on whatever is on screen, whether that is the folder listing or the pages
     * of a PDF.
     */
    private ArrayList<GalleryItem> urisList;
    private TextView noImagesTextView;
    private GalleryRecyclerViewAdapter recyclerViewAdapter;
    public static final String SELECT_ALL = "Select All";
    public static final String UNSELECT_ALL = "Unselect All";
    private ActionMode actionMode;
    /**
     * Items checked while the action mode is active. onDestroyActionMode sets it to null, and it
     * is created again on the next tap or long press.
     */
    private Set<GalleryItem> selectedItems;
    private Toolbar toolbar;
    public final static String ACTION_MODE = "com.action.galleryactionmode";
    /**
     * Ends the current selection mode when another component sends ACTION_MODE through the local
     * broadcast manager. It only receives between onResume and onPause, because it is registered
     * and unregistered there.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_MODE.equals(intent.getAction())) {
                if (actionMode != null)
                    actionMode.finish();
            }
        }
    };
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Collects the pages of one PDF for display. onResume resets it, navigateToProjectActivity
     * appends already saved pages to it, and PdfTask replaces it with renderedPages.
     */
    private ArrayList<GalleryItem> tempUris;
    /**
     * Filled by saveBitmap on the PdfTask background thread and read in onPostExecute after
     * rendering has finished.
     */
    private ArrayList<GalleryItem> renderedPages;
    private ImageView backButton;
    /**
     * openRenderer, showPage and closeRenderer share the descriptor, renderer and current page; at
     * most one page is open at a time.
     */
    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mCurrentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained once here so that onResume and onPause register and unregister the receiver on
        // the same manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());

    }

    /**
     * Rebuilds urisList from the project folder named in shared preferences. The suffix match is
     * case-sensitive, so "a.JPG" passes but "a.PNG" or "a.PDF" does not.
     */
    public void loadFilesFromProjectFolder(boolean createNewInstance) {

        final String fileName = PrefUtils.getSharedPreferencesValueForProjectFolder(getActivity());
        Log.e(TAG, "loadFilesFromProjectFolder: " + fileName);
        File folder = new File(fileName);
        // listFiles returns null when the path is not a readable directory. The checks below
        // handle that by leaving the lists unchanged.
        File[] listOfFiles = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".JPG") || name.endsWith(".JPEG")
                        || name.endsWith(".pdf");
            }
        });

        // Newest files first
        if (createNewInstance && listOfFiles != null) {
            // Arrays.asList writes through to the array, so sorting fileList also reorders
            // listOfFiles in place.
            List<File> fileList = Arrays.asList(listOfFiles);
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Comparing rhs before lhs gives descending order: a file modified at 2000 ms
                    // sorts ahead of one modified at 1000 ms, because compare returns 1 and lhs
                    // goes after rhs.
                    return Long.compare(rhs.lastModified(), lhs.lastModified());
                }
            });
        }
        // The lists are replaced only when at least one file matched. With an empty or unreadable
        // folder they keep whatever they held before this call.
        if (listOfFiles != null && listOfFiles.length > 0) {
            tempUris = new ArrayList<>();
            urisList = new ArrayList<>();
            for (File file : listOfFiles) {
                // Each file becomes an unselected item whose uri is its absolute path, which later
                // code uses both as a file path and for name matching.
                urisList.add(new GalleryItem(file.getAbsolutePath(), file.getName(), false));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("Gallery");
        toolbar.setTitleTextColor(Color.WHITE);
        // Each new view starts with an empty selection.
        selectedItems = new HashSet<>();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        tempUris = new ArrayList<>();
        urisList = new ArrayList<>();

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // A non-empty pdfPath means the host asked for a PDF to be opened. It is rendered in
            // the background and then cleared, so the next resume shows the folder listing again.
            if (mainActivity.pdfPath.equals("")) {
                loadFilesFromProjectFolder(true);
            } else {
                // The task runs asynchronously, and onPostExecute cannot run before onResume
                // returns. So the check below still sees the empty urisList and shows the
                // no-images text until the pages arrive.
                new PdfTask().execute(new File(mainActivity.pdfPath));
                mainActivity.pdfPath = "";

            }
        } else if (getActivity() instanceof ScreenShotsActivity) {
            loadFilesFromProjectFolder(true);
        }
        // Looked up through the activity, so these IDs must be reachable in the activity's view
        // hierarchy, which by this point includes this fragment's layout.
        gridViewImages = getActivity().findViewById(R.id.gallerygridview);
        noImagesTextView = getActivity().findViewById(R.id.galleryNoImagesDescription);
        String projectFolder = PrefUtils.getSharedPreferencesValueForProjectFolder(getContext());
        // Shows a friendlier path prefix, for example "/storage/emulated/0/Projects" becomes
        // "Internal Storage/Projects".
        projectFolder = projectFolder.replace("/storage/emulated/0", "Internal Storage");
        String noImageTextMsg = "<p>" + getString(R.string.no_images_found_project_folder) + " copy your images into \n\n  </p><br></br>";
        String text = noImageTextMsg + "<b><font color='#2F518D'>\"" + projectFolder + "\"</font></b>";
        // Html.fromHtml renders the folder name in bold and in the given color below the message.
        noImagesTextView.setText(Html.fromHtml(text));
        backButton = getActivity().findViewById(R.id.backbutton);
        // The back button is only made visible while PDF pages are shown. Pressing it hides the
        // button again and reloads and shows the folder listing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.setVisibility(View.INVISIBLE);
                loadFilesFromProjectFolder(true);
                displayImages(urisList);
            }
        });
        // The grid is shown only for a non-empty list; otherwise the empty-folder message replaces
        // it.
        if (urisList != null && (urisList == null || !(urisList.size() == 0))) {
            displayImages(urisList);
        } else {
            noImagesTextView.setVisibility(View.VISIBLE);
            gridViewImages.setVisibility(View.GONE);
        }
        // Registered on each resume and balanced by the unregister in onPause, so it is never
        // registered twice.
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_MODE));
    }

    /**
     * Adopts the given list as urisList, so later taps, Select All and deletion act on it. Null
     * input changes nothing, and an empty list still shows the grid, which is why
     * deleteSelectedImages switches to the message itself.
     */
    private void displayImages(ArrayList<GalleryItem> urisList) {
        if (urisList != null) {
            this.urisList = urisList;
            gridViewImages.setVisibility(View.VISIBLE);
            noImagesTextView.setVisibility(View.GONE);
            // The adapter is created on first use only; later calls hand it the new list through
            // refreshViews.
            if (recyclerViewAdapter == null) {
                recyclerViewAdapter = new GalleryRecyclerViewAdapter(getActivity(), urisList, this);
                gridViewImages.setAdapter(recyclerViewAdapter);
            } else {
                recyclerViewAdapter.refreshViews(urisList);
            }
        }
    }

    protected void startActivityForShowingFullImage(String imageUri) {
        Intent intent = new Intent(getActivity(), ImageBackgroundActivity.class);
        // The full-screen activity reads the file path from the "INTENT_FULL_IMAGE_URI" extra.
        intent.putExtra("INTENT_FULL_IMAGE_URI", imageUri);
        startActivity(intent);
    }

    /**
     * Runs on the PdfTask background thread, called from doInBackground.
     */
    private void getImageFromPdf(File file) {
        try {
            openRenderer(getActivity(), file);
        } catch (IOException exception) {
            exception.printStackTrace();
            Toast.makeText(getActivity(),
                    "Error! " + exception.getMessage(), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * Renders every page of the PDF to a separate image file named after the PDF, then releases
     * the renderer. For example, "plan.pdf" with three pages gives plan_0, plan_1 and plan_2.
     */
    private void openRenderer(Context context, File file) throws IOException {
        try {
            mFileDescriptor = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_ONLY);
            // This is the PdfRenderer we use to render the PDF.
            mPdfRenderer = new PdfRenderer(mFileDescriptor);

            for (int i = 0; i < mPdfRenderer.getPageCount(); i++) {
                String fileName = file.getName();
                // Only the last extension is removed, so "site.v2.pdf" gives the base name
                // "site.v2".
                String nameWithOutExtension = fileName.substring(0, fileName.lastIndexOf("."));
                showPage(i, nameWithOutExtension + "_" + i);
            }
            closeRenderer();
        } catch (IOException e) {
            Log.e("File", "" + e);
        }

    }

    /**
     * Closes in dependency order: first the open page, then the renderer that owns it, then the
     * descriptor the renderer reads from.
     */
    private void closeRenderer() throws IOException {
        if (null != mCurrentPage) {
            mCurrentPage.close();
            mCurrentPage = null;
        }
        mPdfRenderer.close();
        mFileDescriptor.close();
    }


    /**
     * Renders one page into a bitmap sized from the page's own width and height, then saves it
     * under the given base name. An index at or beyond the page count returns without doing
     * anything.
     */
    private void showPage(int index, String path) {
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (null != mCurrentPage) {
            mCurrentPage.close();
        }
        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage(index);
        // ARGB_8888 uses 4 bytes per pixel, so a 595 by 842 page needs 595 × 842 × 4 = 2,003,960
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
        // Passing a null clip and a null transform renders the whole page scaled to fill the
        // bitmap.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        Log.e("memory", bitmap.getAllocationByteCount() + "");
        try {
            // A failed save is only logged, and that page is then missing from renderedPages.
            saveBitmap(bitmap, path);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes PNG-encoded data under a ".jpg" name. The quality value of 100 is ignored for PNG. An
     * existing file with the same name is overwritten. Only pages written without an exception are
     * added to renderedPages.
     */
    private void saveBitmap(Bitmap bitmap, String path) throws IOException {
        // Pages are written into the project folder itself, for example "<folder>/plan_0.jpg". So
        // later folder scans list them next to the PDF, and navigateToProjectActivity can reuse
        // them.
        String fileName = PrefUtils.getSharedPreferencesValueForProjectFolder(getActivity());
        Log.e("folder path", "" + fileName);
        File folder = new File(fileName);
        String absolutePath = folder.getAbsolutePath() + "/" + path + ".jpg";
        try (FileOutputStream out = new FileOutputStream(absolutePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Added only after compress, flush and close have all returned without an exception.
            renderedPages.add(new GalleryItem(absolutePath, path + ".jpg", false));
            Log.e("memory", bitmap.getByteCount() + "");
        } catch (FileNotFoundException e) {
            Log.e("file", "" + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("fileo", "" + e);
            e.printStackTrace();
        }

    }


    @Override
    public void onGalleryItemClick(GalleryItem galleryItem) {
        if (actionMode == null) {
            navigateToProjectActivity(galleryItem);
        } else {
            if (selectedItems == null)
                selectedItems = new HashSet<>();
            if (selectedItems.add(galleryItem)) {
                galleryItem.setSelected(true);
                recyclerViewAdapter.refreshViews(urisList);
                changeActionModeTitle();
            } else {
                galleryItem.setSelected(false);
                selectedItems.remove(galleryItem);
                recyclerViewAdapter.refreshViews(urisList);
                changeActionModeTitle();
            }
            // Deselecting the last item ends the mode, and onDestroyActionMode then clears all
            // selection state.
            if (actionMode != null && selectedItems != null) {
                if (selectedItems.size() == 0)
                    actionMode.finish();
            }
        }
    }


    /**
     * Sets the title to, for example, "3 Selected". invalidate makes onPrepareActionMode run
     * again, so the Select All label follows the new count.
     */
    private void changeActionModeTitle() {
        if (actionMode != null && selectedItems != null) {
            actionMode.setTitle(selectedItems.size() + " Selected");
            actionMode.invalidate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * The progress dialog is shown and dismissed on the main thread. Rendering runs in
     * doInBackground. Pages are collected in a fresh list, so only this PDF's pages are shown afterwards.
     */
    private class PdfTask extends AsyncTask<File, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while pages are still being rendered.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait while pdf is getting converted to images..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(File... voids) {
            // Reset before rendering so that only this PDF's pages end up in the list.
            renderedPages = new ArrayList<>();
            getImageFromPdf(voids[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shows the back button so the user can return from the page view to the folder
            // listing.
            backButton.setVisibility(View.VISIBLE);
            // The rendered list becomes tempUris, and displayImages then makes it the new
            // urisList.
            tempUris = renderedPages;
            if (tempUris != null) {
                displayImages(tempUris);
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    /**
     * Opens a tapped item. For a PDF it first looks for pages saved earlier: a name matches when
     * the part before the last underscore equals the PDF's base name. So "/p/plan.pdf" matches
     * "/p/plan_0.jpg" and "/p/plan_12.jpg", but not "/p/plan_a_1.jpg", whose prefix is "plan_a".
     */
    private void navigateToProjectActivity(GalleryItem galleryItem) {
        boolean projectFolderConfigured = PrefUtils.isProjectFolderConfigured(getActivity());
        // Without a configured folder nothing opens; a toast is shown through the host activity,
        // which is cast to MainActivity.
        if (projectFolderConfigured) {
            if (galleryItem.getUri().endsWith(".pdf")) {
                boolean flag = false;
                String uri = galleryItem.getUri();
                // Keeps the text between the last "/" and the last ".", so "/p/plan.pdf" gives
                // "plan".
                String filename = uri.substring(uri.lastIndexOf("/") + 1, uri.lastIndexOf("."));
                for (GalleryItem imagesItemList : urisList) {
                    if (!imagesItemList.getUri().endsWith(".pdf")) {
                        int index = imagesItemList.getUri().lastIndexOf("_");
                        // Only an underscore in the file name counts, not one in the folder path.
                        if (index > imagesItemList.getUri().lastIndexOf("/")) {
                            String imagesPageName = imagesItemList.getUri().substring(imagesItemList.getUri().lastIndexOf("/") + 1, index);
                            if (filename.equals(imagesPageName)) {
                                // Matches are appended to tempUris, which becomes the displayed
                                // list when at least one page was found.
                                tempUris.add(imagesItemList);
                                flag = true;
                            }
                        }
                    }
                }
                File file = new File(galleryItem.getUri());
                // With no saved pages the PDF is rendered in the background; otherwise the
                // existing pages are shown straight away.
                if (!flag) {
                    new PdfTask().execute(file);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    displayImages(tempUris);
                }

            } else {
                // Clears the palette UID preference before the full-screen image opens.
                AppUtils.clearPaletteUIDSharedPref(getActivity());
                startActivityForShowingFullImage(galleryItem.getUri());
            }

        } else {
            ((MainActivity) getActivity()).showConfigureProjectFolderToast();
        }
    }
    @Override
    public void onGalleryItemLongClick(GalleryItem galleryItem) {
        if (selectedItems == null)
            selectedItems = new HashSet<>();
        selectedItems.add(galleryItem);
        if (actionMode == null)
            actionMode = toolbar.startActionMode(this);
        galleryItem.setSelected(true);
        recyclerViewAdapter.refreshViews(urisList);
        changeActionModeTitle();
        if (actionMode != null && selectedItems != null) {
            if (selectedItems.size() == 0)
                actionMode.finish();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.gallery_menu, menu);
        // Returning true lets the mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem selectAllItem = menu.findItem(R.id.item_select_all);
        CharSequence title = selectAllItem.getTitle();
        if (selectedItems != null && urisList != null) {
            if (selectedItems.size() == urisList.size())
                selectAllItem.setTitle(UNSELECT_ALL);
            else
                selectAllItem.setTitle(SELECT_ALL);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.item_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Warning!!");
            builder.setMessage("Do you want to delete the selected images?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSelectedImages();
                }
            });
            builder.setNegativeButton("No", null);
            builder.show();
        } else if (item.getItemId() == R.id.item_select_all) {
            if (SELECT_ALL.equals(item.getTitle())) {
                // Select All
                if (urisList != null && urisList.size() > 0) {
                    for (int index = 0; index < urisList.size(); index++) {
                        urisList.get(index).setSelected(true);
                        selectedItems.add(urisList.get(index));
                    }
                }
            } else {
                // Unselect All
                if (urisList != null && urisList.size() > 0) {
                    for (int index = 0; index < urisList.size(); index++) {
                        urisList.get(index).setSelected(false);
                        selectedItems.remove(urisList.get(index));
                    }
                }
            }
            // Updates the count in the title, and through invalidate flips the toggle label to
            // match.
            changeActionModeTitle();
            recyclerViewAdapter.refreshViews(urisList);
        }
        // Returns true for every item, which marks the click as handled.
        return true;
    }

    /**
     * Removes each selected file from storage and then from the displayed list. It refreshes the
     * grid, shows the empty-folder message when nothing is left, and ends the mode.
     */
    private void deleteSelectedImages() {

        if (selectedItems != null && selectedItems.size() > 0) {
            for (GalleryItem galleryItem : selectedItems) {
                File file = new File(galleryItem.getUri());
                if (file.exists()) {
                    file.delete(); // delete file from external storage.
                }
            }
        }
        for (GalleryItem galleryItem : selectedItems) {
            urisList.remove(galleryItem);   // delete from internal array list
        }
        if (urisList != null)
            displayImages(urisList);    // refresh grid view
        if (urisList != null && urisList.size() == 0) {
            gridViewImages.setVisibility(View.GONE);
            noImagesTextView.setVisibility(View.VISIBLE);
        }

        // Ending the mode runs onDestroyActionMode, which resets the selection.
        actionMode.finish();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        selectedItems = null;
        if (urisList != null && urisList.size() > 0) {
            for (GalleryItem galleryItem : urisList) {
                galleryItem.setSelected(false);
            }
            recyclerViewAdapter.refreshViews(urisList);
        }
    }
}
