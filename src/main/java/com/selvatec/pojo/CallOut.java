/*
 * Models a callout: a text label centred at (centerX, centerY) with a rotation, linked to
 * CallOutSubLine segments whose start points setCenterX and setCenterY pin to that center. It
 * carries draw item type 8, so DrawItem.resetPaint leaves its path stroke width alone. The boolean
 * constructor builds the arrow, arrow line and text paints, and setColor and setWidth then keep
 * the arrow paints in step. Text size, circles and paints are transient and are not stored with
 * the item.
 */
package com.selvatec.pojo;

import android.graphics.Paint;
import android.graphics.PointF;

import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;

import java.util.List;

public class CallOut extends DrawItem 
{
	
	float centerX, centerY, rotation;
	
	/**
	 * These extents are transient, so they are not stored and must be set again through their
	 * setters.
	 */
	transient float textWidth, textHeight;
	
	String text;
	
	int color, width;
	
	/**
	 * Kept apart from the sub-line list; nothing in this class keeps it equal to
	 * listOfCallOutSubLines.size().
	 */
	int noOfArrowLines;
	
	List<CallOutSubLine> listOfCallOutSubLines;

	//Transient so that the circles are not serialized
	//as these are dynamic objects not to be stored
	transient CircleArea startCircle, stopCircle;
	
	//Declaring the paint object for arrow line
	transient Paint arrowPaint, arrowLinePaint;
	
	/**
	 * width and color are still 0 when the paints are built, so the paints start with zero stroke
	 * and zero color until setColor and setWidth run; pathPaint and the sub-line list are not
	 * created here.
	 */
	public CallOut(boolean shouldInvalidate) 
	{
		super();
		this.shouldInvalidate = shouldInvalidate;
		this.drawItemType = 8;
		this.arrowPaint = PaintUtils.createPaintObject(this.width,this.color);
		this.arrowLinePaint = PaintUtils.createPaintObject(this.width, this.color);
		this.textPaint = PaintUtils.createPaintObjectForCallOutText(this.color, FontConstants.DEFAULT_FONT_SIZE_TEXT);
		this.noOfArrowLines = 1; //Starts with a single arrow line
	}

	/**
	 * Leaves every paint and the sub-line list null and drawItemType at 0, while setColor and
	 * getSnapPoints need them assigned first.
	 */
	public CallOut() { 	}

	public int getColor() {
		return color;
	}

	/**
	 * Recolors pathPaint and both arrow paints without null checks, but leaves textPaint's color
	 * unchanged.
	 */
	public void setColor(int color) 
	{
		this.color = color;
		
		this.pathPaint.setColor(color);
		
		//Resetting the paint objects
		this.resetPaint();
	}

	

	/**
	 * Needs the sub-line list to be set. A center plus two sub-lines yields five points: the
	 * center first, then each line's start and stop in list order.
	 */
	@Override
	public List<PointF> getSnapPoints() {
		List<PointF> snapPoints = super.getSnapPoints();
		snapPoints.add(new PointF(centerX, centerY));
		for( CallOutSubLine cl : this.listOfCallOutSubLines )
		{
			snapPoints.add(new PointF(cl.startX, cl.startY));
			snapPoints.add(new PointF(cl.stopX, cl.stopY));
		}
		return snapPoints;
	}

	private void resetPaint() 
	{
		this.arrowPaint.setColor(this.color);
		this.arrowLinePaint.setColor(this.color);
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Unlike setColor, this null-checks both arrow paints, and it leaves pathPaint's stroke as it
	 * was.
	 */
	public void setWidth(int width) 
	{
		this.width = width;
		
		if( this.arrowLinePaint != null )
		{
			this.arrowLinePaint.setStrokeWidth(PaintUtils.getStrokeWidthBasedOnWidth(width));
		}
		if( this.arrowPaint != null )
		{
			this.arrowPaint.setStrokeWidth(PaintUtils.getStrokeWidthBasedOnWidth(width));
		}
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

	/**
	 * Only the start points follow the center; stop points stay put, so the lines stretch out from
	 * the moved label. For example, centerX 50 sets every sub-line's startX to 50.
	 */
	public void setCenterX(float centerX) 
	{
		this.centerX = centerX;
		
		//Changing the start points of the lines to the center X
		if( this.listOfCallOutSubLines != null && this.listOfCallOutSubLines.size() > 0 )
		{
			for( CallOutSubLine cl : this.listOfCallOutSubLines )
			{
				cl.setStartX(centerX);
			}
		}
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) 
	{
		this.centerY = centerY;
		
		//Changing the start points of the lines to the center Y
		if( this.listOfCallOutSubLines != null && this.listOfCallOutSubLines.size() > 0 )
		{
			for( CallOutSubLine cl : this.listOfCallOutSubLines )
			{
				cl.setStartY(centerY);
			}
		}
	}

	public float getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(float textWidth) {
		this.textWidth = textWidth;
	}

	public float getTextHeight() {
		return textHeight;
	}

	public void setTextHeight(float textHeight) {
		this.textHeight = textHeight;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public CircleArea getStartCircle() {
		return startCircle;
	}

	public void setStartCircle(CircleArea startCircle) {
		this.startCircle = startCircle;
	}

	public CircleArea getStopCircle() {
		return stopCircle;
	}

	public void setStopCircle(CircleArea stopCircle) {
		this.stopCircle = stopCircle;
	}

	@Override
	public String toString() {
		return "CallOut [centerX=" + centerX + ", centerY=" + centerY
				+ ", textWidth=" + textWidth + ", textHeight=" + textHeight
				+ ", text=" + text + ", listOfCallOutSubLines="
				+ listOfCallOutSubLines + ", color=" + color + ", width="
				+ width + ", noOfArrowLines=" + noOfArrowLines
				+ ", startCircle=" + startCircle + ", stopCircle=" + stopCircle
				+ ", rotation=" + rotation + ", arrowPaint=" + arrowPaint
				+ ", arrowLinePaint=" + arrowLinePaint + "]";
	}

	public int getNoOfArrowLines() {
		return noOfArrowLines;
	}

	public void setNoOfArrowLines(int noOfArrowLines) 
	{
		this.noOfArrowLines = noOfArrowLines;
	}

	public List<CallOutSubLine> getListOfCallOutSubLines() {
		return listOfCallOutSubLines;
	}

	/**
	 * Keeps the caller's list itself and does not realign its start points to the current center;
	 * that happens on the next setCenterX or setCenterY call.
	 */
	public void setListOfCallOutSubLines(List<CallOutSubLine> listOfCallOutSubLines) {
		this.listOfCallOutSubLines = listOfCallOutSubLines;
	}

	public Paint getArrowPaint() {
		return arrowPaint;
	}

	/**
	 * Forces FILL style on the given paint, whereas setArrowLinePaint keeps whatever style it is
	 * given.
	 */
	public void setArrowPaint(Paint arrowPaint) 
	{
		this.arrowPaint = arrowPaint;
		if( this.arrowPaint != null )
		this.arrowPaint.setStyle(Paint.Style.FILL);
	}

	public Paint getArrowLinePaint() {
		return arrowLinePaint;
	}

	public void setArrowLinePaint(Paint arrowLinePaint) {
		this.arrowLinePaint = arrowLinePaint;
	}

	

}
