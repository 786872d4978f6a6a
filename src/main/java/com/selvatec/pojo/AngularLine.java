/*
 * Models a measured angle drawn as two joined segments, start to edge and edge to stop, with a
 * color, a width and two measurement strings, tagged with draw item type 4. The color and width
 * setters push their values into the inherited path and text paints through DrawItem.resetPaint,
 * so pathPaint has to be assigned before either setter runs. The three handle circles are never
 * built here and stay null until their setters assign them. getSnapPoints appends the three
 * vertices to the empty base list.
 */
package com.selvatec.pojo;

import android.graphics.PointF;

import java.util.List;

public class AngularLine extends DrawItem {

	float edgeX, edgeY;
	float startX, startY, stopX, stopY; //Lines are expected to start from a starting point to the edge point and from the edge point to the stop point
	
	int color, width;
	String measurementText;
	String measurementDimen;

	//Transient so that the circles are not serialized
	//as these are dynamic objects not to be stored
	transient CircleArea startCircle;
	transient CircleArea endCircle;
	transient CircleArea edgeCircle;

	
	/**
	 * Stores every coordinate and style value but builds no paints and no handle circles, unlike
	 * CoaxialLine, so a caller has to supply pathPaint through setPathPaint before calling
	 * setColor or setWidth.
	 */
	public AngularLine(float startX, float startY, float stopX, float stopY,float edgeX, float edgeY, int color, int width,
			String measurementText, String measurementDimen) {
		super();
		this.drawItemType = 4;
		this.startX = startX;
		this.startY = startY;
		this.stopX = stopX;
		this.stopY = stopY;
		this.edgeX = edgeX;
		this.edgeY = edgeY;
		
		this.color = color;
		this.width = width;
		this.measurementText = measurementText;
		this.measurementDimen = measurementDimen;
	}

	/**
	 * Puts all three points on one spot: startX 10 and startY 20 give start, edge and stop all at
	 * (10,20) until the setters move them apart.
	 */
	public AngularLine(float startX, float startY, int color, int width,
			String measurementText, String measurementDimen) {
		this(startX, startY, startX, startY, startX, startY,color, width,
				measurementText, measurementDimen);
	}

	/**
	 * The order is start, stop, edge rather than the drawing order start, edge, stop, so the
	 * vertex sits at index 2 of the returned list.
	 */
	@Override
	public List<PointF> getSnapPoints() {
		List<PointF> snapPoints = super.getSnapPoints();
		snapPoints.add(new PointF(startX, startY));
		snapPoints.add(new PointF(stopX, stopY));
		snapPoints.add(new PointF(edgeX, edgeY));
		return snapPoints;
	}

	/**
	 * Leaves drawItemType and every coordinate at 0, so type code 4 is not set on this path.
	 */
	public AngularLine() {}
	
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

	public void setStopX(float stopX) {
		this.stopX = stopX;
	}

	public float getStopY() {
		return stopY;
	}

	public void setStopY(float stopY) {
		this.stopY = stopY;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Passes 102 as the dash style, which has no branch in resetPaint, so the path gets the plain
	 * path effect; the current width is reapplied along with the new color.
	 */
	public void setColor(int color) {
		this.color = color;
		super.resetPaint(color,width,102);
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

	public CircleArea getEdgeCircle() {
		return edgeCircle;
	}

	public void setEdgeCircle(CircleArea edgeCircle) {
		this.edgeCircle = edgeCircle;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		super.resetPaint(color,width,102);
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

	public float getEdgeX() {
		return edgeX;
	}

	public void setEdgeX(float edgeX) {
		this.edgeX = edgeX;
	}

	public float getEdgeY() {
		return edgeY;
	}

	public void setEdgeY(float edgeY) {
		this.edgeY = edgeY;
	}

	/**
	 * Seeds from super.hashCode(), which neither DrawItem nor DrawSubItem overrides, so the seed
	 * is the identity hash and two lines with equal fields still hash differently. Every
	 * coordinate and the transient circles are mixed in, so the value changes whenever a point
	 * moves or a circle is assigned.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + color;
		result = prime * result
				+ ((edgeCircle == null) ? 0 : edgeCircle.hashCode());
		result = prime * result + Float.floatToIntBits(edgeX);
		result = prime * result + Float.floatToIntBits(edgeY);
		result = prime * result
				+ ((endCircle == null) ? 0 : endCircle.hashCode());
		result = prime
				* result
				+ ((measurementDimen == null) ? 0 : measurementDimen.hashCode());
		result = prime * result
				+ ((measurementText == null) ? 0 : measurementText.hashCode());
		result = prime * result
				+ ((startCircle == null) ? 0 : startCircle.hashCode());
		result = prime * result + Float.floatToIntBits(startX);
		result = prime * result + Float.floatToIntBits(startY);
		result = prime * result + Float.floatToIntBits(stopX);
		result = prime * result + Float.floatToIntBits(stopY);
		result = prime * result + width;
		return result;
	}

	

}
