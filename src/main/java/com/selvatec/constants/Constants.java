/*
 * Holds the drawing app's shared configuration as static fields of a final class: storage paths,
 * key strings, drawing limits, code numbers for widths, line types and tools, and palette tables.
 * Storage paths are built once at class initialization from the external storage directory, and
 * each subfolder is appended to APP_FILE_STORAGE_PATH. Many fields are not final, among them the
 * port and resource id arrays, the maps, the category names and the current mode and page values.
 * Any code can reassign or fill these, so they act as shared state for the whole process.
 */
package com.selvatec.constants;

import android.graphics.Bitmap;
import android.os.Environment;

import com.selvatec.pojo.PaletteAttributes;

import java.util.HashMap;

public final class Constants {

    public static final String BUILD_TIMESTAMP = "26-02-2016 06:00:00 PM";
    public static final int REQUEST_CODE_PERMISSIONS = 100;
    public static final String APP_LOGS_FILE_NAME = "selvatecPFS.logEventInFirebase";
    public static final float MAX_ZOOM_LEVEL = 20;
    public static final float DIALOG_WIDGET_TEXT_SIZE = 16;
    public static final String TAP_RADIUS_SAMPLE_TEXT = "87";
    public static final String CENTILLIONNETWORKS_TEMPERORY = "CENTILLIONNETWORKS_TEMPERORY";
    public static final String CENTILLIONNETWORKS_PERMANENT = "CENTILLIONNETWORKS_PERMANENT";
    public static final String IMAGE_TEMP_FILE_NAME = "temp.jpg";
    public static final String IMAGE_WORK_FILE_NAME = "work.jpg";
    public static final String IMAGE_BACKGROUND_FILE_NAME = "background.jpg";
    public static final String IMAGE_WORK_FILE_SHARE_NAME = "walkout_layout";
    public static final String EXPORT_PALETTE_DATA_FILE_NAME = "palette_data.xml";
    /**
     * Evaluated once when the class loads, so the root path stays fixed for the life of the
     * process; each path below appends one subfolder, e.g. root + /MyWorks.
     */
    public static final String APP_FILE_STORAGE_PATH = Environment. getExternalStorageDirectory().getAbsolutePath() + "/walkout";
    public static final String APP_LOGS_STORAGE_PATH = APP_FILE_STORAGE_PATH + "/AppLogs";
    public static final String PALETTE_ATTRIBUTES_STORAGE_PATH = APP_FILE_STORAGE_PATH + "/Attributes";
    public static final String MY_WORKS_STORAGE_PATH = APP_FILE_STORAGE_PATH + "/MyWorks";
    public static final String TEMP_SHARE_FILE_STORAGE_PATH = APP_FILE_STORAGE_PATH + "/TempFiles";
    public static final String APP_TEMP_STORAGE_PATH = APP_FILE_STORAGE_PATH + "/Temp";
    public static final String[] MEASUREMENT_TEXT_EXTENSION = {"cm", "m", "ft"};
    /**
     * Index 2 of the extension array, so the default unit text is ft.
     */
    public static final String DEFAULT_MEASUREMENT_TEXT_EXTENSION = MEASUREMENT_TEXT_EXTENSION[2];
    public static final String RESOURCE_LAYOUT_JSON = "resource_layout.json";
    public static final String PALETTE_ATTRIBUTE_FILE_NAME = "attributes.json";
    public static final String CURRENT_DRAWING_TYPE = "CURRENT_DRAWING_TYPE";
    public static final String ARE_CHANGES_SAVED = "ARE_CHANGES_SAVED";
    public static final String CURRENT_ICON_SIZE = "CURRENT_ICON_SIZE";
    public static final String CURRENT_LOCATION_TYPE = "CURRENT_LOCATION_TYPE";
    public static final String AUTO_GPS_COORDINATES = "AUTO_GPS_COORDINATES";
    public static final String SHOW_HIDE_GPS_COORDINATES = "SHOW_HIDE_GPS_COORDINATES";
    public static final String SHOW_HIDE_UID = "SHOW_HIDE_UID";
    public static final String CURRENT_TAP_TYPE = "CURRENT_TAP_TYPE";
    public static final String PALETTE_ICON_TAB_POSITION = "PALETTE_ICON_TAB_POSITION";
    public static final String LINE_WIDTH = "LINE_WIDTH";
    public static final String CURRENT_LINE_TYPE = "CURRENT_LINE_TYPE";
    public static final String LINE_COLOR = "LINE_COLOR";
    public static final String PALETTE_CATEGORIES_DRAWING = "PALETTE_CATEGORIES_DRAWING";
    public static final String PENDING_NOTIFICATION_ID = "PENDING_NOTIFICATION_ID";
    public static final String INTENT_CURRENT_SAVED_WORK_FOLDER_URI = "INTENT_CURRENT_SAVED_WORK_FOLDER_URI";
    public static final String CURRENT_MY_WORK_FOLDER_PATH = "CURRENT_MY_WORK_FOLDER_PATH";
    public static final String INTENT_MY_WORKS_GRID_DRAWING = "INTENT_MY_WORKS_GRID_DRAWING";
    public static final String PALETTE_WIDTH = "PALETTE_WIDTH";
    public static final String PROJECT_FOLDER = "PROJECT_FOLDER";
    public static final String INTENT_FULL_IMAGE_URI = "INTENT_FULL_IMAGE_URI";
    public static final String DEFAULT_PALETTE_LAT_LONG_COORDINATE_COUNT = "Sample Size";
    public static final String GRAPH_VIEW_SCALE_FACTOR = "GRAPH_VIEW_SCALE_FACTOR";
    public static final String GRAPH_VIEW_SCALE_FACTOR_DIMENSION = "GRAPH_VIEW_SCALE_FACTOR_DIMENSION";
    public static final String ENABLE_PALETTE_WIDTH_ON_ZOOMING = "ENABLE_PALETTE_WIDTH_ON_ZOOMING";
    public static final long SHORT_DELAY = 2000;
    public static final long MEDIUM_DELAY = 3000;
    public static final long LONG_DELAY = 5000;
    /**
     * Starts as an empty array; because the field is not final, a filled array can replace it.
     */
    public static String IMAGES[] = {};
    public static final String GOOGLE_MAP_TYPE = "MapType";
    public static final int GPS_ACCURACY_DECIMAL = 100000;
    public static final String ZIP_FOLDER = "ZIP_FOLDER";
    public static final String GNSS_PROVIDER = "gnss";
    public static final String LOCATION_TYPE_GNSS = "LOCATION_TYPE_GNSS";
    public static final String LOCATION_TYPE_GPS = "LOCATION_TYPE_GPS";
    public static final String LOCATION_TYPE_DEFAULT = LOCATION_TYPE_GPS;
    public static final String LOCATION_TYPE_NETWORK = "LOCATION_TYPE_NETWORK";
    public static final int ZOOM_CROSS_HAIR_OFFSET_LENGTH = 15;
    /**
     * Minimum distances per drawing tool are all 15, except the angular line turn at 30 and text
     * placing at 200.
     */
    public static final int MIN_LINE_DISTANCE_SEMI_CIRCLE_DRAWING = 15;
    public static final int MIN_LINE_DISTANCE_POLY_LINE_DRAWING = 15;
    public static final int MIN_LINE_DISTANCE_LINE_DRAWING = 15;
    public static final int MIN_LINE_DISTANCE_ANGULAR_LINE_DRAWING = 15;
    public static final int MIN_LINE_DISTANCE_ANGULAR_LINE_TURN = 30;
    public static final int MIN_LINE_DISTANCE_TEXT_PLACING = 200;
    public static final float EPSILON_LINE_PERPENDICULAR_DISTANCE = 30;
    public static final float HANDLE_CIRCLE_RADIUS = 70;
    public static final float SIMPLE_TEXT_HANDLE_CIRCLE_RADIUS = 70;
    public static final float LINE_ARROW_LENGTH = 13;
    /**
     * Callout arrow lines range from 1 to 10 and closed polylines from 3 to 10 sides; a closed
     * polyline needs at least 3 sides to enclose an area.
     */
    public static final int MIN_NO_OF_ARROW_LINES_CALL_OUT = 1;
    public static final int MAX_NO_OF_ARROW_LINES_CALL_OUT = 10;
    public static final int CALL_OUT_ARROW_LINE_DEVIATION = 20;
    public static final int MIN_NO_OF_SIDES_CLOSED_POLYLINE = 3;
    public static final int MAX_NO_OF_SIDES_CLOSED_POLYLINE = 10;
    public static final int PALETTE_DRAWING_TYPE_SINGLE = 1;
    public static final int PALETTE_DRAWING_TYPE_VERTICAL_CONTINUOUS = 2;
    public static final int PALETTE_DRAWING_TYPE_HORIZONTAL_CONTINUOUS = 3;
    //Palette width sizes;
    public static final int PALETTE_WIDTH_SIZE1 = 100;
    public static final int PALETTE_WIDTH_SIZE2 = 101;
    public static final int PALETTE_WIDTH_SIZE3 = 102;
    public static final int PALETTE_WIDTH_SIZE4 = 103;
    public static final int PALETTE_WIDTH_SIZE5 = 104;
    //Line widths;
    public static final int LINE_WIDTH_SIZE1 = 3;
    public static final int LINE_WIDTH_SIZE2 = 5;
    public static final int LINE_WIDTH_SIZE3 = 9;
    public static final int LINE_WIDTH_SIZE4 = 13;
    public static final int LINE_WIDTH_DEFAULT_CALLOUT_SUBLINE = LINE_WIDTH_SIZE3;
    public static final int DEFAULT_PALETTE_WIDTH_SIZE = PALETTE_WIDTH_SIZE1;
    //Palette Icons Size;
    public static final String ICON_SIZE_VERY_SMALL = "ICON_SIZE_VERY_SMALL";
    public static final String ICON_SIZE_SMALL = "ICON_SIZE_SMALL";
    public static final String ICON_SIZE_MEDIUM = "ICON_SIZE_MEDIUM";
    public static final String ICON_SIZE_LARGE = "ICON_SIZE_LARGE";
    public static final String ICON_SIZE_EXTRA_LARGE = "ICON_SIZE_MEXTRA_LARGE";
    public static final int ICON_SIZE_DEFAULT = 102;
    /**
     * Starts null, so any read before assignment yields null.
     */
    public static PaletteAttributes PALETTE_ATTRIBUTES = null;
    //For Line Types;
    public static final int LINE_TYPE_SINGLE_ARROW_DOTTED = 101;
    public static final int LINE_TYPE_SINGLE_ARROW_FILL = 102;
    public static final int LINE_TYPE_DOUBLE_ARROW_DOTTED = 103;
    public static final int LINE_TYPE_DOUBLE_ARROW_FILL = 104;
    public static final int LINE_TYPE_CONTINUOUS_FILL = 105;
    public static final int LINE_TYPE_CONTINUOUS_DOTTED = 106;
    public static final int LINE_TYPE_DEFAULT = LINE_TYPE_CONTINUOUS_FILL;
    /**
     * HFC line codes run downward from 154 to 151 as the name suffix rises from 500 to 875.
     */
    public static final int LINE_TYPE_HFC_500 = 154;
    public static final int LINE_TYPE_HFC_625 = 153;
    public static final int LINE_TYPE_HFC_750 = 152;
    public static final int LINE_TYPE_HFC_875 = 151;
    //For Middle Tools Type;
    public static final int LINE_TYPE_SEMI_CIRCLE = 201;
    public static final int LINE_TYPE_ANGULAR_LINE = 301;
    public static final int LINE_TYPE_POLY_LINE = 401;
    public static final int LINE_TYPE_CLOSED_POLY_LINE = 402;
    public static final int LINE_TYPE_SIMPLE_TEXT = 501;
    public static final int LINE_TYPE_CALL_OUT = 701;
    public static final int LINE_TYPE_PALETTE_ICON = 601;
    public static final int LINE_TYPE_TAP_2 = 801;
    public static final int LINE_TYPE_TAP_4 = 802;
    public static final int LINE_TYPE_TAP_8 = 803;
    public static final int TAP_TYPE_DEFAULT = LINE_TYPE_TAP_2;
    //Minimum tap type port values...
    public static final int TAP_TYPE_2_PORT_DEFAULT_INDEX = 0;
    public static final int TAP_TYPE_4_PORT_DEFAULT_INDEX = 0;
    public static final int TAP_TYPE_8_PORT_DEFAULT_INDEX = 0;
    /**
     * Each port array is a suffix of the one above it, so a larger tap starts at a higher value
     * but shares the same tail up to 32. The arrays are public and mutable, so changing an element
     * changes it for every reader.
     */
    public static int[] TAP_TYPE_2_PORT_VALUES = {4, 6, 8, 9, 11, 14, 17, 20, 23, 24, 26, 27, 29, 30, 32};
    public static int[] TAP_TYPE_4_PORT_VALUES = {8, 9, 11, 14, 17, 20, 23, 24, 26, 27, 29, 30, 32};
    public static int[] TAP_TYPE_8_PORT_VALUES = {11, 14, 17, 20, 23, 24, 26, 27, 29, 30, 32};

