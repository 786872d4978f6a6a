/*
 * Links the editor's toolbar controls to preference values held by PrefUtils and to the shared
 * selection and undo/redo state in DrawState, then asks baseView to redraw after each change.
 * Camera, audio and video requests go out with request codes 0, 5 and 6. They come back through
 * onActivityResult, where each result is attached to the selected palette icon or becomes a new
 * item. Saving always goes through saveWork: an unnamed work opens the naming dialog first, then
 * saveImageToMyWorksFolder writes the layout JSON and images and starts SaveService. onPause also
 * saves a named work when shouldAutosave is set.
 */
package com.selvatec.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.adapters.CustomOnItemClickListener;
import com.selvatec.apputils.AppUtils;
import com.selvatec.asynctasks.SFTPpendingAsyncTask;
import com.selvatec.callbackinterfaces.ExportDesignAsyncTask;
import com.selvatec.callbackinterfaces.IDialogCallBack;
import com.selvatec.constants.Constants;
import com.selvatec.fragments.PaletteDialogFragment;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.LayoutObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.services.SaveService;
import com.selvatec.state.DrawState;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.ShareUtils;
import com.selvatec.util.log.Logger;
import com.selvatec.views.BaseView;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Base of the two drawing editors (grid and image). It holds the editor's controls, the selection
 * and undo/redo buttons, the zoom label and magnifier, the palette and media hooks BaseView calls,
 * and saving a work to its My Works folder.
 */
public abstract class BaseActivity extends AppCompatActivity implements IDialogCallBack {

    private static final String TAG = "BaseActivity";

    /** Drawing-type codes, in the order of R.array.drawing_type_names. */
    static final int[] DRAWING_TYPES = {105, 101, 102, 103, 104, 106, 151, 152, 153, 154, 201, 301, 401, 402, 501, 601, 701, 801, 802, 803};
    /** Palette width codes, in the order of R.array.palette_size_names. */
    static final int[] PALETTE_SIZES = {Constants.PALETTE_WIDTH_SIZE1, Constants.PALETTE_WIDTH_SIZE2, Constants.PALETTE_WIDTH_SIZE3, Constants.PALETTE_WIDTH_SIZE4, Constants.PALETTE_WIDTH_SIZE5};
    /** Line colours and widths of the colour-width icons the Application maps. */
    static final int[] LINE_COLORS = {R.color.aqua, R.color.parrot_green, R.color.red, R.color.sky_blue, R.color.yellow, R.color.violet, R.color.white, R.color.black};
    /**
     * Runs from thickest to thinnest. Eight colours times four widths gives the 32 entries of the
     * colour-width chooser, and the chooser's index arithmetic depends on this length.
     */
    static final int[] LINE_WIDTHS = {13, 9, 5, 3};
    /** Palette UID counters saved with a work, in the order updateSharedPrefFromJson restores them. */
    static final String[] PALETTE_UID_NAMES = {"atnt", "permit_drawing", "tn_legend", "hfc", "landbase", "telecom", "utility", "misc", "Audio", "Video"};

