/*
 * Holds one callout segment: start and stop points, two middle points, measurement text,
 * dimension, comment and a hide flag, plus a transient bounding box and end circle. Only setStopX
 * and setStopY move the end circle; the start and middle setters just store their values.
 */
package com.selvatec.pojo;

import com.selvatec.constants.LengthConstants;

public class CallOutSubLine extends DrawSubItem
{
	
	float startX, startY;
	
	float stopX, stopY;
	
	//Mid points 1 and 2
	float midX1, midY1, midX2, midY2;
	
	String measurementText;
	String measurementDimen;
	boolean hideText;
	String measurementComment;
	
	//Transient so that these are not serialized
	transient float left, top, right, bottom;
	
	//Directives to the serializer and deserializer to ignore this
	transient CircleArea endCircle = new CircleArea(this.stopX, this.stopY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
	
	//Empty constructor
	public CallOutSubLine() { 	}

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public float getStopX() {
		return stopX;
	}

	/**
	 * The end circle is built by its field initializer while stopX and stopY are still 0, so it
	 * sits at (0,0) until both stop setters run. The circle must not be null when this runs.
	 */
	public void setStopX(float stopX) {
		this.stopX = stopX;
		
		//Setting the end circle
		this.endCircle.setCenterX(stopX);
	}

	public float getStopY() {
		return stopY;
	}

	public void setStopY(float stopY) {
		this.stopY = stopY;
		
		//Setting the end circle
		this.endCircle.setCenterY(stopY);
	}

	/**
	 * The two middle points are only stored; nothing in this class derives them from the start and
	 * stop points.
	 */
	public float getMidX1() {
		return midX1;
	}

	public void setMidX1(float midX1) {
		this.midX1 = midX1;
	}

	public float getMidY1() {
		return midY1;
	}

	public void setMidY1(float midY1) {
		this.midY1 = midY1;
	}

	public float getMidX2() {
		return midX2;
	}

	public void setMidX2(float midX2) {
		this.midX2 = midX2;
	}

	public float getMidY2() {
		return midY2;
	}

	public void setMidY2(float midY2) {
		this.midY2 = midY2;
	}

	public CircleArea getEndCircle() {
		return endCircle;
	}

	/**
	 * Replacing the circle does not copy the current stop point into it; the new circle keeps its
	 * own center until the next stop setter runs.
	 */
	public void setEndCircle(CircleArea endCircle) {
		this.endCircle = endCircle;
	}

	/**
	 * The bounds are transient and never computed in this class; they hold whatever a caller last
	 * set, or 0.
	 */
	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getRight() {
		return right;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getBottom() {
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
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

	@Override
	public String toString() {
		return "PolySubLine [startX=" + startX + ", startY=" + startY
				+ ", stopX=" + stopX + ", stopY=" + stopY + ", midX1=" + midX1
				+ ", midY1=" + midY1 + ", midX2=" + midX2 + ", midY2=" + midY2
				+ ", measurementText=" + measurementText + ", measurementDimen="
				+ measurementDimen + ", hideText=" + hideText
				+ ", measurementComment=" + measurementComment + "]";
	}

	
}
