/*
 * Collects fixed keys, names and codes as compile-time constants, which Java inlines into callers,
 * so changing one requires recompiling those callers. The one mutable member is a HashSet of
 * default palette category names, built from another class's constants at class initialization.
 */
package com.selvatec.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class StringConstants {
	public static final String DATABASE_NAME = "PFS_DB";

	public static final int DEFAULT_MAP_TYPE = 4;

	public static final String sftpDetailsFileName = "sftpDetailsFileName";

	public static final int DEFAULT_N0_OF_PALLETE = 8;

	public static final int DEFAULT_PALETTEICON_TAB_POSITION = 0;
	public static final String CURRENT_ORIENTATION = "currentOrientation";

	// project folder
	public static final String DEFAULT_PROJECT_FOLDER = "";

	public static final int PENDING_NOTIFICATION_ID = 100;

	// strings for upload
	public static final String FOLDER_TO_UPLOAD = "folderUpload";
	public static final String FILE_TO_UPLOAD = "upload";

	/** Shared pref values for palette tabs **/

	public static final String SHARED_PREF_UTILITY = "utility";
	/**
	 * Shared preference keys for the palette tabs; each string is distinct, so no two tabs share a
	 * key.
	 */
	public static final String SHARED_PREF_TELECOM = "telecom";
	public static final String SHARED_PREF_ATNT = "atnt";
	public static final String SHARED_PREF_MISCELLANEOUS = "misc";
	public static final String SHARED_PREF_HFC_LEGEND = "hfc";
	public static final String SHARED_PREF_AUS_HFC = "aus_hfc";
	public static final String SHARED_PREF_WATER_UTILITY = "water_utility";
	public static final String SHARED_PREF_PERMIT_DWG = "permit_drawing";
	public static final String SHARED_PREF_TN_LEGEND = "tn_legend";
	public static final String SHARED_PREF_LANDBASE = "landbase";

	/**
	 * Public and not final, so any code can replace or modify it; HashSet keeps no order, and any
	 * two equal listed names become one entry.
	 */
	public static Set<String> DEFAULT_PALETTE_CATEGORIES_DRAWING_LIST =
			new HashSet<>(Arrays.asList(Constants.PALETTE_LANDBASE, Constants.PALETTE_PERMITDRAWING, Constants.PALETTE_TNLEGEND,
					Constants.PALETTE_HFC, Constants.PALETTE_TELECOM, Constants.PALETTE_UTILITY, Constants.PALETTE_MISCELLANEOUS,
					Constants.PALETTE_ATNT, Constants.PALETTE_AUS_HFC, Constants.PALETTE_WATER_UTILITY));

	// RecordedFile Name
	public static final String RECORDED_FILE_NAME = "recordedFileName";


	// These are used to check for type of recording
	public static final int RECORDED_TYPE_AUDIO = 1;
	/**
	 * Recording type codes are 1 and 2, so 0, the default int value, matches neither.
	 */
	public static final int RECORDED_TYPE_VIDEO = 2;

	public static final String RECORDED_TYPE_AUDIO_VIDEO_PALETTE = "RECORDED_TYPE_AUDIO_VIDEO_PALETTE";

	/**
	 * Each extension includes its leading dot, so it can be appended directly to a base file name.
	 */
	public static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	public static final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
	public static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";

	/**
	 * This key and the next hold the same string as RECORDED_TYPE_AUDIO_VIDEO_PALETTE, so
	 * comparing values cannot tell audio, video and combined apart.
	 */
	public static final String RECORDED_TYPE_AUDIO_PALETTE = "RECORDED_TYPE_AUDIO_VIDEO_PALETTE";
	public static final String RECORDED_TYPE_VIDEO_PALETTE = "RECORDED_TYPE_AUDIO_VIDEO_PALETTE";


	public static final String SHARED_PREF_AUDIO = "Audio";
	public static final String SHARED_PREF_VIDEO = "Video";



	// ********* project category names************
	public static final String PROJECT_MAP = "Maps";
	public static final String PROJECT_IMAGE = "ImageView";
	public static final String PROJECT_GRAPH = "GraphView";
	public static final String PREF_TAG = "SHAREDPREF";

	/**
	 * These hold mixed case and spaces, as in "Drive Way", so any exact match must reproduce them
	 * character for character.
	 */
	public static final String ATNT_PFP = "PFP";
	public static final String ATNT_POLE = "Pole";
	public static final String ATNT_PEDESTAL = "Pedestal";
	public static final String ATNT_STATION = "Station";
	public static final String ATNT_DRIWE_WAY = "Drive Way";
	public static final String ATNT_SAI = "SAI";
	public static final String ATNT_GUY = "GUY";
	public static final String ATNT_TREE_TRIMMING = "Tree Trimming";
}
