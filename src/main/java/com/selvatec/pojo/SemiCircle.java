/*
 * Holds the geometry and style of a semicircle drawing item: start and stop points, an edge point
 * and a control point, plus line type, color, width and measurement strings. The constructors fill
 * in start, stop and style and tag the item with type 3, while edge and control stay 0 until their
 * setters are called. Changing color or width through the setters rebuilds the inherited paint
 * from both values, and getSnapPoints offers only the two end points for snapping.
 */
package com.selvatec.pojo;

import android.graphics.PointF;

import java.util.List;

public class SemiCircle extends DrawItem  {
	
    float startX;
    float startY;
    float stopX;
    float stopY;
    float edgeX;
    float edgeY;
    float controlX;
    float controlY;
    int lineType;
    /**
     * The three CircleArea handles are transient, so serializers that honor the keyword, such as
     * Java serialization, leave them out and they come back null.
     */
    transient CircleArea startCircle; 
    transient CircleArea endCircle; 
    transient CircleArea middleCircle; 
    int color;
    int width;
    String measurementText;
    String measurementDimen;

    public SemiCircle(float startX, float startY, float stopX, float stopY,
					int lineType,int color, int width, String measurementText, String measurementDimen) {

        super();
        this.drawItemType = 3;
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
        this.lineType = lineType;
        this.color = color;
        this.width = width;
        this.measurementText = measurementText;
        this.measurementDimen = measurementDimen;
    }

    public SemiCircle(float startX, float startY,int lineType,
					int color, int width, String measurementText, String measurementDimen) {
    	// Starts with stop equal to start, so the shape has zero length until setStopX and
    	// setStopY move the stop point; for example, a tap at (40,60) gives both start and stop
    	// (40,60).
    	this(startX, startY, startX, startY, lineType, color, width, measurementText, measurementDimen);
    }

    /**
     * Leaves every field at its default and does not set drawItemType here.
     */
    public SemiCircle() {

	}

	public @Override List<PointF> getSnapPoints() {
		// Appends to the list DrawItem builds, so any parent snap points come first, followed by
		// start and then stop; edge and control points are never offered.
		List<PointF> snaps = super.getSnapPoints();
		snaps.add(new PointF(startX, startY));
		snaps.add(new PointF(stopX, stopY));
		return snaps;
    }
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

    public int getLineType () {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Passes both the new color and the current width so the paint matches both fields;
        // setWidth does the same with the new width and the current color.
        super.resetPaint(color, width, 102);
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        super.resetPaint(color, width, 102);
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

    public CircleArea getMiddleCircle() {
        return middleCircle;
    }

    public void setMiddleCircle(CircleArea middleCircle) {
        this.middleCircle = middleCircle;
    }

    public float getEdgeY() {
        return edgeY;
    }

    public void setEdgeY(float edgeY) {
        this.edgeY = edgeY;
    }

    public float getEdgeX() {
        return edgeX;
    }

    public void setEdgeX(float edgeX) {
        this.edgeX = edgeX;
    }

    public float getControlX() {
        return controlX;
    }

    public void setControlX(float controlX) {
        this.controlX = controlX;
    }

    public float getControlY() {
        return controlY;
    }

    public void setControlY(float controlY) {
        this.controlY = controlY;
    }

    public String toString() {
        return "SemiCircle [Start("+ startX +","+startY+") : End("+ stopX +", "+stopY+") : Middle("+ edgeX +","+edgeY+") Control ("+ controlX +","+controlY+") ; Color : "+color+" ; "+"Width="+width+" ; "+"lineType="+lineType+" ; "+"measurementText="+measurementText+" ; "+"measurementDimen="+measurementDimen+"]";
    }

}
