/*
 * Base for the drawable items: it adds transient drag and redraw flags, a stored numeric
 * drawItemType and transient path, text and attribute paints to the touch flags of DrawSubItem.
 * getSnapPoints returns a fresh empty list that subclasses extend, and resetPaint reapplies color,
 * stroke width and dash effect to the paints. Subclasses set drawItemType in their constructors,
 * and resetPaint branches on it.
 */
package com.selvatec.pojo;

import android.graphics.Paint;
import android.graphics.PointF;

import com.selvatec.apputils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawItem extends DrawSubItem
{
	
	transient boolean isMovingLine = false;
	
	transient boolean isPrevTouchPointsInitialised = false;
	
	//Transient so that this is not serialized
	transient boolean shouldInvalidate= true;
	
	//Choosing item for line type
	int drawItemType;
	
	//Transient so that the paint objects are not serialized
	transient Paint pathPaint;
	transient Paint textPaint;
	transient Paint attribTextpaint;
	    
	/**
	 * Returns a new list on each call, so a subclass can add to it without touching any other
	 * item's result.
	 */
	public List<PointF> getSnapPoints() {
		return new ArrayList<PointF>();  //Subclasses add their own snap points to this list
	}

	//Getters and setters
	public boolean isMovingLine() {
		return isMovingLine;
	}

	public void setMovingLine(boolean isMovingLine) {
		this.isMovingLine = isMovingLine;
	}

	public boolean isPrevTouchPointsInitialised() {
		return isPrevTouchPointsInitialised;
	}

	public void setPrevTouchPointsInitialised(boolean isPrevTouchPointsInitialised) {
		this.isPrevTouchPointsInitialised = isPrevTouchPointsInitialised;
	}

	public boolean isShouldInvalidate() {
		return shouldInvalidate;
	}

	public void setShouldInvalidate(boolean shouldInvalidate) {
		this.shouldInvalidate = shouldInvalidate;
	}

	/**
	 * The shown subclasses set 1, 4, 7 and 8, and resetPaint treats 5 and 8 differently from the
	 * rest.
	 */
	public int getDrawItemType() {
		return drawItemType;
	}

	public void setDrawItemType(int drawItemType) {
		this.drawItemType = drawItemType;
	}

	public Paint getPathPaint() {
		return pathPaint;
	}

	public void setPathPaint(Paint pathPaint) {
		this.pathPaint = pathPaint;
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public void setTextPaint(Paint textPaint) {
		this.textPaint = textPaint;
	}

	/**
	 * textPaint is optional, but pathPaint must be non-null; attribTextpaint is never updated
	 * here.
	 */
	public void resetPaint(int color, int width, int dashStyle) 
	{
		//Setting the new paint object for text paint
		if( this.textPaint != null )
		{
			this.textPaint.setColor(color);
		}
		
		//Setting the new paint object
		this.pathPaint.setColor(color);
		
		//Item types 5 and 8 keep their stroke width
		if(this.drawItemType != 5 && this.drawItemType != 8)
		{
			PaintUtils.setStrokeWidthForPaint(this.pathPaint, width);
		}
		
		// Dash codes 101, 103 and 106 share the regular dash, and 151 to 154 each get their own
		// effect. Any other code, such as the 102 that AngularLine passes, falls through to
		// getPathEffect; for example, dashStyle 152 selects getDashPathEffect750.
		if(103 == dashStyle || 101 == dashStyle || 106 == dashStyle)
		{
			this.pathPaint.setPathEffect(PaintUtils.getDashPathEffectRegular());
		}
		else if(151 == dashStyle)
		{
			this.pathPaint.setPathEffect(PaintUtils.getDashPathEffect875());
		}
		else if(152 == dashStyle)
		{
			this.pathPaint.setPathEffect(PaintUtils.getDashPathEffect750());
		}
		else if(153 == dashStyle)
		{
			this.pathPaint.setPathEffect(PaintUtils.getDashPathEffect625());
		}
		else if(154 == dashStyle)
		{
			this.pathPaint.setPathEffect(PaintUtils.getDashPathEffect500());
		}
		else
		{
			this.pathPaint.setPathEffect(PaintUtils.getPathEffect());
		}
	}

	/**
	 * Includes hashCode() and super.toString(), so the output depends on any subclass hashCode
	 * override, such as AngularLine's field-based one.
	 */
	@Override
	public String toString() {
		return "DrawItem [isMovingLine=" + isMovingLine
				+ ", isPrevTouchPointsInitialised="
				+ isPrevTouchPointsInitialised + ", shouldInvalidate="
				+ shouldInvalidate + ", drawItemType=" + drawItemType
				+ ", pathPaint=" + pathPaint + ", textPaint=" + textPaint
				+ ", isTouchPointOnLine=" + isTouchPointOnLine
				+ ", isTouchPointOnStartCircle=" + isTouchPointOnStartCircle
				+ ", isTouchPointOnEdgeCircle=" + isTouchPointOnEdgeCircle
				+ ", isTouchPointOnEndCircle=" + isTouchPointOnEndCircle
				+ ", isMovingLine()=" + isMovingLine()
				+ ", isPrevTouchPointsInitialised()="
				+ isPrevTouchPointsInitialised() + ", isShouldInvalidate()="
				+ isShouldInvalidate() + ", getDrawItemType()="
				+ getDrawItemType() + ", getPathPaint()=" + getPathPaint()
				+ ", getTextPaint()=" + getTextPaint()
				+ ", isTouchPointOnLine()=" + isTouchPointOnLine()
				+ ", isTouchPointOnStartCircle()="
				+ isTouchPointOnStartCircle() + ", isTouchPointOnEdgeCircle()="
				+ isTouchPointOnEdgeCircle() + ", isTouchPointOnEndCircle()="
				+ isTouchPointOnEndCircle() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	/**
	 * @return the attribTextpaint
	 */
	public Paint getAttribTextpaint() {
		return attribTextpaint;
	}

	/**
	 * @param attribTextpaint the attribTextpaint to set
	 */
	public void setAttribTextpaint(Paint attribTextpaint) {
		this.attribTextpaint = attribTextpaint;
	}

}