    /*Actual Palette Icons*/
    public static int[] PALETTE_ICONS_LAND_BASE_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_TELECOM_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_UTILITY_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_TN_LEGEND_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_HFC_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_PERMIT_DRAWING_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_MISCELLANEOUS_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_ATNT_RESOURCE_IDS = {};
    public static int[] PALETTE_ICONS_AUS_HFC_RESOURCE_IDS = {};
    //Water utility
    public static int[] PALETTE_ICONS_WATER_UTIL_RESOURCE_IDS = {};
    /**
     * Maps shared by the whole process and empty at class load; HashMap is not synchronized, so
     * use from more than one thread needs outside locking.
     */
    public static HashMap<String, Integer> currentColorWidthToIconMap = new HashMap<>();
    public static HashMap<Integer, String> paletteIconResourceIdToNameMap = new HashMap<>();
    public static HashMap<String, Bitmap> paletteIconBitmapsHashMap = new HashMap<>();
    /**
     * Final fixes only the reference; entries can still be added or removed.
     */
    public static final HashMap<String, String> paletteShortNames = new HashMap<>();
    public static HashMap<String, Integer> CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP = new HashMap<>();

    //Empty String
    public static String EMPTY_STRING = "";
    /**
     * Palette category names are lowercase tokens and, like the arrays above, are not final.
     */
    public static String PALETTE_LANDBASE = "landbase";
    public static String PALETTE_TELECOM = "telecom";
    public static String PALETTE_UTILITY = "utility";
    public static String PALETTE_TNLEGEND = "tn_legend";
    public static String PALETTE_MISCELLANEOUS = "misc";
    public static String PALETTE_ATNT = "atnt";
    public static String PALETTE_HFC = "hfc";
    public static String PALETTE_AUS_HFC = "aus_hfc";
    //Water utilty
    public static String PALETTE_WATER_UTILITY = "water_utility";
    public static String PALETTE_PERMITDRAWING = "permit_drawing";


