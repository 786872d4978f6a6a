/*
 * Serializable root of every drawing type here, holding four transient flags that record whether a
 * touch lies on the line body, the start circle, the edge circle or the end circle.
 */
package com.selvatec.pojo;

import java.io.Serializable;

public class DrawSubItem implements Serializable
{
	
	//Option for having line selection on touch
	transient boolean 	isTouchPointOnLine = false;
	transient boolean 	isTouchPointOnStartCircle = false;
	transient boolean 	isTouchPointOnEdgeCircle = false;
	transient boolean 	isTouchPointOnEndCircle = false;
	
	//Getters and setters

	public boolean isTouchPointOnLine() {
		return isTouchPointOnLine;
	}

	/**
	 * Each setter changes only its own flag, and nothing here clears the others, so several can be
	 * true at once and callers must reset them. Being transient, all four are left out when an
	 * item is serialized.
	 */
	public void setTouchPointOnLine(boolean isTouchPointOnLine) {
		this.isTouchPointOnLine = isTouchPointOnLine;
	}

	public boolean isTouchPointOnStartCircle() {
		return isTouchPointOnStartCircle;
	}

	public void setTouchPointOnStartCircle(boolean isTouchPointOnStartCircle) {
		this.isTouchPointOnStartCircle = isTouchPointOnStartCircle;
	}

	public boolean isTouchPointOnEdgeCircle() {
		return isTouchPointOnEdgeCircle;
	}

	public void setTouchPointOnEdgeCircle(boolean isTouchPointOnEdgeCircle) {
		this.isTouchPointOnEdgeCircle = isTouchPointOnEdgeCircle;
	}

	public boolean isTouchPointOnEndCircle() {
		return isTouchPointOnEndCircle;
	}

	public void setTouchPointOnEndCircle(boolean isTouchPointOnEndCircle) {
		this.isTouchPointOnEndCircle = isTouchPointOnEndCircle;
	}
	
}
