/*
 * Closed polyline item with draw item type 7 that fills PolyLine's fields and builds its path,
 * text and arrow paints in one constructor.
 */
package com.selvatec.pojo;

import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;

import java.util.ArrayList;

public class ClosedPolyLine extends PolyLine
{
	
	/**
	 * The list is stored as passed, not copied, and the paints are derived from width, color and
	 * lineType only at construction.
	 */
	public ClosedPolyLine(int color, int width, ArrayList<PolySubLine> listOfLines, int lineType) 
	{
		super();
		
		this.drawItemType = 7;
		
		this.color = color;
		this.width = width;
		this.listOfLines = listOfLines;
		this.textSize = FontConstants.DEFAULT_FONT_SIZE_TEXT;
		this.lineType = lineType;
		this.pathPaint = PaintUtils.createPaintObjectForLine(width, color, lineType);
		this.textPaint = PaintUtils.createPaintObjectForText(color, this.textSize);
		this.arrowPaint = PaintUtils.createPaintObjectForArrowLine(width, color);
	}

	/**
	 * Leaves the paints null and drawItemType at 0.
	 */
	public ClosedPolyLine() { 
	}

	@Override
	public String toString() {
		return "ClosedPolyLine [color=" + color + ", width=" + width
				+ ", listOfLines=" + listOfLines + "]";
	}

	
}
