package com.selvatec.helper;

import android.graphics.PointF;

import com.selvatec.pojo.DrawItem;

/**
 * Snaps a touch point to the snap points of a draw item.
 */
public class SnappingPointHelper {

	/**
	 * Writes into out the snap point of drawItem nearest to (x, y) and returns true when it lies
	 * within threshold screen units (threshold / scale in content units). Otherwise writes (x, y)
	 * itself and returns false, so an unsnapped point stays where it is.
	 */
	public static boolean snapDrawItemToNearestSnapPoint(DrawItem drawItem, float x, float y, PointF out, float scale, float threshold) {
		float limit = threshold / scale;
		PointF nearest = null;
		float nearestDistance = limit;
		for (PointF p : drawItem.getSnapPoints()) {
			float distance = (float) Math.hypot(p.x - x, p.y - y);
			if (distance <= nearestDistance) {
				nearestDistance = distance;
				nearest = p;
			}
		}
		if (nearest == null) {
			out.set(x, y);
			return false;
		}
		out.set(nearest.x, nearest.y);
		return true;
	}
}