    /**
     * Read by onPause and cleared by every successful save; this class never sets it to true.
     */
    public boolean shouldAutosave = false;
    /**
     * Static, so all editor instances share one list. Each onCreate replaces it from the stored
     * icon info, and on a JSON error the previous list stays.
     */
    public static ArrayList<ShapeObject> shapeObjects = new ArrayList<ShapeObject>();
    /**
     * Holds the palette dialog last opened here; setPaletteIconOnSurfaceView dismisses it once an
     * icon is picked.
     */
    public PaletteDialogFragment paletteDialogFragment;
    protected LayoutObject savedLayoutObject;
    /**
     * Null until set. Most controls below do nothing while it is null.
     */
    public BaseView baseView;
    protected int orientation;
    protected String currentPhotoPath;
    /**
     * Folder of the current work. It stays null until the save dialog names the work, and that
     * null is what sends saveWork to the dialog and makes autosave skip the work.
     */
    protected String saveImageFilePath;
    protected int screenHeight, screenWidth;
    /**
     * Value passed to setShouldDrawGrid on the next grid click, then inverted; it starts true.
     */
    protected boolean showGridView = true;
    protected ImageView gridButton;
    protected ProgressDialog progressDialog;
    /**
     * Gets one entry per save, and the whole list is written into every saved layout.
     */
    protected List<String> timeStampsList = new ArrayList<String>();
    /**
     * Created in onCreate and used in onResume to register the reset receiver.
     */
    protected IntentFilter filter;
    /**
     * Puts the tool back to the default line when BaseView asks for it ("reset_commands"); an item
     * that was being edited goes back into the drawing first.
     */
    protected BroadcastReceiver resetCommandReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the reset extra, or with it set to false, is ignored.
            if (intent.getBooleanExtra("reset", false)) {
                if (baseView != null) {
                    baseView.deSelectSelectedItems();
                }
                // Puts the current tool back to the stored default before the view redraws.
                PrefUtils.updateSharedPreferencdeItemWithDefaultOne(BaseActivity.this);
                invaliDateBaseView();
            }
        }
    };
    /** The value written in a new tap, chosen with the tap value control. */
    public String tapValue = "" + Constants.TAP_TYPE_2_PORT_VALUES[Constants.TAP_TYPE_2_PORT_DEFAULT_INDEX];
    /**
     * This class only reads it, through isContineousCommands, and leaves it false.
     */
    boolean contineousCommands = false;
    /**
     * The tap type whose values the tap spinner currently holds; 0 until the first tap tool is
     * chosen.
     */
    private int tapValuesType;
    Spinner drawingTypeSpinner, tapValueSpinner;
    ImageView colorWidthButton;
    /**
     * Kept so that a second save request while the dialog is showing is ignored.
     */
    private AlertDialog saveAlert;

    /**
     * Supplied by each editor subclass.
     */
    public abstract String getMyWorksPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initializeControls, because every control is looked up in this layout.
        setContentView(R.layout.activity_base);
        // Only created and given its message here; this class never shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        filter = new IntentFilter(BaseView.RESET_COMMAND);
        // Rebuilds the shared palette shape list from the stored icon info each time an editor
        // opens.
        try {
            shapeObjects = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(this));
        } catch (JSONException e) {
            Logger.e(TAG, "palette icons not loaded", e);
        }
        gridButton = (ImageView) findViewById(R.id.gridButton);
        // Also sets the controls to the stored preferences, so the toolbar matches the last
        // session.
        initializeControls();
    }

    /**
     * Wires every editor control to the preference or action it sets.
     */
    private void initializeControls() {
        drawingTypeSpinner = (Spinner) findViewById(R.id.drawingTypeSpinner);
        // A spinner position indexes DRAWING_TYPES directly; position 0 gives code 105.
        drawingTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setDrawingType(DRAWING_TYPES[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tapValueSpinner = (Spinner) findViewById(R.id.tapValueSpinner);
        tapValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the text of the displayed item, so tapValue is always one of the values
                // from the current tap's port array.
                tapValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner paletteSizeSpinner = (Spinner) findViewById(R.id.paletteSizeSpinner);
        // indexOf returns -1 when the stored width isn't one of PALETTE_SIZES, and max then
        // selects the first size.
        paletteSizeSpinner.setSelection(Math.max(0, indexOf(PALETTE_SIZES, PrefUtils.getPaletteWidth(this))));
        paletteSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same code becomes both the palette width and the current icon size.
                PrefUtils.setPaletteWidth(BaseActivity.this, PALETTE_SIZES[position]);
                PrefUtils.setCurrentIconSize(BaseActivity.this, PALETTE_SIZES[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        colorWidthButton = (ImageView) findViewById(R.id.colorWidthButton);
        // Shows the stored colour and width before the user makes any choice.
        updateColorWidthButton();
        // One listener serves every button below, and onControlClick tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlClick(v);
            }
        };
        // Each id must exist in activity_base, because findViewById would otherwise return null
        // and the call would throw. The delete button is not in this list.
        for (int id : new int[]{R.id.colorWidthButton, R.id.gridButton, R.id.undoButton, R.id.redoButton, R.id.clearButton,
                R.id.saveButton, R.id.exportButton, R.id.shareButton, R.id.paletteButton, R.id.autoGpsButton,
                R.id.showUidButton, R.id.showGpsButton, R.id.paletteZoomButton, R.id.paletteCategoriesButton,
                R.id.paletteMapButton}) {
            findViewById(id).setOnClickListener(listener);
        }
        setSharedPreferencesItemIconAsSelected();
        showCorrespondingScrollViewsForSharedPreferencesItem();
        // Undo and redo start enabled only if DrawState already holds entries.
        showUndoButton();
        showRedoButton();
    }

    void onControlClick(View v) {
        switch (v.getId()) {
            case R.id.colorWidthButton:
                showColorWidthChooser();
                break;
            case R.id.gridButton:
                if (baseView != null) {
                    // The flag is passed first and then inverted. The first click passes true and
                    // shows grid_selected, and the next click passes false.
                    baseView.setShouldDrawGrid(showGridView);
                    gridButton.setImageResource(showGridView ? R.drawable.grid_selected : R.drawable.grid_unselected);
                    showGridView = !showGridView;
                    baseView.invalidate();
                }
                break;
            case R.id.undoButton:
                if (baseView != null) baseView.doUndoOperation();
                break;
            case R.id.redoButton:
                if (baseView != null) baseView.doRedoOperation();
                break;
            case R.id.clearButton:
                if (baseView != null) baseView.clearScreen();
                break;
            case R.id.saveButton:
                saveWork(false, false);
                break;
            case R.id.exportButton:
                if (baseView != null) {
                    // Passes the work folder's last path segment, such as "Site A" for ".../Site
                    // A", or null while the work has no folder yet.
                    String workName = saveImageFilePath == null ? null : new File(saveImageFilePath).getName();
                    // The width and height are passed to the task as decimal strings.
                    new ExportDesignAsyncTask(this, baseView).execute(workName, "" + baseView.getWidth(), "" + baseView.getHeight());
                }
                break;
            case R.id.shareButton:
                saveWork(false, true);
                break;
            case R.id.paletteMapButton:
                // The drawing's palette icons, shown at their coordinates on a map.
                ArrayList<PaletteIcon> icons = new ArrayList<PaletteIcon>();
                // Only PaletteIcon items go into the extra, kept in drawing-list order.
                for (DrawItem item : baseView.getDrawItemsList()) {
                    if (item instanceof PaletteIcon) {
                        icons.add((PaletteIcon) item);
                    }
                }
                startActivity(new Intent(this, PaletteMapActivity.class).putExtra("list", icons));
                break;
            case R.id.paletteButton:
                // A new fragment is created on every click.
                paletteDialogFragment = new PaletteDialogFragment();
                paletteDialogFragment.show(getSupportFragmentManager(), "palette");
                break;
            case R.id.autoGpsButton:
                PrefUtils.updateSharedPreferencesForAutoGPS(this);
                // Auto GPS only changes the toggle colour, with no redraw; the two toggles below
                // also redraw the view.
                showToggleStates();
                break;
            case R.id.showUidButton:
                PrefUtils.updateSharedPreferencesForShowUid(this);
                showToggleStates();
                invaliDateBaseView();
                break;
            case R.id.showGpsButton:
                PrefUtils.updateSharedPreferencesForShowHideGPS(this);
                showToggleStates();
                invaliDateBaseView();
                break;
            case R.id.paletteZoomButton:
                // PrefUtils receives the button so it can update the button's own state along with
                // the preference.
                PrefUtils.updateSharedPreferencesForPaletteZoomButton(this, (ImageView) v);
                break;
            case R.id.paletteCategoriesButton:
                showPaletteCategoriesChooser();
                break;
        }
    }

    /**
     * Makes code the current tool: line codes also set the line type, tap codes the tap type and
     * its values, a palette icon opens the palette.
     */
    void setDrawingType(int code) {
        // This early return also handles the spinner's own callback: when
        // updateDrawItemTypeImageResourceBasedOnDrawItemType selects the current type, the
        // listener calls back here with the same code and stops at once.
        if (code == PrefUtils.getCurrentDrawingType(this)) {
            return;
        }
        // Drops any selection before the tool changes, so an item being edited isn't left selected
        // under a different tool.
        if (baseView != null && DrawState.getSelectedItem() != null) {
            baseView.deSelectSelectedItems();
        }
        PrefUtils.setCurrentDrawingType(this, code);
        // Codes below 200, such as 152, also set the line type, and codes from 801 up, such as
        // 802, set the tap type. Other codes, such as 401, only change the drawing type.
        if (code < 200) {
            PrefUtils.setCurrentLineType(this, code);
        } else if (code >= 801) {
            PrefUtils.setCurrentTapType(this, code);
        }
        showCorrespondingScrollViewsForSharedPreferencesItem();
        // Opens the palette for the icon tool unless a palette icon is already the selected item.
        if (code == Constants.LINE_TYPE_PALETTE_ICON && !(DrawState.getSelectedItem() instanceof PaletteIcon)) {
            paletteDialogFragment = new PaletteDialogFragment();
            paletteDialogFragment.show(getSupportFragmentManager(), "palette");
        }
        invaliDateBaseView();
    }

    /**
     * Returns the index of the first match, or -1 when there is none.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }

    private void updateColorWidthButton() {
        // The key is the stored colour int and width joined by ':', so colour c with width 5 looks
        // up c + ":5".
        Integer icon = Constants.currentColorWidthToIconMap.get(PrefUtils.getLineColor(this) + ":" + PrefUtils.getLineWidth(this));
        // With no mapped icon, or 0, the button keeps its current image, but its background still
        // takes the colour.
        if (icon != null && icon != 0) {
            colorWidthButton.setImageResource(icon);
        }
        colorWidthButton.setBackgroundColor(PrefUtils.getLineColor(this));
    }

    private void showColorWidthChooser() {
        // These names must stay in LINE_COLORS order, because an item's label and the colour
        // stored for it come from the same index.
        final String[] colorNames = {"aqua", "green", "red", "blue", "yellow", "violet", "white", "black"};
        String[] items = new String[LINE_COLORS.length * LINE_WIDTHS.length];
        for (int i = 0; i < items.length; i++) {
            // Items are ordered colour by colour: i = 9 gives colour 9 / 4 = 2 ("red") and width
            // index 9 % 4 = 1, so the label is "red 9".
            items[i] = colorNames[i / LINE_WIDTHS.length] + " " + LINE_WIDTHS[i % LINE_WIDTHS.length];
        }
        new AlertDialog.Builder(this).setTitle(R.string.line_color_width)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the same index split as the labels; the colour resource is resolved
                        // to a colour int before it is stored.
                        PrefUtils.setLineColor(BaseActivity.this, getResources().getColor(LINE_COLORS[which / LINE_WIDTHS.length]));
                        PrefUtils.setLineWidth(BaseActivity.this, LINE_WIDTHS[which % LINE_WIDTHS.length]);
                        updateColorWidthButton();
                    }
                }).show();
    }

    private void showPaletteCategoriesChooser() {
        final String[] categories = {Constants.PALETTE_LANDBASE, Constants.PALETTE_PERMITDRAWING, Constants.PALETTE_TNLEGEND, Constants.PALETTE_HFC,
                Constants.PALETTE_TELECOM, Constants.PALETTE_UTILITY, Constants.PALETTE_MISCELLANEOUS, Constants.PALETTE_ATNT,
                Constants.PALETTE_AUS_HFC, Constants.PALETTE_WATER_UTILITY};
        final boolean[] checked = new boolean[categories.length];
        for (int i = 0; i < categories.length; i++) {
            // A category starts ticked when the stored category set already contains it.
            checked[i] = PrefUtils.getSharedPreferencesForPaletteCategoriesDrawing(this).contains(categories[i]);
        }
        new AlertDialog.Builder(this).setTitle(R.string.palette_categories)
                .setMultiChoiceItems(categories, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Each tick is stored as soon as it is made, so OK only closes the dialog
                        // and nothing waits for it.
                        PrefUtils.updateSharedPreferencesForPaletteCategoriesDrawing(BaseActivity.this, isChecked, categories[which]);
                        // The palette's tab position goes back to the first tab whenever the
                        // category set changes.
                        PrefUtils.updateSharedPreferencesValueForPaletteIconsTabPosition(BaseActivity.this, 0);
                    }
                }).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Each toggle's text is green while its preference is on and white while it is off.
     */
    private void showToggleStates() {
        ((TextView) findViewById(R.id.autoGpsButton)).setTextColor(PrefUtils.getSharedPreferencesValueForAutoGPS(this) ? Color.GREEN : Color.WHITE);
        ((TextView) findViewById(R.id.showUidButton)).setTextColor(PrefUtils.getSharedPreferencesValueForShowUid(this) ? Color.GREEN : Color.WHITE);
        ((TextView) findViewById(R.id.showGpsButton)).setTextColor(PrefUtils.getSharedPreferencesValueForShowHideGPS(this) ? Color.GREEN : Color.WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A local broadcast stays within this process; the receiver is registered only while the
        // editor is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(resetCommandReciever, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered before the autosave so that a reset can't arrive during the save.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetCommandReciever);
        // Autosave of a work that has its folder (the save starts SaveService)
        if (shouldAutosave && saveImageFilePath != null) {
            try {
                // Autosave passes false for the image-background flag, so background.jpg is copied
                // only by a save the user starts.
                saveImageToMyWorksFolder(false, false, false);
            } catch (JSONException e) {
                Logger.e(TAG, "autosave failed", e);
            }
        }
    }

    /**
     * Shows the delete button for a selected item of drawItemType; BaseView shows the others.
     */
    public void showSelectionButtons(int drawItemType) {
        // Behaves the same for every drawItemType: only the delete button is shown here.
        findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the option row of the current tool: tap values for taps.
     */
    public void showCorrespondingScrollViewsForSharedPreferencesItem() {
        // The tap-value row follows the current drawing type, so it is refreshed after every tool
        // change.
        int type = PrefUtils.getCurrentDrawingType(this);
        View tapOptions = findViewById(R.id.tapOptionsLayout);
        // The spinner is rebuilt only when the tap type differs from the one last built, so
        // switching back to the same tap keeps the user's value.
        if (type >= 801 && type <= 803 && type != tapValuesType) {
            tapValuesType = type;
            // 801 uses the 2-port values, 802 the 4-port values, and 803 the 8-port values.
            int[] values = type == 801 ? Constants.TAP_TYPE_2_PORT_VALUES : type == 802 ? Constants.TAP_TYPE_4_PORT_VALUES : Constants.TAP_TYPE_8_PORT_VALUES;
            List<String> names = new ArrayList<String>();
            for (int v : values) names.add("" + v);
            tapValueSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
            // A new tap type starts at its first value.
            tapValue = names.get(0);
        }
        // The row is visible only for codes 801 to 803.
        tapOptions.setVisibility(type >= 801 && type <= 803 ? View.VISIBLE : View.GONE);
        showToggleStates();
    }

    /**
     * Shows the current drawing type in the drawing-type control.
     */
    public void setSharedPreferencesItemIconAsSelected() {
        updateDrawItemTypeImageResourceBasedOnDrawItemType(PrefUtils.getCurrentDrawingType(this));
    }

    public void updateDrawItemTypeImageResourceBasedOnDrawItemType(int drawItemType) {
        // A type missing from DRAWING_TYPES leaves the spinner where it is.
        int index = indexOf(DRAWING_TYPES, drawItemType);
        if (index >= 0) {
            drawingTypeSpinner.setSelection(index);
        }
    }

    public boolean isContineousCommands() {
        return contineousCommands;
    }

    /**
     * Requests a redraw; it does nothing while no view is set.
     */
    public void invaliDateBaseView() {
        if (baseView != null) {
            baseView.invalidate();
        }
    }

    public void showUndoButton() {
        // Enabled only when a stack exists and its undo list isn't empty; showRedoButton does the
        // same for the redo list.
        findViewById(R.id.undoButton).setEnabled(DrawState.getUndoRedoStack() != null && DrawState.getUndoRedoStack().getUndoStackList().size() > 0);
    }

    public void showRedoButton() {
        findViewById(R.id.redoButton).setEnabled(DrawState.getUndoRedoStack() != null && DrawState.getUndoRedoStack().getRedoStackList().size() > 0);
    }

    public void updateZoomTextView(String text) {
        TextView zoomTextView = (TextView) findViewById(R.id.zoomTextView);
        // The label stays visible until hideZoomTextView is called.
        zoomTextView.setText(text);
        zoomTextView.setVisibility(View.VISIBLE);
    }

    public void hideZoomTextView() {
        findViewById(R.id.zoomTextView).setVisibility(View.GONE);
    }

    /**
     * Shows the magnified crop around the touch point, on the side of the screen away from x.
     */
    public void updateTouchPointZoomView(Bitmap bitmap, float x, int screenWidth) {
        ImageView zoomView = (ImageView) findViewById(R.id.touchPointZoomView);
        zoomView.setImageBitmap(bitmap);
        // The cast requires the magnifier's parent to be a FrameLayout.
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) zoomView.getLayoutParams();
        // A touch on the left half puts the magnifier at the top right: x = 100 with screenWidth =
        // 1080 gives 100 < 540, so RIGHT; x = 800 gives LEFT.
        params.gravity = (x < screenWidth / 2 ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT) | android.view.Gravity.TOP;
        zoomView.setLayoutParams(params);
    }

    public void showTouchPointZoomView() {
        findViewById(R.id.touchPointZoomView).setVisibility(View.VISIBLE);
    }

    public void hideTouchPointZoomView() {
        findViewById(R.id.touchPointZoomView).setVisibility(View.GONE);
    }

    public void navigateToAudioActivity(boolean isPalette) {
        Intent intent = new Intent(this, VoiceRecorderActivity.class);
        // This flag has to come back in the result extras, because onActivityResult reads it there
        // to decide whether to attach the recording to a palette icon.
        intent.putExtra("RECORDED_TYPE_AUDIO_VIDEO_PALETTE", isPalette);
        // Request code 5 marks audio in onActivityResult.
        startActivityForResult(intent, 5);
    }

    public void navigateToVideoActivity(boolean isPalette) {
        Intent intent = new Intent(this, VideoCaptureActivity.class);
        intent.putExtra("RECORDED_TYPE_AUDIO_VIDEO_PALETTE", isPalette);
        // Request code 6 marks video.
        startActivityForResult(intent, 6);
    }

    public void navigateToCameraActivity() {
        // The name contains the capture time to the second, so a second photo taken within the
        // same second gets the same file name.
        File file = new File(Constants.APP_FILE_STORAGE_PATH, "SelvatecNetworks_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        // Remembered so that onActivityResult knows where the camera wrote the photo.
        currentCameraPath = file.getAbsolutePath();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A content URI from the app's file provider, as the map editor sends: a file URI can't be
        // handed to another app.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getSecureUri(this, file));
        // Request code 0 marks a photo.
        startActivityForResult(captureIntent, 0);
    }

    /**
     * The last photo path, set just before the camera starts.
     */
    private String currentCameraPath;

    /**
     * A recording or photo made for the selected palette icon is attached to it; another
     * recording becomes an audio (5) or video (6) item placed by the next tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is read before any change, so the result goes to whatever was selected
        // when the editor came back.
        DrawItem selected = DrawState.getSelectedItem();
        // A photo is kept only on RESULT_OK with a palette icon selected; any other camera result
        // just leads to the redraw.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && selected instanceof PaletteIcon) {
            ((PaletteIcon) selected).addImageUri(currentCameraPath);
        } else if ((requestCode == 5 || requestCode == 6) && data != null && data.getExtras() != null) {
            // A recording without a file name stops here, and the view is not redrawn.
            String fileName = data.getExtras().getString("recordedFileName", "");
            if (fileName.isEmpty()) {
                return;
            }
            // The palette flag comes from the recorder's result extras, not from the request, and
            // a palette icon must still be selected.
            if (data.getExtras().getBoolean("RECORDED_TYPE_AUDIO_VIDEO_PALETTE", false) && selected instanceof PaletteIcon) {
                if (requestCode == 5) {
                    ((PaletteIcon) selected).addAudioUri(fileName);
                } else {
                    ((PaletteIcon) selected).addVideoUri(fileName);
                }
            } else {
                // The recording becomes the selected item, with type 1 for audio and type 2 for
                // video.
                AudioVideoObject audioVideoObject = new AudioVideoObject(fileName);
                audioVideoObject.setRecordingType(requestCode == 5 ? 1 : 2);
                DrawState.setSelectedItem(audioVideoObject);
            }
        }
        // Redraws so that an attachment or the new pending item shows.
        invaliDateBaseView();
    }

    /**
     * Last known GPS location, or null.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Asks only the GPS provider, so a fix known only from the network provider is not
        // returned.
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Saves the work; a work without a folder yet is first named through the save dialog.
     */
    void saveWork(boolean isBackButtonPressed, boolean isShareButtonPressed) {
        // Named works save directly; unnamed ones go through the dialog, which calls the same save
        // once it has a folder.
        if (saveImageFilePath == null) {
            // An ImageBackgroundActivity also gets its background image copied into the work.
            showSaveImagePopupWindow(isBackButtonPressed, isShareButtonPressed, this instanceof ImageBackgroundActivity);
        } else {
            try {
                saveImageToMyWorksFolder(isBackButtonPressed, isShareButtonPressed, this instanceof ImageBackgroundActivity);
            } catch (JSONException e) {
                Logger.e(TAG, "save failed", e);
            }
        }
    }

    /**
     * Saves the work into its My Works folder: resource_layout.json, work.jpg (the drawing) and,
     * for an image work, background.jpg. A work not yet named keeps its changes until the user
     * saves it.
     */
    public void saveImageToMyWorksFolder(boolean isBackButtonPressed, boolean isShareButtonPressed, boolean isImageBackGroundActivity) throws JSONException {
        // Returns without doing anything when there is no view or no folder, which is how autosave
        // skips unnamed works.
        if (baseView == null || saveImageFilePath == null) {
            return;
        }
        File folder = new File(saveImageFilePath);
        // mkdirs also creates any missing parent folders.
        folder.mkdirs();
        LayoutObject layoutObject = new LayoutObject();
        // The layout gets its own list, though the draw items in it are the same objects.
        layoutObject.setDrawnItemsList(new ArrayList<DrawItem>(baseView.getDrawItemsList()));
        // The time of this save is appended before serialising, so a work's first save records one
        // timestamp.
        timeStampsList.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        layoutObject.setSavedTimeStampsList(timeStampsList);
        layoutObject.setOrientation(getRequestedOrientation());
        layoutObject.setMeasureMentTextType(PrefUtils.getMeasurementTextTyple(this));
        layoutObject.setScaleFactor(PrefUtils.getGraphScaleFactorFromSharedPreferences(this));
        layoutObject.setWidth(baseView.getWidth());
        layoutObject.setHeight(baseView.getHeight());
        List<Integer> paletteCount = new ArrayList<Integer>();
        // The counters are stored in PALETTE_UID_NAMES order, and that order has to match the one
        // used when they are restored.
        for (String name : PALETTE_UID_NAMES) {
            paletteCount.add(PrefUtils.getSharedPreferencesForPaletteUid(this, name));
        }
        layoutObject.setPaletteCount(paletteCount);
        String json = AppUtils.convertToJsonString(layoutObject);
        try {
            // FileWriter replaces any earlier resource_layout.json in the folder.
            FileWriter out = new FileWriter(new File(folder, "resource_layout.json"));
            try {
                out.write(json);
            } finally {
                out.close();
            }
            File temp = new File(Constants.APP_TEMP_STORAGE_PATH, "temp.jpg");
            File background = new File(folder, Constants.IMAGE_BACKGROUND_FILE_NAME);
            // The background is copied only once, so a later save never replaces an existing
            // background.jpg.
            if (isImageBackGroundActivity && temp.exists() && !background.exists()) {
                copyFile(temp, background);
            }
            // work.jpg is rendered again on every save.
            writeWorkImage(new File(folder, Constants.IMAGE_WORK_FILE_NAME));
        } catch (IOException e) {
            // A write failure shows a toast and returns early: SaveService isn't started, the
            // changes stay unsaved and shouldAutosave keeps its value.
            Logger.e(TAG, "save failed", e);
            Toast.makeText(this, "Unable to save the work", Toast.LENGTH_SHORT).show();
            return;
        }
        // The LandXML export of the located items runs in SaveService.
        startService(new Intent(this, SaveService.class).setAction(SaveService.ACTION_SAVE)
                .putExtra(SaveService.PROJECT_PATH, saveImageFilePath).putExtra(SaveService.LAYOUT_OBJECT, json));
        // The SaveService request carries the folder path and the same JSON text. Only after that
        // is the work marked saved, which onBackPressed checks.
        PrefUtils.setChangesSaved(this, true);
        shouldAutosave = false;
        // Share and finish happen only after the files are written.
        if (isShareButtonPressed) {
            ShareUtils.showShareOptions(this, saveImageFilePath);
        }
        if (isBackButtonPressed) {
            finish();
        }
    }

    private void writeWorkImage(File file) throws IOException {
        // Each side is at least 1 pixel, because Bitmap.createBitmap throws for a zero size, such
        // as a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, baseView.getWidth()), Math.max(1, baseView.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no transparency, so the drawing is painted on white.
        canvas.drawColor(Color.WHITE);
        baseView.draw(canvas);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG quality is 90 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } finally {
            // The bitmap is released even when writing fails.
            bitmap.recycle();
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        FileInputStream in = new FileInputStream(from);
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                // Copies in 8 KB chunks until read returns -1 at end of file.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed in finally blocks, the output before the input.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Asks for the work's name and My Works folder, as the map screen does; an empty, invalid or
     * taken name shows its error on the name field.
     */
    private void showSaveImagePopupWindow(final boolean isBackButtonPressed, final boolean isShareButtonPressed,
                                          final boolean isImageBackGroundActivity) {
        // Keeps a second tap on save or share from stacking another dialog.
        if (saveAlert != null && saveAlert.isShowing()) {
            return;
        }
        final View popupView = LayoutInflater.from(this).inflate(R.layout.save_image_screen_popup, null);
        final EditText editText = (EditText) popupView.findViewById(R.id.imageName);
        // The scale-factor row and tableRow2 of the shared popup don't apply here.
        popupView.findViewById(R.id.scaleFactorLayout).setVisibility(View.GONE);
        popupView.findViewById(R.id.tableRow2).setVisibility(View.GONE);
        // The dialog can't be cancelled, so only Cancel and OK close it.
        saveAlert = new AlertDialog.Builder(this).setTitle(R.string.alert_title_save_layout).setView(popupView).setCancelable(false).create();
        saveAlert.show();
        Spinner projectsSpinner = (Spinner) popupView.findViewById(R.id.projectsSpinner);
        final List<String> myWorksFoldersList = AppUtils.getMyWorksFoldersList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, myWorksFoldersList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectsSpinner.setAdapter(dataAdapter);
        // Starts with the first folder, so the list needs at least one entry; an empty list makes
        // get(0) throw.
        final CustomOnItemClickListener listener = new CustomOnItemClickListener(myWorksFoldersList.get(0), myWorksFoldersList);
        projectsSpinner.setOnItemSelectedListener(listener);
        popupView.findViewById(R.id.textViewCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAlert.dismiss();
            }
        });
        popupView.findViewById(R.id.textViewOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageName = editText.getText().toString().trim();
                String folderName = listener.getTargetFolderName();
                // The name checks run in order: empty, then allowed characters, then an existing
                // name. Each failure keeps the dialog open with its error.
                if (imageName.length() == 0) {
                    editText.setError(getResources().getString(R.string.empty_file_name));
                } else if (!Pattern.matches("[a-zA-Z0-9_ #$%^&*!()\\-\\s]+", imageName)) {
                    // Shown for names with characters other than letters, digits, underscore,
                    // whitespace, '-' and #$%^&*!(). For example, "Pole 4" passes, but "pole.4"
                    // and "a/b" end up here.
                    editText.setError(getResources().getString(R.string.invalid_file_name));
                } else {
                    // The root entry maps to the My Works base path; any other folder name is
                    // appended to that base.
                    String folderPath = folderName.equals(getResources().getString(R.string.root_path))
                            ? Constants.MY_WORKS_STORAGE_PATH : FileUtils.appendMyWorksBasePath(folderName);
                    File f = new File(folderPath + File.separator + imageName);
                    // An existing folder with this name in the chosen location is reported as
                    // taken.
                    if (f.exists()) {
                        editText.setError(getResources().getString(R.string.file_name_exists));
                    } else {
                        saveAlert.dismiss();
                        // Setting the path here makes later saves skip the dialog.
                        saveImageFilePath = f.getAbsolutePath();
                        try {
                            saveImageToMyWorksFolder(isBackButtonPressed, isShareButtonPressed, isImageBackGroundActivity);
                        } catch (JSONException e) {
                            Logger.e(TAG, "save failed", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Unsaved changes are offered for saving before the editor closes.
     */
    @Override
    public void onBackPressed() {
        // Asks only when a view exists and PrefUtils reports unsaved changes; otherwise the normal
        // back behaviour runs.
        if (baseView != null && !PrefUtils.isChangesSaved(this)) {
            new AlertDialog.Builder(this).setTitle("Confirm Action")
                    .setMessage("Are you sure you want to exit without saving?")
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton("Save and Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For an unnamed work this opens the naming dialog, and the editor
                            // closes only once the save succeeds.
                            saveWork(true, false);
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The icon picked in the palette becomes the tool; the next tap places it.
     */
    @Override
    public void setPaletteIconOnSurfaceView(PaletteIcon paletteIcon) {
        // Sets up the icon before it is selected, so the next tap places a ready icon.
        AppUtils.setPaletteIconProperties(paletteIcon, this, false);
        DrawState.setSelectedItem(paletteIcon);
        // The type is stored before the spinner is updated, so the spinner's callback returns
        // early in setDrawingType and doesn't open the palette again.
        PrefUtils.setCurrentDrawingType(this, Constants.LINE_TYPE_PALETTE_ICON);
        updateDrawItemTypeImageResourceBasedOnDrawItemType(Constants.LINE_TYPE_PALETTE_ICON);
        // Null if the palette was never opened from this activity.
        if (paletteDialogFragment != null) {
            paletteDialogFragment.dismiss();
        }
        invaliDateBaseView();
    }

    @Override
    public void fileAsyncTaskCallBack(String[] fileNames, Activity context, String work_name, ArrayList<String> selectedProjectPaths) {
        // Shares the exported files under the work's name.
        ShareUtils.shareFiles(this, fileNames, work_name);
    }

    @Override
    public void fileAsyncTaskCallBackFromMyWorks(String[] fileNames, Activity context, String work_name, ArrayList<String> selectedProjectPaths) {
    }

    @Override
    public void zipFileAsyncTaskCallBack(String filePath, Activity activity) {
        // Shares the zip file at filePath.
        ShareUtils.shareZip(this, filePath);
    }

    @Override
    public void alertFileUploadSucessfullMessageCallBack() {
        // The upload-success message is handled by SFTPpendingAsyncTask, with this activity as its
        // context.
        SFTPpendingAsyncTask.alertFileUploadSucessfullMessageCallBack(this);
    }
}
