/*
 * Presents the app's settings screen from an XML preference resource and connects its entries to
 * dialogs, file pickers and stored app settings. On every resume, initSettings fills values and
 * summaries from PrefUtils and attaches click handlers. Between onResume and onPause the fragment
 * listens for preference changes and copies the GPS, map type and project folder choices into
 * app-wide storage. Palette icons are kept as one JSON string in preferences: the add/edit dialog
 * reads that list, validates name and abbreviation, copies the chosen PNG into the app data
 * directory and writes the whole list back. Picker results come back through onActivityResult,
 * which fills the open dialog through the shared addPaletteiconBinding field, and
 * PaletteSettingsFragment calls editPaletteObject to open the same dialog in edit mode.
 */
package com.selvatec.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.databinding.LayoutAddPaletteiconBinding;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;
import com.github.developerpaul123.filepickerlibrary.FilePickerActivity;
import com.github.developerpaul123.filepickerlibrary.enums.Request;
import com.github.developerpaul123.filepickerlibrary.enums.Scope;
import com.google.android.gms.maps.GoogleMap;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Acts as the preference change listener, so that edits to list values become stored app settings,
 * and as the palette callback, so that a palette chosen in PaletteSettingsFragment can be edited
 * here.
 */
public class PreferencesFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener, PaletteSettingsFragment.callBack {
    /**
     * These keys must match the keys in preferences_screen, because initSettings and
     * onSharedPreferenceChanged look entries up by them and call methods on the results directly.
     */
    public static final String MANAGE_PALETTE_ICONS = "manage_palette_icons";
    public static final String PROJECT_FOLDER = "project_folder";
    public static final String SHOW_HELP_LAYOUT = "show_help_window";
    public static final String SFTP_SETTINGS = "sftp_settings";
    public static final String GPS_SETTING = "gps_setting";
    public static final String GOOGLE_MAP_TYPE = "google_map_type";
    public static final String EDIT_PALETTE_ICONS = "edit_palette_icons";
    public static final String REMOVE_PALETTE_ICONS = "remove_palette_icons";
    /**
     * Only inflates the XML here; values, summaries and listeners are applied in initSettings from
     * onResume, so they are refreshed each time the screen becomes visible.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_screen);

    }
    /**
     * Palette list reloaded from the JSON preference each time the add/edit dialog opens;
     * editPaletteIcon replaces an entry in this list and saves the whole list, so it must reflect
     * what was stored when the dialog opened.
     */
    ArrayList<ShapeObject> shapeObjectList = new ArrayList<>();
    /**
     * Binding of the dialog opened most recently; onActivityResult writes the picked image into it
     * and does nothing while it is still null, before any dialog has been opened.
     */
    private LayoutAddPaletteiconBinding addPaletteiconBinding;
    /**
     * Assigned only by the edit entry's click handler; editPaletteIcon calls refreshView on it
     * after saving so the list shown there picks up the change.
     */
    private PaletteSettingsFragment paletteSettingsFragment;
    public static final int MIN_POINT_REF_ID = 1001;
    /**
     * Runs on every onResume and sets each click listener again; since these are setters, a later
     * resume replaces the listeners rather than adding more.
     */
    private void initSettings() {


        // Reads the location type from the screen's own preference store, with the GPS type as
        // default; any value other than the network type is shown as "GPS".
        String location = getPreferenceManager().getSharedPreferences().getString("CURRENT_LOCATION_TYPE", "LOCATION_TYPE_GPS");
        String locationType = "";
        // For example "LOCATION_TYPE_GNSS" becomes "GPS" here, and so does the default.
        locationType = location.equalsIgnoreCase("LOCATION_TYPE_NETWORK")?"Network":"GPS";
        // Seeds the list only when it has no value yet, so a choice the user already made is kept.
        if(((ListPreference)findPreference(GPS_SETTING)).getValue() == null){
            ((ListPreference)findPreference(GPS_SETTING)).setValue(locationType);
        }

        try {
            String.valueOf(PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity()));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The stored map type is an int GoogleMap constant; the int overload turns it into the
        // list label, e.g. MAP_TYPE_TERRAIN gives "Terrain", and any unknown int gives "Normal".
        String type = getMapTypeFromPref(PrefUtils.getSharedPreferencesForGoogleMapType(getActivity()));
        ((ListPreference)findPreference(GOOGLE_MAP_TYPE)).setValue(type);

            Preference projectFolder = findPreference(PROJECT_FOLDER);
            projectFolder.setSummary(PrefUtils.getSharedPreferencesValueForProjectFolder(getActivity()));
            projectFolder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens a directory picker with request code 0; onActivityResult stores the
                    // chosen folder and updates this entry's summary.
                    Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                    intent.putExtra("scope", Scope.ALL);
                    intent.putExtra("request", Request.DIRECTORY);
                    intent.putExtra("intentExtraFabColorId", android.R.color.holo_green_dark);
                    startActivityForResult(intent, 0);
                    return true;
                }
            });

            // This entry holds no value of its own; clicking it opens a custom dialog whose fields
            // are saved through AppUtils.
            Preference ftpDetails = findPreference(SFTP_SETTINGS);
        ftpDetails.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showPopupForEnteringFtpDetails();
                return true;
            }
        });


        // Summaries are set after the values so they show readable labels; the GPS summary comes
        // from PrefUtils.getLocationType, a different source from the one used to seed the list
        // above.
        findPreference(GOOGLE_MAP_TYPE).setSummary(getMapTypeFromPref(PrefUtils.getSharedPreferencesForGoogleMapType(getActivity())));
        findPreference(PROJECT_FOLDER).setSummary(PrefUtils.getSharedPreferencesValueForProjectFolder(getActivity()));
        findPreference(GPS_SETTING).setSummary(getGpsStringRep());


        // Opens the dialog in add mode; clearing shouldEdit lets onActivityResult prefill name and
        // abbreviation from the picked file's name.
        findPreference(MANAGE_PALETTE_ICONS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                shouldEdit = false;
                showAddPaletteIconDialog(null);
                return true;
            }
        });

        findPreference(SHOW_HELP_LAYOUT).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {


                            // The flag is written only when Yes or No is pressed; closing the
                            // dialog any other way leaves the stored value unchanged.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Info");
                            builder.setMessage("Do you want to show help information everytime when user " +
                                    "starting the project?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    PrefUtils.setshouldShowHelpWindowEveryTime(getActivity(), true);
                                }
                            });

                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PrefUtils.setshouldShowHelpWindowEveryTime(getActivity(), false);

                                }
                            });
                            builder.show();


                return true;
            }
        });
        // Opens PaletteSettingsFragment with the "Edit" event and keeps it in the field, so
        // editPaletteIcon can refresh it after a save; the chosen palette comes back through
        // editPaletteObject.
        findPreference(EDIT_PALETTE_ICONS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                        paletteSettingsFragment = new PaletteSettingsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("Event","Edit");
                        paletteSettingsFragment.setArguments(bundle);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        paletteSettingsFragment.setCallBack(PreferencesFragment.this);
                        paletteSettingsFragment.show(ft, "palette dialog");
                        return true;
            }
        });
        // Uses a local instance with the "Remove" event, so the field used by editPaletteIcon is
        // not assigned here.
        findPreference(REMOVE_PALETTE_ICONS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                PaletteSettingsFragment paletteSettingsFragment= new PaletteSettingsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Event","Remove");
                paletteSettingsFragment.setArguments(bundle);
                paletteSettingsFragment.setCallBack(PreferencesFragment.this);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                paletteSettingsFragment.show(ft, "palette dialog");
                return true;
            }
        });
    }

    /**
     * Asks for a minimum number of points and stores it through PrefUtils only when the entry is
     * at least 8.
     */
    private void showAutoGPSPointSelectionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Auto GPS Points");
        builder.setMessage("Specify min no of points no less than 8");

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A null listener still creates the button; its real handler is attached after show,
        // because getButton returns the button only once the dialog is showing.
        builder.setPositiveButton("Ok",null);

        builder.setNegativeButton("Cancel",null);
        input.setPadding(16,0,0,16);
        builder.setView(input);
        builder.setCancelable(true);

        final AlertDialog alertDialog = builder.create();

        // Validate on the positive button so the dialog stays open on invalid input
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String noOfPoints = input.getText().toString();
                        // Empty, non-numeric or out-of-int-range input fails to parse and leaves
                        // pointCount at 0, which lands in the error branch; e.g. "abc" shows the
                        // error, "12" is saved and closes the dialog.
                        int pointCount = 0;
                        try{
                            pointCount = Integer.parseInt(noOfPoints);
                        } catch(NumberFormatException ex){
                            ex.printStackTrace();
                        }
                        if(pointCount < 8){
                            input.setError("Min 8 points are required");
                        } else {
                            PrefUtils.updateSharedPreferencesForMinNoPaletteIcon(getActivity(),pointCount);
                            alertDialog.dismiss();
                        }

                    }
                });
            }
        });



        alertDialog.show();
    }
    /**
     * True when the dialog was opened from editPaletteObject; onActivityResult then keeps the
     * typed name and abbreviation instead of replacing them with text derived from the file name.
     */
    private boolean shouldEdit= false;
    /**
     * One dialog for both modes: a null shapeObject means add, otherwise the fields are prefilled
     * from it and the button saves over that entry.
     */
    private void showAddPaletteIconDialog(final ShapeObject shapeObject) {
        addPaletteiconBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_add_paletteicon, null, false);
        final Dialog addPalleteDialog = new Dialog(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);

        addPalleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Filled by handleAddPaletteIcon in add mode and then appended to the stored list.
        final ShapeObject newShapeObject = new ShapeObject();
        addPalleteDialog.setContentView(addPaletteiconBinding.getRoot());
        // Reloads the field from storage so editPaletteIcon works on current data; if parsing
        // fails the earlier list is kept and only the stack trace is printed.
        String shapeObjectStr = PrefUtils.getIconInfoAsString(getContext());
        try {
            shapeObjectList = AppUtils.createShapeObjectList(shapeObjectStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(shapeObject != null){
            addPaletteiconBinding.tilPaletteName.getEditText().setText(shapeObject.getPaletteName());
            addPaletteiconBinding.tilPaletteAbbreviation.getEditText().setText(shapeObject.getAbbreviation());
            addPaletteiconBinding.cbFilled.setChecked(shapeObject.isFilled());
            // Shape codes: 0 = circle, 1 = square, 2 = hexagon
            switch(shapeObject.getShape()){
                case 0:addPaletteiconBinding.rbCircle.setChecked(true);break;
                case 1:addPaletteiconBinding.rbSquare.setChecked(true);break;
                case 2:addPaletteiconBinding.rbHexagon.setChecked(true);break;
            }
            addPaletteiconBinding.btnAddPalette.setText("Save Palette");
        }
        addPalleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addPaletteiconBinding = null;
            }
        });
        addPaletteiconBinding.btnSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 10 routes the picked file back to onActivityResult, which checks
                // its pixel size and fills this dialog.
                new MaterialFilePicker()
                        .withSupportFragment(PreferencesFragment.this)
                        .withRequestCode(10)
                        .withFilter(Pattern.compile(".*\\.png$")) // Filtering files and directories by file name using regexp
                        .withFilterDirectories(false) // Set directories filterable
                        .withHiddenFiles(true) // Show hidden files and folders
                        .start();
            }
        });
        addPaletteiconBinding.btnAddPalette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode depends only on whether the dialog was opened with an existing palette.
                if(shapeObject == null) {
                    handleAddPaletteIcon(addPalleteDialog,addPaletteiconBinding,newShapeObject);
                } else {
                    editPaletteIcon(addPalleteDialog,addPaletteiconBinding,shapeObject);
                }
            }
        });
        addPalleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        addPalleteDialog.show();
    }

    /**
     * Validates the edited fields, builds a replacement object and swaps it into shapeObjectList
     * at the position of the original, found by its old name and abbreviation, then saves the list
     * as JSON and refreshes the palette fragment.
     */
    private void editPaletteIcon(Dialog addPalleteDialog, LayoutAddPaletteiconBinding addPaletteiconBinding, ShapeObject shapeObject) {
        String abbreviationStr = addPaletteiconBinding.tilPaletteAbbreviation.getEditText().getText().toString();
        String paletteNameStr = addPaletteiconBinding.tilPaletteName.getEditText().getText().toString();
        ShapeObject updatedShapeObject = new ShapeObject();
        // Checks run in order and stop at the first failure, so one error shows at a time; empty
        // abbreviation and empty name together show only the abbreviation error.
        if(abbreviationStr.isEmpty()){
            addPaletteiconBinding.tilPaletteAbbreviation.setError("Abbreviation should not be empty");
            return;
        }
        if(paletteNameStr.isEmpty()){
            addPaletteiconBinding.tilPaletteName.setError("Palette name should not be empty");
            return;
        }
        // The limit is four characters: "ABCD" passes, "ABCDE" is rejected.
        if(abbreviationStr.length() > 4){
            addPaletteiconBinding.tilPaletteAbbreviation.setError("Abbreviation should be maximun 4 characters");
            return;
        }
        String shapeObjectStr = PrefUtils.getIconInfoAsString(getContext());
        try {
            ArrayList<ShapeObject>  shapeObjectList = AppUtils.createShapeObjectList(shapeObjectStr);
            for (int i = 0; i < shapeObjectList.size(); i++) {
                ShapeObject shapeObject1 = shapeObjectList.get(i);
                // A clash counts only when the value was changed, so keeping the palette's own
                // abbreviation passes while taking another palette's is rejected; case is ignored,
                // e.g. editing "TREE"/"TR" to abbreviation "rk" fails if "ROCK"/"RK" exists.
                if(!abbreviationStr.equalsIgnoreCase(shapeObject.getAbbreviation()) && abbreviationStr.equalsIgnoreCase(shapeObject1.getAbbreviation())) {
                    addPaletteiconBinding.tilPaletteAbbreviation.setError("Already existed");
                    return;
                }
                if(!paletteNameStr.equalsIgnoreCase(shapeObject.getPaletteName()) && paletteNameStr.equalsIgnoreCase(shapeObject1.getPaletteName())) {
                    addPaletteiconBinding.tilPaletteName.setError("Already existed");
                    return;
                }
            }
        }catch (Exception e){

        }

        // Maps the checked radio button to shape codes 0, 1 or 2; with none checked setShape is
        // not called.
        switch (addPaletteiconBinding.rgPaletteIconShape.getCheckedRadioButtonId()) {
            case R.id.rbCircle:
                updatedShapeObject.setShape(0);
                break;
            case R.id.rbSquare:
                updatedShapeObject.setShape(1);
                break;
            case R.id.rbHexagon:
                updatedShapeObject.setShape(2);
                break;

        }
        String appFolder = getContext().getApplicationInfo().dataDir;
        String oldPath = addPaletteiconBinding.tvPath.getText().toString();
        // Target is the data directory plus the picked file's last path segment, e.g.
        // "/sdcard/icons/oak.png" becomes "<dataDir>/oak.png".
        String iconPath = appFolder+"/"+oldPath.substring(oldPath.lastIndexOf("/") + 1, oldPath.length());
        try {
            // The target file is created before the copy; an IOException here is only logged and
            // the size check below decides which path is kept.
            new File(iconPath).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileUtils.copyFile(oldPath,iconPath);
        // If no non-empty regular file exists at the copy target, the stored path falls back to
        // the picked path.
        if (new File(iconPath).isFile() && new File(iconPath).length() > 0) {
            updatedShapeObject.setIconPath(iconPath);
        } else {
            updatedShapeObject.setIconPath(oldPath);
        }
        // An empty tvPath means no new image was picked during this edit, so the original icon
        // path is kept, replacing whatever was chosen above.
        if (oldPath.isEmpty()) {
            updatedShapeObject.setIconPath(shapeObject.getIconPath());
        }
        updatedShapeObject.setPaletteName(paletteNameStr);
        updatedShapeObject.setAbbreviation(abbreviationStr);
        updatedShapeObject.setAbbreviation(abbreviationStr);
        updatedShapeObject.setPaletteName(paletteNameStr);
        updatedShapeObject.setFilled(addPaletteiconBinding.cbFilled.isChecked());
        // Matches on exact, case-sensitive equality of both the old name and old abbreviation; the
        // first match is replaced in place, keeping its order, and with no match the list is saved
        // unchanged.
        for (int i = 0; i < shapeObjectList.size(); i++) {
            ShapeObject shapeObject1 = shapeObjectList.get(i);
            if(shapeObject1.getPaletteName().equals(shapeObject.getPaletteName()) &&
                    shapeObject1.getAbbreviation().equals(shapeObject.getAbbreviation())){
                shapeObjectList.remove(i);
                shapeObjectList.add(i,updatedShapeObject);
                break;
            }
        }
        // The whole list is serialized and overwrites the stored JSON string.
        String jsonStr = AppUtils.convertToJsonString(shapeObjectList);
        PrefUtils.setPaletteIconsString(getActivity(),jsonStr);
        addPalleteDialog.dismiss();
        paletteSettingsFragment.refreshView();
    }

    /**
     * Applies the same field checks as editPaletteIcon, fills the new object from the dialog and
     * leaves the duplicate check and storage to saveNewPaletteIcon; the icon is copied before that
     * check, so a rejected duplicate still leaves its copy in the data directory.
     */
    private void handleAddPaletteIcon(Dialog addPalleteDialog, LayoutAddPaletteiconBinding addPaletteiconBinding, ShapeObject shapeObject) {
        String abbreviationStr = addPaletteiconBinding.tilPaletteAbbreviation.getEditText().getText().toString();
        String paletteNameStr = addPaletteiconBinding.tilPaletteName.getEditText().getText().toString();

        if(abbreviationStr.isEmpty()){
            addPaletteiconBinding.tilPaletteAbbreviation.setError("Abbreviation should not be empty");
            return;
        }
        if(paletteNameStr.isEmpty()){
            addPaletteiconBinding.tilPaletteName.setError("Palette name should not be empty");
            return;
        }
        if(abbreviationStr.length() > 4){
            addPaletteiconBinding.tilPaletteAbbreviation.setError("Abbreviation should be maximun 4 characters");
            return;
        }
        String appFolder = getContext().getApplicationInfo().dataDir;
        String oldPath = addPaletteiconBinding.tvPath.getText().toString();
        String iconPath = appFolder+"/"+oldPath.substring(oldPath.lastIndexOf("/") + 1, oldPath.length());
        try {
            new File(iconPath).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileUtils.copyFile(oldPath,iconPath);
        // Falls back to the picked path when the copy left no non-empty file; unlike edit mode
        // there is no separate case for an empty path.
        if (new File(iconPath).isFile() && new File(iconPath).length() > 0) {
            shapeObject.setIconPath(iconPath);
        } else {
            shapeObject.setIconPath(oldPath);
        }


        switch (addPaletteiconBinding.rgPaletteIconShape.getCheckedRadioButtonId()) {
            case R.id.rbCircle:
                shapeObject.setShape(0);
                break;
            case R.id.rbSquare:
                shapeObject.setShape(1);
                break;
            case R.id.rbHexagon:
                shapeObject.setShape(2);
                break;

        }
        shapeObject.setAbbreviation(abbreviationStr);
        shapeObject.setPaletteName(paletteNameStr);

        shapeObject.setFilled(addPaletteiconBinding.cbFilled.isChecked());
        saveNewPaletteIcon(shapeObject,addPalleteDialog,addPaletteiconBinding);
    }

    /**
     * Rejects the new palette if its abbreviation or name already exists, ignoring case, otherwise
     * appends it and saves the JSON; on rejection or a JSON failure the dialog stays open so the
     * user can change the input.
     */
    private void saveNewPaletteIcon(ShapeObject shapeObject, final Dialog addPalleteDialog, LayoutAddPaletteiconBinding addPaletteiconBinding) {
        String shapeObjectStr = PrefUtils.getIconInfoAsString(getContext());
        try {
            ArrayList<ShapeObject>  shapeObjectList = AppUtils.createShapeObjectList(shapeObjectStr);
            for (int i = 0; i < shapeObjectList.size(); i++) {
                ShapeObject shapeObject1 = shapeObjectList.get(i);
                // For each stored entry the abbreviation is checked before the name, so the first
                // conflicting entry decides which field shows the error.
                if(shapeObject.getAbbreviation().equalsIgnoreCase(shapeObject1.getAbbreviation())) {
                    addPaletteiconBinding.tilPaletteAbbreviation.setError("Already existed");
                    return;
                }
                if(shapeObject.getPaletteName().equalsIgnoreCase(shapeObject1.getPaletteName())) {
                    addPaletteiconBinding.tilPaletteName.setError("Already existed");
                    return;
                }
            }
            shapeObjectList.add(shapeObject);
            String jsonStr = AppUtils.convertToJsonString(shapeObjectList);
            PrefUtils.setPaletteIconsString(getContext(),jsonStr);
            Toast.makeText(getActivity(), shapeObject.getPaletteName() + " icon created successfully",Toast.LENGTH_SHORT).show();
            addPalleteDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Failed to create palette icon, Please try again",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * initSettings runs before the listener is registered, so values it sets on the list
     * preferences do not reach onSharedPreferenceChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        initSettings();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the listener is removed once for each time it
        // was added.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

    }

    /**
     * Translates changes to the three keys below into app storage; all other keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key){
            case PROJECT_FOLDER:
                // Copies the new folder into the PrefUtils setting, defaulting to the current
                // stored folder.
                PrefUtils.updateSharedPreferencesForProjectFolder(getActivity(), sharedPreferences.getString(key, PrefUtils.getSharedPreferencesValueForProjectFolder(getActivity())));

                break;
            case GPS_SETTING:
                // Labels "GPS", "Network" and "GNSS" map to the matching LOCATION_TYPE values; any
                // other label only updates the summary.
                String value = sharedPreferences.getString(key, "Network");
                findPreference(GPS_SETTING).setSummary(value);
                if(value.equalsIgnoreCase("GPS")){
                    updateLocationListenerType("LOCATION_TYPE_GPS");
                } else if(value.equalsIgnoreCase("Network")){
                    updateLocationListenerType("LOCATION_TYPE_NETWORK");
                } else if(value.equalsIgnoreCase("GNSS")){
                    updateLocationListenerType("LOCATION_TYPE_GNSS");
                }
                break;
            case GOOGLE_MAP_TYPE:
                // For example "Satellite" is stored as MAP_TYPE_SATELLITE while the summary shows
                // the label itself.
                int mMapType = getMapTypeFromPref(sharedPreferences.getString(key, "Hybrid"));
                findPreference(GOOGLE_MAP_TYPE).setSummary(sharedPreferences.getString(key, "Hybrid"));
                PrefUtils.updateSharedPreferencesForGoogleMapType(getActivity(), mMapType);
                break;
        }

    }

    /**
     * Writes to a separately named preferences file, not the screen's own store; apply saves in
     * the background.
     */
    private void updateLocationListenerType(String type) {
        SharedPreferences perms = getActivity().getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",0);
        perms.edit().putString("CURRENT_LOCATION_TYPE",type).apply();
    }

    /**
     * Known labels map to GoogleMap constants, which the second switch passes through; any other
     * label, e.g. "Roadmap", leaves -1 and returns MAP_TYPE_NORMAL. A null label would throw,
     * since switching on a null String does.
     */
    private int getMapTypeFromPref(String type) {
        int mapType =  -1;
        switch (type){
            case "Hybrid":
                mapType = GoogleMap.MAP_TYPE_HYBRID;
                break;
            case "Normal":
                mapType = GoogleMap.MAP_TYPE_NORMAL;
                break;
            case "Terrain":
                mapType = GoogleMap.MAP_TYPE_TERRAIN;
                break;
            case "Satellite":
                mapType = GoogleMap.MAP_TYPE_SATELLITE;
                break;
        }
        switch (mapType){
            case GoogleMap.MAP_TYPE_HYBRID:
                return GoogleMap.MAP_TYPE_HYBRID;
            case GoogleMap.MAP_TYPE_NORMAL:
                return GoogleMap.MAP_TYPE_NORMAL;
            case GoogleMap.MAP_TYPE_TERRAIN:
                return GoogleMap.MAP_TYPE_TERRAIN;
            case GoogleMap.MAP_TYPE_SATELLITE:
                return GoogleMap.MAP_TYPE_SATELLITE;
        }
        return GoogleMap.MAP_TYPE_NORMAL;
    }

    /**
     * Inverse of the String overload; unknown ints give "Normal", so passing a label through both
     * overloads always yields one of the four labels.
     */
    private String getMapTypeFromPref(int type) {
        switch (type){
            case GoogleMap.MAP_TYPE_HYBRID:
                return "Hybrid";
            case GoogleMap.MAP_TYPE_NORMAL:
                return "Normal";
            case GoogleMap.MAP_TYPE_TERRAIN:
                return "Terrain";
            case GoogleMap.MAP_TYPE_SATELLITE:
               return "Satellite";
        }
        return "Normal";
    }

    /**
     * Only the GPS and network types have their own labels; GNSS or any other stored type is shown
     * as "GPS".
     */
    private String getGpsStringRep(){
        String type =  PrefUtils.getLocationType(getActivity());
        switch(type){

            case "LOCATION_TYPE_GPS":
                return "GPS";
            case "LOCATION_TYPE_NETWORK":
                return "Network";

        }
        return "GPS";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 0 is the project folder picker and needs RESULT_OK; code 10 is the PNG picker from
        // the dialog and needs only a non-null intent. Failures while reading the folder are
        // logged and the old folder stays.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                final String path = data.getStringExtra("fileExtraPath");
                PrefUtils.updateSharedPreferencesForProjectFolder(getActivity(), path);
                findPreference(PROJECT_FOLDER).setSummary(path);


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(requestCode == 10 && data != null){
            String filePath = data.getStringExtra("result_file_path");
            // The suffix test has no dot, so a name ending in "png" passes; a file that cannot be
            // decoded gives a null bitmap and is ignored without a message.
            if(filePath != null && !filePath.isEmpty() && filePath.endsWith("png")){
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    return;
                }
                int hieght = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Both sides must lie within 50 to 120 pixels inclusive: 64x64 is accepted, 40x100
                // and 128x128 are rejected.
                if( width < 50 || hieght < 50 || width > 120 || hieght > 120 ){
                    Toast.makeText(getActivity(),"Unable to add palette icon, dimensions should be between 50 and 120", Toast.LENGTH_SHORT).show();
                } else {
                    if(addPaletteiconBinding != null) {
                        addPaletteiconBinding.ivImage.setVisibility(View.VISIBLE);
                        addPaletteiconBinding.ivImage.setImageBitmap(bitmap);
                        if(!shouldEdit) {
                            // Takes the text between the last "/" and the last ".", e.g.
                            // "/sdcard/red oak tree.png" gives name "RED OAK TREE" and
                            // abbreviation "ROT"; empty pieces from repeated spaces are skipped,
                            // and an abbreviation longer than four letters is caught when saving.
                            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                            addPaletteiconBinding.tilPaletteName.getEditText().setText(fileName.toUpperCase());
                            String[] fileNameSplit = fileName.split(" ");
                            String abbre = "";
                            for (int i = 0; i < fileNameSplit.length; i++) {
                                if (!fileNameSplit[i].isEmpty()) {
                                    abbre += fileNameSplit[i].substring(0, 1);
                                }
                            }
                            addPaletteiconBinding.tilPaletteAbbreviation.getEditText().setText(abbre.toUpperCase());
                        }
                        addPaletteiconBinding.tvPath.setVisibility(View.VISIBLE);
                        // tvPath holds the picked path, which add and edit read as the source of
                        // the copy.
                        addPaletteiconBinding.tvPath.setText(filePath);
                    }
                }
            }

        }
    }

    /**
     * Shows the SFTP dialog prefilled from stored values; OK passes the five fields to
     * AppUtils.SFTPDetailsValidation and then closes the dialog whatever that call does with them.
     */
    public void showPopupForEnteringFtpDetails() {
        final Activity activity = getActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View alertDialogView = (View)inflater.inflate(R.layout.ftp_details_alert_content,null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.AppCompatTheme_BaseTheme);
        dialogBuilder.setTitle(R.string.ftp_details);
        String title = activity.getResources().getString(R.string.screen_type);

        final EditText editTextServerUrl = (EditText)alertDialogView.findViewById(R.id.serverUrlValue);
        final EditText editTextServerPortNumber = (EditText)alertDialogView.findViewById(R.id.portNumber);
        final EditText editTextUserName = (EditText)alertDialogView.findViewById(R.id.userName);
        final EditText editTextPassword = (EditText)alertDialogView.findViewById(R.id.password);
        final EditText editTextDestinationFolder = (EditText)alertDialogView.findViewById(R.id.destinationFolder);


        String[] storedDetails = PrefUtils.getUpdateSharedPreferencesForSFTPDetails(activity);
        // Indexes 0 to 4 are read whenever the array is non-empty, so the stored details must be
        // either empty or at least five entries long.
        if(storedDetails.length > 0)
        {
            editTextServerUrl.setText(storedDetails[0]);
            editTextServerPortNumber.setText(storedDetails[1]);
            editTextUserName.setText(storedDetails[2]);
            editTextPassword.setText(storedDetails[3]);
            editTextDestinationFolder.setText(storedDetails[4]);
        }


        TextView textViewCancel = (TextView)alertDialogView.findViewById(R.id.textViewCancel);
        TextView textViewOk = (TextView)alertDialogView.findViewById(R.id.textViewOk);
        dialogBuilder.setView(alertDialogView).setCancelable(true);
        AlertDialog alert = dialogBuilder.create();
        // The padding is reset after show because the custom view gets its container parent only
        // when the dialog is shown.
        alert.show();

        ((ViewGroup) alertDialogView.getParent()).setPadding(0,0,0,0);

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        alert.setCanceledOnTouchOutside(true);
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        // The dialog closes right after the validation call on every OK press.
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.SFTPDetailsValidation(editTextServerUrl,editTextServerPortNumber,editTextUserName,editTextPassword,editTextDestinationFolder,activity);
                alert.dismiss();
            }
        });
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                alert.dismiss();
            }
        });
    }

    /**
     * Called by PaletteSettingsFragment with the chosen palette; setting edit mode first keeps the
     * prefilled name and abbreviation if a new image is then picked.
     */
    @Override
    public void editPaletteObject(ShapeObject shapeObject) {
        shouldEdit = true;
        showAddPaletteIconDialog(shapeObject);
    }
}
