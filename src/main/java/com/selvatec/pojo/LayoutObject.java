/*
 * Holds the serializable state of a saved drawing layout: the drawn items, saved timestamp
 * strings, the set of checked palette category names, palette counts, canvas height and width,
 * orientation, a measurement text type and a scale factor. The constructor creates only the
 * timestamp list and the category set, so drawnItemsList and paletteCount stay null until their
 * setters run. Every collection setter stores the caller's object itself, so later changes the
 * caller makes to it show through the getters.
 */
package com.selvatec.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LayoutObject implements Serializable {

	
	private static final long serialVersionUID = -2061412975267982747L;
	/**
	 * Null until setDrawnItemsList is called, so readers must handle a null list.
	 */
	List<DrawItem> drawnItemsList = null;
	List<String> savedTimeStampsList = null;
	// names of the palette categories that are checked
	Set<String> saveCategoryStatus = null;
	List<Integer> paletteCount = null;
	private float height;
	private float width;
	int orientation;
	String measureMentTextType;
	/**
	 * Each new object starts at 10; setScaleFactor replaces it with no range check.
	 */
	float scaleFactor = 10.0f;

	public LayoutObject() {
		savedTimeStampsList = new ArrayList<String>();
		saveCategoryStatus = new HashSet<String>();
	}
	public void setPaletteCount(List<Integer> paletteCount) {
		this.paletteCount = paletteCount;
	}

	public List<Integer> getPaletteCount() {
		return paletteCount;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * Replaces the whole set, so passing null makes getPaletteCategory return null even though the
	 * constructor had made an empty set.
	 */
	public void setPaletteCategoryIsCheckedOrUnchacked(
			Set<String> saveCategoryStatus) {
		this.saveCategoryStatus = saveCategoryStatus;
	}

	public Set<String> getPaletteCategory() {
		return saveCategoryStatus;
	}

	public List<DrawItem> getDrawnItemsList() {
		return drawnItemsList;
	}

	public void setDrawnItemsList(List<DrawItem> drawnItemsList) {
		this.drawnItemsList = drawnItemsList;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public List<String> getSavedTimeStampsList() {
		return savedTimeStampsList;
	}

	public void setSavedTimeStampsList(List<String> savedTimeStampsList) {
		this.savedTimeStampsList = savedTimeStampsList;
	}
	
	public String getMeasureMentTextType() {
		return measureMentTextType;
	}
	public void setMeasureMentTextType(String measureMentTextType) {
		this.measureMentTextType = measureMentTextType;
	}
	
	
	public float getScaleFactor() {
		return scaleFactor;
	}
	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

}
