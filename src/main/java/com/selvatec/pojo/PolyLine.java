/*
 * Models a drawing item made of several PolySubLine segments that share one color, width, line
 * type and text size. The main constructor builds the path, text and arrow paints from those
 * values, while the no-arg constructor builds no arrow paint and leaves listOfLines null. The
 * color and width setters rebuild the base paints and then the arrow paint.
 */
package com.selvatec.pojo;

import android.graphics.Paint;
import android.graphics.PointF;

import com.selvatec.apputils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

public class PolyLine extends DrawItem {

	int color;
	List<PolySubLine> listOfLines;
	int width;
	int lineType;

	float textSize;
	transient Paint arrowPaint;

	public PolyLine(int color, int width, ArrayList<PolySubLine> listOfLines,
			float textSize, int lineType) {

		drawItemType = 6;

		this.color = color;
		this.width = width;
		this.listOfLines = listOfLines;
		this.textSize = textSize;
		this.lineType = lineType;

		pathPaint = PaintUtils.createPaintObjectForLine(width, color, lineType);

		textPaint = PaintUtils.createPaintObjectForText(color, textSize);
		arrowPaint = PaintUtils.createPaintObjectForArrowLine(width, color);
	}

	/**
	 * listOfLines stays null here, so setListOfLines must run before getSnapPoints, which iterates
	 * the list.
	 */
	public PolyLine() {
		super();
	}

	/**
	 * Adds each segment's start and then its stop, so n segments add 2n points, and a point shared
	 * by two segments appears twice.
	 */
	@Override
	public List<PointF> getSnapPoints() {
		List<PointF> snapPoints = super.getSnapPoints();
		
		for(PolySubLine line : listOfLines) {
			snapPoints.add(new PointF(line.startX, line.startY));
			snapPoints.add(new PointF(line.stopX, line.stopY));
		}
		
		return snapPoints;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;

		super.resetPaint(color, width, lineType);
		resetArrowPaint();

	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		super.resetPaint(color, width, lineType);
		resetArrowPaint();
	}

	/**
	 * The null check covers the no-arg constructor and deserialization, both of which leave the
	 * transient arrowPaint null.
	 */
	private void resetArrowPaint() {
		if (arrowPaint != null) {
			arrowPaint.setColor(color);
			arrowPaint.setStrokeWidth(width);
		}
	}

	public List<PolySubLine> getListOfLines() {
		return listOfLines;
	}

	public void setListOfLines(List<PolySubLine> list) {
		this.listOfLines = list;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		if (textPaint != null)
			textPaint.setTextSize(textSize);
	}

	public int getLineType() {
		return lineType;
	}

	/**
	 * Stores the type only; the paints pick it up at the next setColor or setWidth.
	 */
	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public Paint getArrowPaint() {
		return arrowPaint;
	}

	public void setArrowPaint(Paint arrowPaint) {
		this.arrowPaint = arrowPaint;
	}

	@Override
	public String toString() {
		return "PolyLine [color=" + color + ", width=" + width + ", lineType="
				+ lineType + ", textSize=" + textSize + ", listOfLines="
				+ listOfLines + ", arrowPaint=" + arrowPaint + "]";
	}

}
