/*
 * Wraps Android SharedPreferences in static getters and setters spread over three private
 * preference files: CENTILLIONNETWORKS_TEMPERORY for drawing-session state,
 * CENTILLIONNETWORKS_PERMANENT for settings that outlive it, and ValidationData for validation
 * details, cached palette-icon JSON and gallery, clock and help flags. Each getter reads one key
 * with a fixed default, so a missing key behaves exactly like that default. Some setters use
 * apply, which updates memory at once and writes to disk later, and others use commit, which
 * writes before returning. clearTemporaryPreferences and clearValidationData each wipe one whole
 * file back to its defaults, and nothing here clears the PERMANENT file. A few methods do more
 * than store values: one swaps an ImageView icon, one resets the drawing item on a BaseActivity,
 * and one fills the icon JSON from assets.
 */
package com.selvatec.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.constants.StringConstants;
import com.selvatec.state.DrawState;
import com.sample.com.centlicensevalidation.licvalidationmodule.ValidationDetails;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds only static helpers and no state of its own, so every value lives in the preference files
 * and is shared by all callers in the process.
 */
public class PrefUtils {


    /**
     * Stores the details as their toString text in the ValidationData file; getValidationDetails
     * rebuilds the object by passing that text to the ValidationDetails constructor.
     */
    public static void saveValidationDetails(Context context, ValidationDetails validationDetails) {
        getEditorObject(context).putString("ValidationDetails", validationDetails.toString()).apply();
    }

    /**
     * When nothing has been saved, or after clearValidationData, the constructor is given the
     * empty string default.
     */
    public static ValidationDetails getValidationDetails(Context context) {
        String sdDetailsString = getSharedPreferenceObject(context).getString("ValidationDetails", "");
        return new ValidationDetails(sdDetailsString);
    }

    /**
     * Kept in the ValidationData file, so clearValidationData also resets it and the getter then
     * returns 255 again.
     */
    public static void savePaletteTransparency(Context context, int transparency) {
        getEditorObject(context).putInt("transparency", transparency).apply();
    }

    public static int getPaletteTransparency(Context context) {
        return getSharedPreferenceObject(context).getInt("transparency", 255);
    }