    public static String LICENSE_PASSWORD = "YOUR_LICENSE_PASSWORD";
    //Palette size:
    public static final String PALETTE_SIZE_1 = "eighteen";
    public static final String PALETTE_SIZE_2 = "thirty";
    public static final String PALETTE_SIZE_3 = "forty";
    public static final String PALETTE_SIZE_4 = "sixty";
    public static final String PALETTE_SIZE_5 = "eighty";

    public static final int MODE_EDIT = 1;
    public static final int MODE_FREEZE = 2;

    /**
     * As a regex, a newline matches itself literally, so splitting on it gives one string per
     * line; e.g. "a\nb" yields a and b.
     */
    public static String TEXT_MULTI_LINE_SPLIT_REGEX = "\n";

    /**
     * Page ids run 1 to 5; VIEW_PAGER_CURRENT_ID starts at the home page and MODE_CURRENT starts
     * in edit mode, and neither is final.
     */
    public static final int VIEW_PAGER_HOME_ID = 1;
    public static final int VIEW_PAGER_GALLERY_ID = 2;
    public static final int VIEW_PAGER_MYWORKS_ID = 3;
    public static final int VIEW_PAGER_SETTINGS_ID=4;
    public static final int VIEW_PAGER_HELP_ID=5;

    public static int VIEW_PAGER_CURRENT_ID = VIEW_PAGER_HOME_ID;

