/*
 * Line variant whose constructor builds its path paint with the coaxial paint helper while keeping
 * draw item type 1, and puts a handle circle on each end point.
 */
package com.selvatec.pojo;

import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;

public class CoaxialLine extends Line
{

	public CoaxialLine(float startX, float startY, float stopX, float stopY,
			int lineType, int color, int width, String measurementText,
			String measurementDimen, boolean hideText,
			String measurementComment) {
		super();
		// A coaxial (HFC) line is drawn, selected and saved as a line.
		this.drawItemType = 1;
		this.startX = startX;
		this.startY = startY;
		// Each circle is made from the coordinate fields just assigned, so those fields must be
		// set before the line that builds the circle.
		this.startCircle = new CircleArea(this.startX, this.startY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
		this.stopX = stopX;
		this.stopY = stopY;
		this.endCircle = new CircleArea(this.stopX, this.stopY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
		this.lineType = lineType;
		this.color = color;
		this.width = width;
		this.measurementText = measurementText;
		this.measurementDimen = measurementDimen;
		this.hideText = hideText;
		this.measurementComment = measurementComment;
		this.textPaint = PaintUtils.createPaintObjectForText(color, FontConstants.DEFAULT_FONT_SIZE_TEXT);
		this.pathPaint = PaintUtils.createPaintObjectForCoaxialLine(width,
				color, lineType);
	}

	/**
	 * Single-point form in which stop equals start, so (5,8) gives a zero-length line at (5,8).
	 */
	public CoaxialLine(float startX, float startY, int lineType, int color,
			int width, String measurementText, String measurementDimen,
			boolean hideText, String measurementComment) {
		this(startX, startY, startX, startY, lineType, color, width, measurementText,
				measurementDimen, hideText, measurementComment);
	}

	/**
	 * The coordinates are still 0 here, so both circles start at (0,0); the paints stay null and
	 * drawItemType stays 0.
	 */
	public CoaxialLine() 
	{
		this.startCircle = new CircleArea(this.startX, this.startY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
		this.endCircle = new CircleArea(this.stopX, this.stopY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
	}
	
	
	
}