    /**
     * The text goes under the key GRAPH_VIEW_SCALE_FACTOR_DIMENSION, which is separate from the
     * float GRAPH_VIEW_SCALE_FACTOR key used for the scale factor itself.
     */
    public static void saveMeasurementTextType(Context context, String measurementText) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit();
        edit.putString("GRAPH_VIEW_SCALE_FACTOR_DIMENSION", measurementText);
        edit.apply();
    }

    /**
     * Returns Constants.DEFAULT_MEASUREMENT_TEXT_EXTENSION until a value is saved, and again after
     * clearTemporaryPreferences removes it.
     */
    public static String getMeasurementTextTyple(Context context) {

        return context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY",
                Context.MODE_PRIVATE).getString("GRAPH_VIEW_SCALE_FACTOR_DIMENSION", Constants.DEFAULT_MEASUREMENT_TEXT_EXTENSION);
    }

    /**
     * Uses commit, so the new factor is on disk when this returns.
     */
    public static void setGraphScaleFactorToSharedPreferences(Context context, float factor) {
        Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY",
                Context.MODE_PRIVATE).edit();
        edit.putFloat("GRAPH_VIEW_SCALE_FACTOR",
                factor);
        edit.commit();
    }

    /**
     * Defaults to 10.0F when no factor has been stored.
     */
    public static float getGraphScaleFactorFromSharedPreferences(Context context) {
        return context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY",
                Context.MODE_PRIVATE).getFloat("GRAPH_VIEW_SCALE_FACTOR",
                10.0F);
    }

    /**
     * The palette icon uid string is itself the key in the PERMANENT file, next to fixed keys such
     * as MapType and CURRENT_ICON_SIZE, and the application context is used to open that file.
     */
    public static void updateSharedPrefForPaletteUid(Context context, String paletteIconUid, int paletteWidth) {

        Editor edit = context.getApplicationContext().getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE).edit();
        edit.putInt(paletteIconUid, paletteWidth);
        edit.commit();
    }

    /**
     * Returns 0 for a uid that has never been stored, so callers cannot tell "unset" from a stored
     * width of 0.
     */
    public static int getSharedPreferencesForPaletteUid(Context context, String paletteIconUid) {

        SharedPreferences preference = context.getApplicationContext().getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE);

        return preference.getInt(paletteIconUid, 0);
    }

    /**
     * Kept in the PERMANENT file, so clearTemporaryPreferences leaves the chosen map type alone.
     */
    public static void updateSharedPreferencesForGoogleMapType(Activity context, int googleMapType) {

        Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit();
        edit.putInt("MapType", googleMapType);
        edit.commit();
    }

    /**
     * Defaults to 4 when no map type has been stored.
     */
    public static int getSharedPreferencesForGoogleMapType(Context context) {

        SharedPreferences preference = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE);

        return preference.getInt("MapType", 4);
    }

    /**
     * Line color, line width, tap type, line type and palette width all live in the TEMPERORY file
     * and are lost on clearTemporaryPreferences.
     */
    public static void setLineColor(Context context, int color) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit();
        edit.putInt("LINE_COLOR", color);
        edit.apply();
    }

    public static int getLineColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        // The default is looked up from the R.color.red resource on every call in which no color
        // is stored.
        return preferences.getInt("LINE_COLOR", context.getResources().getColor(R.color.red));
    }

    /**
     * Defaults to 9 when no width has been set.
     */
    public static int getLineWidth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return preferences.getInt("LINE_WIDTH", 9);
    }

    public static int getPaletteWidth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        // Falls back in two steps: PALETTE_WIDTH in the TEMPERORY file, else CURRENT_ICON_SIZE in
        // the PERMANENT file, else 100. For example, with nothing stored it returns 100; after
        // setCurrentIconSize(150) and no setPaletteWidth call it returns 150. The fallback is read
        // on every call, even when PALETTE_WIDTH is present.
        return preferences.getInt("PALETTE_WIDTH", getPaletteWidthInSharedPreferences(context));
    }

    /**
     * Defaults to 801 when no tap type is stored.
     */
    public static int getCurrentTapType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return preferences.getInt("CURRENT_TAP_TYPE", 801);
    }

    public static void setCurrentTapType(Context context, int tapType) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit();
        edit.putInt("CURRENT_TAP_TYPE", tapType);
        edit.apply();
    }

    /**
     * Uses commit, while setCurrentLineType uses apply; both keys default to 105.
     */
    public static void setCurrentDrawingType(Context context, int drawingType) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit();
        edit.putInt("CURRENT_DRAWING_TYPE", drawingType);
        edit.commit();
    }

    /**
     * Returns 105 when unset, the same value that updateSharedPreferencdeItemWithDefaultOne writes
     * when it resets the item.
     */
    public static int getCurrentDrawingType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return preferences.getInt("CURRENT_DRAWING_TYPE", 105);
    }

    public static void setCurrentLineType(Context context, int lineType) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit();
        edit.putInt("CURRENT_LINE_TYPE", lineType);
        edit.apply();
    }

    public static int getCurrentLineType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return preferences.getInt("CURRENT_LINE_TYPE", 105);
    }

    public static void setPaletteWidth(Context context, int paletteWidth) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit();
        edit.putInt("PALETTE_WIDTH", paletteWidth);
        edit.apply();
    }

    public static void setLineWidth(Context context, int width) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit();
        edit.putInt("LINE_WIDTH", width);
        edit.apply();
    }

    /**
     * Flips AUTO_GPS_COORDINATES: it reads the current value, taking false when missing, and
     * writes its negation, so the first call ever stores true and every later call reverses the
     * previous one.
     */
    public static void updateSharedPreferencesForAutoGPS(Activity context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        boolean isSet = sharedPreferences.getBoolean("AUTO_GPS_COORDINATES", false);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("AUTO_GPS_COORDINATES", !isSet);
        editor.apply();

    }

    /**
     * Flips SHOW_HIDE_UID the same way as the auto GPS flag; it starts as false and the first call
     * makes it true.
     */
    public static void updateSharedPreferencesForShowUid(Activity context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        boolean isSet = sharedPreferences.getBoolean("SHOW_HIDE_UID", false);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("SHOW_HIDE_UID", !isSet);
        editor.apply();

    }

    /**
     * Flips SHOW_HIDE_GPS_COORDINATES with the same read-negate-write steps; because apply is
     * used, a read straight after this call already sees the new value in memory.
     */
    public static void updateSharedPreferencesForShowHideGPS(Activity context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        boolean isSet = sharedPreferences.getBoolean("SHOW_HIDE_GPS_COORDINATES", false);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("SHOW_HIDE_GPS_COORDINATES", !isSet);
        editor.apply();

    }

    /**
     * Reads the flag toggled by updateSharedPreferencesForShowHideGPS, false until the first
     * toggle or after the TEMPERORY file is cleared.
     */
    public static boolean getSharedPreferencesValueForShowHideGPS(Activity context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("SHOW_HIDE_GPS_COORDINATES", false);


    }

    public static boolean getSharedPreferencesValueForShowUid(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("SHOW_HIDE_UID", false);


    }

    public static boolean getSharedPreferencesValueForAutoGPS(Activity context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("AUTO_GPS_COORDINATES", false);


    }

    /**
     * Only read here, from the PERMANENT file; it yields 100 until something else stores a value
     * under that key.
     */
    public static int getSharedPreferencesPendingNotificationId(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PENDING_NOTIFICATION_ID", 100);


    }

    /**
     * Removes every key in the TEMPERORY file with a synchronous commit, so each getter for that
     * file returns its default afterwards, for example ARE_CHANGES_SAVED reads true again.
     */
    public static void clearTemporaryPreferences(Context context) {
        context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Defaults to true, so a fresh or cleared session counts as saved; both setChangesSaved and
     * updateSavedStatusFlag write this same key.
     */
    public static boolean isChangesSaved(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ARE_CHANGES_SAVED", true);
    }

    public static void setChangesSaved(Context context, boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("ARE_CHANGES_SAVED", flag);
        editor.commit();
    }

    /**
     * Adds addingString to the stored category set when isChecked is true and removes it when
     * false, then writes the whole set back with commit. For example, {A, B} with "C" checked
     * becomes {A, B, C}; {A, B} with "D" unchecked stays {A, B} but is still written.
     */
    public static void updateSharedPreferencesForPaletteCategoriesDrawing(Activity context, boolean isChecked, String addingString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        // Copy, since the set returned by SharedPreferences must not be modified
        Set<String> selectedPalettes = new HashSet<>(getSharedPreferencesForPaletteCategoriesDrawing(context));
        // The HashSet copy also keeps the StringConstants default list from being changed when no
        // set has been stored yet.
        if (isChecked && !selectedPalettes.contains(addingString)) {
            selectedPalettes.add(addingString);
        } else if (!isChecked && selectedPalettes.contains(addingString)) {
            selectedPalettes.remove(addingString);
        }
        // A new set object is written each time, so the stored value comes from this copy and not
        // from the set the preferences returned.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet("PALETTE_CATEGORIES_DRAWING", selectedPalettes);
        editor.commit();

    }

    /**
     * Returns StringConstants.DEFAULT_PALETTE_CATEGORIES_DRAWING_LIST when nothing is stored;
     * callers that change the result should copy it first, as the update method above does.
     */
    public static Set<String> getSharedPreferencesForPaletteCategoriesDrawing(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return sharedPreferences.getStringSet("PALETTE_CATEGORIES_DRAWING", StringConstants.DEFAULT_PALETTE_CATEGORIES_DRAWING_LIST);

    }

    /**
     * Flips ENABLE_PALETTE_WIDTH_ON_ZOOMING, whose default comes from Constants, and sets the
     * button icon to match the new value.
     */
    public static void updateSharedPreferencesForPaletteZoomButton(Activity context, ImageView imageView) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        boolean isSet = sharedPreferences.getBoolean("ENABLE_PALETTE_WIDTH_ON_ZOOMING", Constants.DEFAULT_ENABLE_PALETTE_WIDTH_ON_ZOOMING);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("ENABLE_PALETTE_WIDTH_ON_ZOOMING", !isSet);
        editor.commit();
        // isSet holds the old value, so true here means zooming has just been turned off and the
        // disabled icon is shown; false means it has just been turned on.
        if (isSet) {
            imageView.setImageResource(R.drawable.palette_zoom_disabled);

        } else {
            imageView.setImageResource(R.drawable.palette_zoom_enabled);

        }

    }

    /**
     * Defaults to tab position 0; the setter stores whatever int it is given, with no range check.
     */
    public static int getSharedPreferencesValueForPaletteIconsTabPosition(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PALETTE_ICON_TAB_POSITION", 0);


    }

    public static void updateSharedPreferencesValueForPaletteIconsTabPosition(Activity context, int status) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("PALETTE_ICON_TAB_POSITION", status);
        editor.commit();


    }

    /**
     * Writes the same ARE_CHANGES_SAVED key as setChangesSaved, with a synchronous commit.
     */
    public static void updateSavedStatusFlag(Activity context, boolean isSaved) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("ARE_CHANGES_SAVED", isSaved);
        editor.commit();
    }

    /**
     * The key is the literal "Sample Size" with a space, shared with
     * updateSharedPreferencesForMinNoPaletteIcon; it defaults to 8.
     */
    public static int getSharedPreferencesForMinNoPaletteIcon(Context context) {

        SharedPreferences preference = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE);

        return preference.getInt("Sample Size", 8);
    }

    private boolean isPaletteWidthZoomingEnabled(Context context) {
        return context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE).getBoolean("ENABLE_PALETTE_WIDTH_ON_ZOOMING", Constants.DEFAULT_ENABLE_PALETTE_WIDTH_ON_ZOOMING);
    }

    /**
     * Clears the selected item in DrawState, commits drawing type 105, then asks the activity to
     * refresh its icon and scroll views for that type.
     */
    public static void updateSharedPreferencdeItemWithDefaultOne(Context context) {
        DrawState.setSelectedItem(null);
        SharedPreferences sharedPreferences = context.getSharedPreferences("CENTILLIONNETWORKS_TEMPERORY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CURRENT_DRAWING_TYPE", 105);
        editor.commit();
        // The context must really be a BaseActivity, or this cast throws ClassCastException after
        // the preference has already been committed.
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.updateDrawItemTypeImageResourceBasedOnDrawItemType(105);
        baseActivity.showCorrespondingScrollViewsForSharedPreferencesItem();
    }


    /**
     * Stores the given flag under RanBefore in the PERMANENT file; isFirstTime returns that stored
     * flag unchanged and gives false when nothing has been stored.
     */
    public static void setFirstTime(Context context, boolean ranBefore) {
        Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE).edit();
        edit.putBoolean("RanBefore", ranBefore);
        edit.commit();
    }

    public static boolean isFirstTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        return ranBefore;
    }

    /**
     * Reads MapRanBefore, which defaults to false; setMapFirstTime writes it with apply.
     */
    public static boolean isMapFirstTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE);
        return preferences.getBoolean("MapRanBefore", false);
    }

    public static void setMapFirstTime(Context context, boolean ranBefore) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit();
        edit.putBoolean("MapRanBefore", ranBefore);
        edit.apply();
    }

    /**
     * Returns the stored ZIP_FOLDER string, or the empty string when none has been set.
     */
    public static String getSharedPreferencesValueZIPpath(Context context) {

        SharedPreferences preference = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE);

        return preference.getString("ZIP_FOLDER", "");
    }

    public static void updateSharedPreferencesZIPpath(Activity context, String apkName) {

        Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit();
        edit.putString("ZIP_FOLDER", apkName);
        edit.commit();
    }

    /**
     * Stores the array as a count under sftpDetailsFileName_size plus one entry per index,
     * sftpDetailsFileName_0 up to size minus 1, all in one commit. Saving a shorter array leaves
     * the higher-index keys in place, but the reader never looks past the stored count.
     */
    public static void updateSharedPreferencesForSFTPDetails(Activity mainActivity, String[] values) {


        SharedPreferences prefs = mainActivity.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // values must not be null, since its length is read at once.
        editor.putInt("sftpDetailsFileName_size", values.length);
        for (int i = 0; i < values.length; i++)
            editor.putString("sftpDetailsFileName_" + i, values[i]);
        editor.commit();
    }

    /**
     * Rebuilds the array from the stored count: a count of 0, or none saved, gives an empty array,
     * and any missing indexed entry comes back as null.
     */
    public static String[] getUpdateSharedPreferencesForSFTPDetails(Context mainActivity) {


        SharedPreferences prefs = mainActivity.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE);
        int size = prefs.getInt("sftpDetailsFileName_size", 0);
        String[] values = new String[size];
        for (int i = 0; i < size; i++)
            values[i] = prefs.getString("sftpDetailsFileName_" + i, null);
        return values;
    }

    /**
     * Returns the empty string when no project folder has been stored.
     */
    public static String getSharedPreferencesValueForProjectFolder(Context context) {

        SharedPreferences preference = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE);

        return preference.getString("PROJECT_FOLDER", "");
    }

    /**
     * Returns true only when StringUtil.isEmpty reports that the stored PROJECT_FOLDER value is
     * not empty; the default is the empty string.
     */
    public static boolean isProjectFolderConfigured(Context context) {
        boolean isExists = false;
        SharedPreferences preference = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE);

        String dataFolderName = preference.getString("PROJECT_FOLDER", "");
        if (!StringUtil.isEmpty(dataFolderName)) {
            isExists = true;
        }
        return isExists;
    }

    /**
     * Defaults to the string LOCATION_TYPE_GPS; this key lives in the PERMANENT file, so it
     * survives clearTemporaryPreferences.
     */
    public static String getLocationType(Context context) {
        SharedPreferences preference = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE);

        return preference.getString("CURRENT_LOCATION_TYPE", "LOCATION_TYPE_GPS");
    }

    public static void setLocationType(Context context, String locationType) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit();
        edit.putString("CURRENT_LOCATION_TYPE", locationType);
        edit.apply();
    }

    /**
     * CURRENT_ICON_SIZE is written by both setCurrentIconSize and
     * updatePaletteWidthInSharedPreferences, and it is also the fallback read by getPaletteWidth.
     */
    public static int getCurrentIconSize(Context context) {
        SharedPreferences preference = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE);

        return preference.getInt("CURRENT_ICON_SIZE", 100);
    }

    public static void setCurrentIconSize(Context context, int width) {
        SharedPreferences.Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit();
        edit.putInt("CURRENT_ICON_SIZE", width);
        edit.apply();
    }

    /**
     * Uses apply, so isProjectFolderConfigured called right afterwards already sees the new
     * folder.
     */
    public static void updateSharedPreferencesForProjectFolder(Activity context, String folderName) {
        Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).edit();
        edit.putString("PROJECT_FOLDER", folderName);
        edit.apply();
    }

    /**
     * Writes the same "Sample Size" key that getSharedPreferencesForMinNoPaletteIcon reads.
     */
    public static void updateSharedPreferencesForMinNoPaletteIcon(Activity context, int DATA_SAMPLING_RATE) {

        Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE).edit();
        edit.putInt("Sample Size", DATA_SAMPLING_RATE);
        edit.apply();
    }

    /**
     * Writes CURRENT_ICON_SIZE, the same key as setCurrentIconSize, so the two setters overwrite
     * each other.
     */
    public static void updatePaletteWidthInSharedPreferences(Context context, int width) {

        Editor edit = context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT",
                Context.MODE_PRIVATE).edit();
        edit.putInt("CURRENT_ICON_SIZE", width);
        edit.apply();
    }

    /**
     * Returns the same value as getCurrentIconSize, with the same default of 100.
     */
    public static int getPaletteWidthInSharedPreferences(Context context) {
        return context.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE).getInt("CURRENT_ICON_SIZE", 100);
    }

    /**
     * Key under which the palette icon JSON is cached in the ValidationData file.
     */
    public final static String PALETTE_ICONS = "PaletteIcons";

    /**
     * Both private helpers open the ValidationData file, so every value written through them is
     * removed together by clearValidationData.
     */
    private static SharedPreferences.Editor getEditorObject(Context context) {
        return context.getSharedPreferences("ValidationData", Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences getSharedPreferenceObject(Context context) {
        return context.getSharedPreferences("ValidationData", Context.MODE_PRIVATE);
    }

    /**
     * Returns the empty string when no JSON is cached; getIconInfoAsString treats that as the
     * signal to load the icons from assets.
     */
    public static String getPaletteIconsAsString(Context context) {
        return getSharedPreferenceObject(context).getString(PALETTE_ICONS, "");
    }

    /**
     * Uses commit, so the cached JSON is on disk before getIconInfoAsString returns it.
     */
    public static void setPaletteIconsString(Context context, @NonNull String json) {
        getEditorObject(context).putString(PALETTE_ICONS, json).commit();
    }

    /**
     * Loads and caches lazily: the first call, or the first one after clearValidationData, builds
     * the JSON from assets and stores it, and later calls return the stored string without
     * touching assets.
     */
    public static String getIconInfoAsString(Context context) {
        String iconInfoJson = getPaletteIconsAsString(context);
        // A stored empty string counts as missing, so setPaletteIconsString(context, "") makes the
        // next call reload from assets.
        if (iconInfoJson.isEmpty()) {
            // Read from assets, serialize the model, store in the shared pref
            iconInfoJson = AppUtils.convertToJsonString(AppUtils.loadPaletteIconsFromAssets(context));
            setPaletteIconsString(context, iconInfoJson);
        }
        return iconInfoJson;
    }

    /**
     * Only ever stores true; isFirstTimeGallery returns false until this is called, and false
     * again after clearValidationData.
     */
    public static void setFirstTimeGallery(Context context) {
        getEditorObject(context).putBoolean("Gallery1st", true).apply();
    }

    public static boolean isFirstTimeGallery(Context context) {
        return getSharedPreferenceObject(context).getBoolean("Gallery1st", false);
    }

    /**
     * Wipes the whole ValidationData file: validation details, palette icon JSON, transparency,
     * and the gallery, clock and help flags.
     */
    public static void clearValidationData(Context context) {
        getEditorObject(context).clear().commit();
    }

    /**
     * Stored under ClockData, which reads false when unset.
     */
    public static void saveClockModified(Context context, boolean isModified) {
        getEditorObject(context).putBoolean("ClockData", isModified).apply();
    }

    public static boolean isClockModified(Context context) {
        return getSharedPreferenceObject(context).getBoolean("ClockData", false);
    }

    /**
     * Defaults to true, so the help window counts as due until setShouldShowHelpWindow stores
     * false.
     */
    public static boolean shouldShowHelpWindow(Context context) {
        return getSharedPreferenceObject(context).getBoolean("HelpWindow", true);
    }

    public static void setShouldShowHelpWindow(Context context, boolean isShown) {
        getEditorObject(context).putBoolean("HelpWindow", isShown).apply();
    }

    /**
     * Stored under the key SHowEverytime, with that exact casing, and defaults to false.
     */
    public static boolean shouldShowHelpWindowEveryTime(Context context) {
        return getSharedPreferenceObject(context).getBoolean("SHowEverytime", false);
    }

    public static void setshouldShowHelpWindowEveryTime(Context context, boolean isShown) {
        getEditorObject(context).putBoolean("SHowEverytime", isShown).apply();
    }

}
