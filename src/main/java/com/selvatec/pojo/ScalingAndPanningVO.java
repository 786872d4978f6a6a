/*
 * Holds the values for panning and scaling: the current touch position, a backup position, the
 * touch-down position and a scale factor. Each field is read and written only through its own
 * getter and setter, with no checks, so the caller decides when the backup and touch-down
 * positions are refreshed.
 */
package com.selvatec.pojo;

public class ScalingAndPanningVO {
	
	float mTouchX;
	float mTouchY;
	float mTouchBackupX;
	float mTouchBackupY;
	float mTouchDownX;
	float mTouchDownY;
	
	/**
	 * Starts at 1 for each new instance, while every touch field starts at 0.
	 */
	float mScaleFactor = 1.f;

	public float getmTouchX() {
		return mTouchX;
	}

	public void setmTouchX(float mTouchX) {
		this.mTouchX = mTouchX;
	}

	public float getmTouchY() {
		return mTouchY;
	}

	public void setmTouchY(float mTouchY) {
		this.mTouchY = mTouchY;
	}

	public float getmTouchBackupX() {
		return mTouchBackupX;
	}

	public void setmTouchBackupX(float mTouchBackupX) {
		this.mTouchBackupX = mTouchBackupX;
	}

	public float getmTouchBackupY() {
		return mTouchBackupY;
	}

	public void setmTouchBackupY(float mTouchBackupY) {
		this.mTouchBackupY = mTouchBackupY;
	}

	public float getmTouchDownX() {
		return mTouchDownX;
	}

	public void setmTouchDownX(float mTouchDownX) {
		this.mTouchDownX = mTouchDownX;
	}

	public float getmTouchDownY() {
		return mTouchDownY;
	}

	public void setmTouchDownY(float mTouchDownY) {
		this.mTouchDownY = mTouchDownY;
	}

	

	public float getmScaleFactor() {
		return mScaleFactor;
	}

	public void setmScaleFactor(float mScaleFactor) {
		this.mScaleFactor = mScaleFactor;
	}
	
	

}
