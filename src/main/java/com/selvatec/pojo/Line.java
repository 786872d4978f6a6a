/*
 * Models a straight line drawing item with start and stop points, color, stroke width, line type,
 * text size, and measurement text, dimension, comment and a hide-text flag. Each end has a
 * CircleArea, and the coordinate setters keep that circle's center equal to the stored coordinate.
 * The color and width setters rebuild the base paints through DrawItem.resetPaint and then update
 * the arrow paint. The circle areas and the arrow paint are transient, so they are not part of the
 * serialized form.
 */
package com.selvatec.pojo;

import android.graphics.Paint;
import android.graphics.PointF;

import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;

import java.util.List;

public class Line extends DrawItem {

	// start and stop coordinates of a line
	float startX;
	float startY;
	float stopX;
	float stopY;
	int color;
	int width;
	float textSize = FontConstants.DEFAULT_FONT_SIZE_TEXT;

	int lineType;

	String measurementText;
	String measurementDimen;

	boolean hideText;
	String measurementComment;

	// circles around the two ends of the line
	transient CircleArea  startCircle;
	transient CircleArea  endCircle;
	transient Paint arrowPaint;

	/**
	 * The coordinate fields are still 0 when the circles are built, so both circles start centered
	 * at (0,0), and this constructor creates no arrow paint.
	 */
	public Line() {
		startCircle = new CircleArea(startX, startY,
				LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
		endCircle = new CircleArea(stopX, stopY,
				LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
	}

	public Line(float startX, float startY, float stopX, float stopY,
			int lineType, int color, int width, String measurementText,
			String measurementDimen, boolean hideText, String measurementComment) {
		super();
		
		drawItemType = 1;
		
		this.startX = startX;
		this.startY = startY;
		this.startCircle = new CircleArea(startX, startY,
				LengthConstants.LINE_ENDS_CIRCLE_RADIUS);

		this.stopX = stopX;
		this.stopY = stopY;
		this.endCircle = new CircleArea(stopX, stopY,
				LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
		this.lineType = lineType;
		this.color = color;
		this.width = width;
		this.measurementText = measurementText;
		this.measurementDimen = measurementDimen;
		this.hideText = hideText;
		this.measurementComment = measurementComment;

		// The text paint is built with DEFAULT_FONT_SIZE_TEXT, not the textSize field, though both
		// start at that same value.
		textPaint = PaintUtils.createPaintObjectForText(color,
				FontConstants.DEFAULT_FONT_SIZE_TEXT);

		pathPaint = PaintUtils.createPaintObjectForLine(width, color, lineType);
		arrowPaint = PaintUtils.createPaintObjectForArrowLine(width, color);
	}

	/**
	 * Builds a zero-length line whose stop equals its start, for example (5,8) gives start and
	 * stop both at (5,8), with both circles centered there.
	 */
	public Line(float startX, float startY, int lineType, int color, int width,
			String measurementText, String measurementDimen, boolean hideText,
			String measurementComment) {
		this(startX, startY, startX, startY, lineType, color, width,
				measurementText, measurementDimen, hideText, measurementComment);
	}

	/**
	 * Updates only the arrow paint's color and stroke width; the null check covers the no-arg
	 * constructor, which leaves arrowPaint null, and deserialization, which leaves transient
	 * fields null.
	 */
	private void resetPaint() {
		if (arrowPaint != null) {
			arrowPaint.setColor(color);
			arrowPaint.setStrokeWidth(width);
		}
	}
	
	/**
	 * Appends the start point and then the stop point to the list from DrawItem, so the result
	 * ends with those two points in that order.
	 */
	@Override
	public List<PointF> getSnapPoints() {
		List<PointF> snapPoints = super.getSnapPoints();
		
		snapPoints.add(new PointF(startX, startY));
		snapPoints.add(new PointF(stopX, stopY));
		
		return snapPoints;
	}

	public float getStartX() {
		return startX;
	}

	/**
	 * Each coordinate setter also moves the matching circle center so the hit area follows the end
	 * point; assigning the field directly would leave the circle at the old position.
	 */
	public void setStartX(float startX) {
		this.startX = startX;
		startCircle.setCenterX(startX);
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
		startCircle.setCenterY(startY);
	}

	public float getStopX() {
		return stopX;
	}

	public void setStopX(float stopX) {
		this.stopX = stopX;
		endCircle.setCenterX(stopX);
	}

	public float getStopY() {
		return stopY;
	}

	public void setStopY(float stopY) {
		this.stopY = stopY;
		endCircle.setCenterY(stopY);
	}

	public int getLineType() {
		return lineType;
	}

	/**
	 * Stores the type only; the path paint keeps its old line type until setColor or setWidth
	 * calls resetPaint.
	 */
	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public int getColor() {
		return color;
	}

	/**
	 * The base paints are rebuilt first, with the new color and the current width and line type,
	 * and then the arrow paint is updated.
	 */
	public void setColor(int color) {
		this.color = color;
		super.resetPaint(color, width, lineType);
		resetPaint();
	}

	public CircleArea getStartCircle() {
		return startCircle;
	}

	public CircleArea getEndCircle() {
		return endCircle;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		super.resetPaint(color, width, lineType);
		resetPaint();
	}

	public String getMeasurementText() {
		return measurementText;
	}

	public void setMeasurementText(String measurementText) {
		this.measurementText = measurementText;
	}

	public String getMeasurementDimen() {
		return measurementDimen;
	}

	public void setMeasurementDimen(String measurementDimen) {
		this.measurementDimen = measurementDimen;
	}

	public boolean isHideText() {
		return hideText;
	}

	public void setHideText(boolean hideText) {
		this.hideText = hideText;
	}

	public String getMeasurementComment() {
		return measurementComment;
	}

	public void setMeasurementComment(String measurementComment) {
		this.measurementComment = measurementComment;
	}

	public Paint getArrowPaint() {
		return arrowPaint;
	}

	public void setArrowPaint(Paint arrowPaint) {
		this.arrowPaint = arrowPaint;
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * The new size reaches textPaint only when a text paint exists, as after the full constructor.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		if(textPaint != null)
			textPaint.setTextSize(textSize);
	}

	@Override
	public String toString() {
		return "Line [startX=" + startX + ", startY=" + startY + ", stopX="
				+ stopX + ", stopY=" + stopY + ", color=" + color + ", width="
				+ width + ", lineType=" + lineType + ", textSize=" + textSize
				+ ", measurementText=" + measurementText
				+ ", measurementDimen=" + measurementDimen + ", hideText="
				+ hideText + ", measurementComment=" + measurementComment + "]";
	}
}