    public static int MODE_CURRENT = MODE_EDIT;

    public static boolean IS_SHADOW_PAINT_REQUIRED = false;

    /**
     * Width is final but height is not, so the graph height can change at runtime while the width
     * stays 4000.
     */
    public static final int GRAPH_VIEW_WIDTH = 4000;
    public static int GRAPH_VIEW_HEIGHT = 4000;
    public static float zipFileSize;
    public static int GRAPH_VIEW_GRID_SIZE;
    /**
     * PAN is 1 and NONE is 0; both are plain ints that are not final.
     */
    public static int PAN = 1;
    public static int NONE = 0;
    public static String FOLDER_PREFIX = "@";
    /**
     * Null until assigned; zipFileSize beside it starts at 0.
     */
    public static String ZIP_FILE_ABSOULTE_PATH;
    public static final int ZIP_FILE_MAX_SIZE = 15;

    /**
     * Neither string holds regex metacharacters, so as patterns they match literally. They equal
     * the tail of MY_WORKS_STORAGE_PATH with and without a trailing slash; e.g. a path ending in
     * /walkout/MyWorks/job contains the first.
     */
    public static String MY_WORKS_BASE_PATH_REGEX = "/walkout/MyWorks/";
    public static String MY_WORKS_BASE_PATH_REGEX_1 = "/walkout/MyWorks";

    public static boolean DEFAULT_ENABLE_PALETTE_WIDTH_ON_ZOOMING = false;
    public static boolean SHOULD_INVALIDATE = true;
    public static boolean isProposed=false;

}
