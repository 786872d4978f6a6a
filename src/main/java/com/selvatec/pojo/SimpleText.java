/*
 * Plain bean whose constructor fixes drawItemType at 5. Its setters only store the value, unlike
 * PolySubLine's, which move their end circles. Changing the center, text or rotation therefore
 * leaves the bounds, the measured size and the handle circles as they were. Whoever changes those
 * fields must set the derived values again before the box is drawn or hit-tested.
 */
package com.selvatec.pojo;

/**
 * A text box, drawItemType 5. text, color, width (the palette width code that picks the font),
 * center, rotation and hideTextBorder are saved; the size, bounds and circles are rebuilt after
 * loading.
 */
public class SimpleText extends DrawItem {

	/**
	 * The center and rotation are stored as given; nothing here recomputes left, top, right or
	 * bottom from them.
	 */
	float centerX, centerY, rotation;

	String text;

	int color, width;

	boolean hideTextBorder;

	/**
	 * These are transient, so they read as zero after a load until the text is measured and set
	 * again.
	 */
	transient float textWidth, textHeight;

	transient float left, top, right, bottom;

	/**
	 * These are null after construction and after a load until something sets them, so callers
	 * must rebuild them before using them.
	 */
	transient CircleArea handleCircle, startCircle, stopCircle;

	/**
	 * Only the type is set; text starts null, and color and width start at 0.
	 */
	public SimpleText() {
		this.drawItemType = 5;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isHideTextBorder() {
		return hideTextBorder;
	}

	public void setHideTextBorder(boolean hideTextBorder) {
		this.hideTextBorder = hideTextBorder;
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

	public CircleArea getHandleCircle() {
		return handleCircle;
	}

	public void setHandleCircle(CircleArea handleCircle) {
		this.handleCircle = handleCircle;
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
}
