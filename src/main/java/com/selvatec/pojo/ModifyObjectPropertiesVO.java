/*
 * Holds a touch movement along x and y and a list of points, as plain values with getters and
 * setters.
 */
package com.selvatec.pojo;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ModifyObjectPropertiesVO {
	float touchXMove;
	float touchYMove;
	/**
	 * Each new instance ends with an empty list, while setPoints stores the caller's list itself.
	 */
	List<PointF> points = new ArrayList<PointF>();

	public ModifyObjectPropertiesVO() {
		super();
		points = new ArrayList<PointF>();
	}

	public float getTouchXMove() {
		return touchXMove;
	}

	public void setTouchXMove(float touchXMove) {
		this.touchXMove = touchXMove;
	}

	public float getTouchYMove() {
		return touchYMove;
	}

	public void setTouchYMove(float touchYMove) {
		this.touchYMove = touchYMove;
	}

	public List<PointF> getPoints() {
		return points;
	}

	public void setPoints(List<PointF> points) {
		this.points = points;
	}

}
