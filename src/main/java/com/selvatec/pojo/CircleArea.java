package com.selvatec.pojo;

import java.io.Serializable;

/**
 * Hit circle around a handle of a draw item. Two circles are equal when their center and radius
 * are equal, which the AppUtils compare methods rely on to tell an unchanged item.
 */
public class CircleArea implements Serializable {

	float centerX, centerY, radius;

	public CircleArea(float centerX, float centerY, float radius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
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

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CircleArea)) {
			return false;
		}
		CircleArea c = (CircleArea) o;
		return Float.compare(centerX, c.centerX) == 0 && Float.compare(centerY, c.centerY) == 0
				&& Float.compare(radius, c.radius) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * Float.floatToIntBits(centerX) + Float.floatToIntBits(centerY)) + Float.floatToIntBits(radius);
	}
}
