package com.selvatec.pojo;

import com.selvatec.constants.LengthConstants;

/**
 * One segment of a PolyLine or ClosedPolyLine, with its own measurement text. The end circles are
 * transient; the loader rebuilds them from the end points.
 */
public class PolySubLine extends DrawSubItem
{

	float startX, startY;

	float stopX, stopY;

	String measurementText;
	String measurementDimen;
	boolean hideText;
	String measurementComment;

	//Directives to the serializer and deserializer to ignore these
	transient CircleArea startCircle = new CircleArea(this.startX, this.startY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
	transient CircleArea endCircle = new CircleArea(this.stopX, this.stopY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS);

	public PolySubLine() { 	}

	public float getStartX() {
		return startX;
	}

	/**
	 * The coordinate setters keep the matching end circle (when there is one) on the end point.
	 */
	public void setStartX(float startX) {
		this.startX = startX;
		if (startCircle != null) startCircle.setCenterX(startX);
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
		if (startCircle != null) startCircle.setCenterY(startY);
	}

	public float getStopX() {
		return stopX;
	}

	public void setStopX(float stopX) {
		this.stopX = stopX;
		if (endCircle != null) endCircle.setCenterX(stopX);
	}

	public float getStopY() {
		return stopY;
	}

	public void setStopY(float stopY) {
		this.stopY = stopY;
		if (endCircle != null) endCircle.setCenterY(stopY);
	}

	public CircleArea getStartCircle() {
		return startCircle;
	}

	public void setStartCircle(CircleArea startCircle) {
		this.startCircle = startCircle;
	}

	public CircleArea getEndCircle() {
		return endCircle;
	}

	public void setEndCircle(CircleArea endCircle) {
		this.endCircle = endCircle;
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
}
