/*
 * Holds a tap marker of type 9, drawn either as a closed polygon through listOfPoints or, when
 * that list is empty, as a circle around the center with the set radius. The cached Path is built
 * only by setListOfPoints, so center and radius must be set before it for the circle case.
 * Changing them afterwards does not rebuild the path.
 */
package com.selvatec.pojo;

import android.graphics.Path;
import android.graphics.PointF;

import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;

import java.util.List;

public class Tap extends DrawItem{
	int color;
	int width;
	/**
	 * textSize, radius and path are transient, so serializers that honor the keyword leave them
	 * out, and they must be set again after restoring.
	 */
	transient float textSize;
	int tapType;
	
	float centerX;
	float centerY;
	
	List<PointF> listOfPoints;
	
	String text;

	transient float radius;
	
	transient Path path;

    public Tap(int color, int width, int tapType, String text) {
        super();
        this.drawItemType = 9;
        this.color = color;
        this.width = width;
        this.tapType = tapType;
        this.text = text;
        // Paints are built here from the color; setColor later only recolors the path paint, and
        // only when that paint exists.
        this.pathPaint = PaintUtils.createPathPaintObjectForTap(color);
        this.textPaint = PaintUtils.createPaintObjectForText(color, FontConstants.DEFAULT_FONT_SIZE_TEXT);
        super.shouldInvalidate = false;
    }

	public Tap() {
		super();
	}
	public @Override List<PointF> getSnapPoints() {
		List<PointF> snaps = super.getSnapPoints();
		snaps.add(new PointF(centerX, centerY));
		return snaps;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
		resetPaint();
	}
	
	private void resetPaint() {
		if (pathPaint != null) {
			pathPaint.setColor(color);
		}
	}
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getTapType() {
		return tapType;
	}
	public void setTapType(int tapType) {
		this.tapType = tapType;
	}
	public float getTextSize() {
		return textSize;
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		resetTextPaintTextSize();
	}
	private void resetTextPaintTextSize() {
		getTextPaint().setTextSize(textSize);
	}
	public List<PointF> getListOfPoints() {
		return listOfPoints;
	}
	public void setListOfPoints(List<PointF> listOfPoints) {
		this.listOfPoints = listOfPoints;
		resetPath();
	}
	private void resetPath() {
		final Path path = new Path();
		this.path = path;
		path.reset();
		// listOfPoints must not be null here. For points (0,0), (10,0), (10,10), the path runs
		// moveTo(0,0), lineTo(10,0), lineTo(10,10) and then back to (0,0), which gives a closed
		// triangle.
		if (listOfPoints.size() > 0) {
			path.moveTo(listOfPoints.get(0).x, listOfPoints.get(0).y);
			for (int i = 1; i < listOfPoints.size(); i++) {
				path.lineTo(listOfPoints.get(i).x, listOfPoints.get(i).y);
			}
			//close the path
			path.lineTo(listOfPoints.get(0).x, listOfPoints.get(0).y);
		} else {
			// Uses the center and radius as they are at this call; a zero radius adds a circle of
			// no size.
			path.addCircle(centerX, centerY, getRadius(), Path.Direction.CCW);
		}
	}
	public Path getPath() {
		return path;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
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

	@Override
	public String toString() {
		return "Tap [color=" + color + ", width=" + width + ", tapType="
				+ tapType + ", textSize=" + textSize + ", centerX=" + centerX
				+ ", centerY=" + centerY + ", text=" + text + ", listOfPoints="
				+ listOfPoints + ", path=" + path + "]";
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	
}
