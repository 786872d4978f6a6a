package com.selvatec.pojo;

import android.graphics.Color;

import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;

/**
 * An audio (recordingType 1) or video (2) marker placed on the drawing, drawItemType 10. It
 * carries a location and uid label like a palette icon. The widths and the icon height are
 * transient; the loader measures the labels again.
 */
public class AudioVideoObject extends DrawItem {

	String fileName;
	int recordingType;
	float centerX, centerY, rawX, rawY;
	String latitude = "", longitude = "";
	String audioVideoUid = "";
	float textSize = FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE;
	transient float uidWidth, textWidth;
	transient int iconHeight;

	public AudioVideoObject(String fileName) {
		this.drawItemType = 10;
		this.fileName = fileName;
		this.attribTextpaint = PaintUtils.createPaintObjectForPaletteText(Color.WHITE, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getRecordingType() {
		return recordingType;
	}

	public void setRecordingType(int recordingType) {
		this.recordingType = recordingType;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public float getRawX() {
		return rawX;
	}

	public void setRawX(float rawX) {
		this.rawX = rawX;
	}

	public float getRawY() {
		return rawY;
	}

	public void setRawY(float rawY) {
		this.rawY = rawY;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAudioVideoUid() {
		return audioVideoUid;
	}

	public void setAudioVideoUid(String audioVideoUid) {
		this.audioVideoUid = audioVideoUid;
	}

	public float getUidWidth() {
		return uidWidth;
	}

	public void setUidWidth(float uidWidth) {
		this.uidWidth = uidWidth;
	}

	public float getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(float textWidth) {
		this.textWidth = textWidth;
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * Keeps the text paint, when there is one, at the stored size, as PaletteIcon does.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		if (textPaint != null)
			textPaint.setTextSize(textSize);
	}

	public void setIconHeight(int iconHeight) {
		this.iconHeight = iconHeight;
	}
}
