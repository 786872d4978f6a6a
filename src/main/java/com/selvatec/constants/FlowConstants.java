/*
 * Distinct integer request codes 0 through 10, one per request kind, so a returned code maps back
 * to exactly one constant; a new request needs an unused number.
 */
package com.selvatec.constants;

public final class FlowConstants {
	public static final int IMAGE_CAPTURE_REQUEST = 0;
	public static final int SYSTEM_GALLERY_PICKER_REQUEST = 1;
	public static final int EXPORT_PALETTE_DATA_ACTIVITY_REQUEST = 2;
	public static final int EXPORT_ERROR_LOG_FILE_ACTIVITY_REQUEST = 3;
	public static final int SHARE_IMAGE_REQUEST = 4;
	public static final int VOICE_RECORDING_REQUEST = 5;
	public static final int VIDEO_RECORDING_REQUEST = 6;
	public static final int SHARE_ZIPFILE_REQUEST = 7;
	public static final int SHARE_FILE_REQUEST = 8;
	public static final int OPEN_PDF_REQUEST = 9;
	public static final int SELECT_ICON_REQUEST = 10;
}
