/*
 * Models a drawing item with a start point and an end point on the canvas, plus latitude and
 * longitude strings for each. The coordinates default to -1 as an unset marker, which isStarted,
 * isEnded and isIconPlaced test for, so a real coordinate of exactly -1 reads as unset.
 * isSelectedAtCoords checks a touch against circles of size WIDTH around both points through
 * DrawItemHelper. The paints and touch flags are transient, and clone copies the coordinates, the
 * location strings and isTouchPointOnLine into a fresh instance.
 */
package com.selvatec.pojo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.selvatec.helper.DrawItemHelper;

import java.io.Serializable;
import java.util.List;

public class LocationIcon extends DrawItem implements Cloneable, Serializable {

	private static final String TAG = "LocationIcon";

	/**
	 * isSelectedAtCoords passes this value to DrawItemHelper.isTouchPointOnCircle as the circle
	 * size for both points.
	 */
	public static final int WIDTH = 25;

	// holds start touch coordinate
	private float centerX = -1;

	// holds start touch coordinate
	private float centerY = -1;

	// holds end touch coordinate
	private float endCenterX = -1;

	// holds end touch coordinate
	private float endCenterY = -1;

	private boolean isStarted = false;
	/**
	 * The location strings default to "0", which isLocationEnded treats as not set.
	 */
	private String latitudeStart = "0";
	private String longitudeStart = "0";
	private String latitudeEnd = "0";
	private String longitudeEnd = "0";
	boolean isSelected = false;

	/**
	 * All three paints are built in the constructor; they are transient, and endPointPaint and
	 * textPaint are final.
	 */
	private transient Paint measuringLine;
	private final transient Paint endPointPaint;
	private final transient Paint textPaint;
	private transient boolean isTouchOnStart;
	private transient boolean isTouchOnEnd;

	public LocationIcon() {
		super();
		drawItemType = 11;

		measuringLine = new Paint();
		measuringLine.setColor(Color.RED);
		measuringLine.setTextSize(50.0f);
		measuringLine.setTextAlign(Paint.Align.CENTER);

		endPointPaint = new Paint();
		endPointPaint.setStyle(Paint.Style.FILL);
		endPointPaint.setTextSize(50.0f);
		// isTouchPointOnLine is inherited from DrawItem and is the only base-class state that
		// clone copies.
		isTouchPointOnLine = false;

		

		textPaint = new Paint();
		textPaint.setColor(Color.GREEN);
		textPaint.setAntiAlias(true);
	}

	/**
	 * Appends the start point and then the end point, even when they are still (-1,-1) because the
	 * icon is not yet placed.
	 */
	@Override
	public List<PointF> getSnapPoints() {
		List<PointF> snapPoints = super.getSnapPoints();
		snapPoints.add(new PointF(centerX, centerY));
		snapPoints.add(new PointF(endCenterX, endCenterY));
		
		return snapPoints;
	}

	public boolean isTouchOnStart() {
		return isTouchOnStart;
	}

	public void setTouchOnStart(boolean isTouchOnStart) {
		this.isTouchOnStart = isTouchOnStart;
	}

	public boolean isTouchOnEnd() {
		return isTouchOnEnd;
	}

	public void setTouchOnEnd(boolean isTouchOnEnd) {
		this.isTouchOnEnd = isTouchOnEnd;
	}

	public float getEndCenterX() {
		return endCenterX;
	}

	public void setEndCenterX(float endCenterX) {
		this.endCenterX = endCenterX;
	}

	public float getEndCenterY() {
		return endCenterY;
	}

	public void setEndCenterY(float endCenterY) {
		this.endCenterY = endCenterY;
	}

	public String getLatitudeEnd() {
		return latitudeEnd;
	}

	public void setLatitudeEnd(String latitudeEnd) {
		this.latitudeEnd = latitudeEnd;
	}

	public String getLongitudeEnd() {
		return longitudeEnd;
	}

	public void setLongitudeEnd(String longitudeEnd) {
		this.longitudeEnd = longitudeEnd;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Derived from the start coordinates alone; the value stored by setStarted plays no part in
	 * the result.
	 */
	public boolean isStarted() {
		return (centerX != -1 && centerY != -1) ? true : false;
	}
	
	/**
	 * Needs all four coordinates to differ from -1; for example, start (10,20) with end (-1,-1)
	 * gives false.
	 */
	public boolean isIconPlaced() {
		return (centerX != -1 && centerY != -1 && endCenterX != -1 && endCenterY != -1) ? true : false;
	}

	public void setStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	public String getLatitude() {
		return latitudeStart;
	}

	public void setLatitude(String latitudeStart) {
		this.latitudeStart = latitudeStart;
	}

	public String getLongitude() {
		return longitudeStart;
	}

	public void setLongitude(String longitudeStart) {
		this.longitudeStart = longitudeStart;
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

	

	public boolean isEnded() {
		return (endCenterX != -1 && endCenterY != -1) ? true : false;
	}

	/**
	 * The comparison is by exact string, so a value such as "0.0" counts as set.
	 */
	public boolean isLocationEnded() {
		// Latitude and longitude are both compared with "0". With the defaults ("0", "0") this
		// is false because of the latitude check.
		return (!latitudeEnd.equals("0") && !longitudeEnd.equals("0")) ? true
				: false;
	}

	/**
	 * Returns true if the touch falls within range of either circle; the local touch flags shadow
	 * the fields and leave isTouchOnStart and isTouchOnEnd unchanged.
	 */
	public boolean isSelectedAtCoords(PointF touchPoint, float onTapRange) {
		
		PointF centerPoint = new PointF(this.centerX, this.centerY);
		PointF endCenterPoint = new PointF(this.endCenterX, this.endCenterY);
		boolean isTouchOnStart = DrawItemHelper.isTouchPointOnCircle(centerPoint, touchPoint,
				onTapRange, WIDTH);
		boolean isTouchOnEnd = DrawItemHelper.isTouchPointOnCircle(endCenterPoint, touchPoint,
				onTapRange, WIDTH);

		return isTouchOnStart || isTouchOnEnd;
	}

	private boolean isStartSelected() {
		return true;
	}

	private boolean isEndSelected() {
		return true;
	}

	private boolean isLineSelected() {
		return true;
	}

	/**
	 * Builds a new instance instead of calling super.clone, so the transient paints are created
	 * fresh; isSelected, the touch flags and the value from setStarted are not copied.
	 */
	@Override
	public LocationIcon clone() {
		LocationIcon cloned = new LocationIcon();
		
		cloned.centerX = this.centerX;
		cloned.centerY = this.centerY;
		cloned.endCenterX = this.endCenterX;
		cloned.endCenterY = this.endCenterY;
		
		cloned.latitudeStart = this.latitudeStart;
		cloned.latitudeEnd = this.latitudeEnd;
		cloned.longitudeStart = this.longitudeStart;
		cloned.longitudeEnd = this.longitudeEnd;		
		
		cloned.isTouchPointOnLine = this.isTouchPointOnLine;
		
		return cloned;
	}

	@Override
	public String toString() {
		return "LocationIcon centerX=" + centerX
				+ ", centerY=" + centerY + ", endCenterX="
				+ endCenterX + ", endCenterY=" + endCenterY
				+ ", latitudeStart=" + latitudeStart
				+ ", longitudeStart=" + longitudeStart + ", latitudeEnd="
				+ latitudeEnd + ", longitudeEnd=" + longitudeEnd
				+ ", isTouchPointOnline=" + isTouchPointOnLine
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ "]";
	}
}
