/*
 * Shared drawing measurements, kept mostly as mutable static floats, plus fixed zoom and icon
 * values. The five tap radii are computed by their setters from a Paint's text metrics and padded
 * by TAP_DELTA_RADIUS. A width-keyed map supplies crop pixel counts through a lookup that falls
 * back to the width-100 entry.
 */
package com.selvatec.constants;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

public class LengthConstants {

	/**
	 * Starts empty and nothing in this class fills it, so get returns null for any key until
	 * entries are put.
	 */
	public static HashMap<Integer, Float> LINE_WIDTH_DP_MAPPING = new HashMap<Integer, Float>();

	public static HashMap<Integer, Integer> PALETTE_NAME_WIDTH_CROP_PIXELS_MAP = new HashMap<Integer, Integer>();

	static {
		// Crop values rise with the width key, from 8 at 100 to 37 at 104; the 100 entry doubles
		// as the lookup fallback.
		PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.put(100, 8);
		PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.put(101, 13);
		PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.put(102, 17);
		PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.put(103, 27);
		PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.put(104, 37);
	}

	/**
	 * These floats are not final and read 0f until assigned, so reading one too early yields zero.
	 */
	public static float TWO_FIFTY_FIVE;

	public static float FIVE;

	public static float THREE_HUNDRED;

	public static float LINE_WIDTH_SIZE1_SELECTED;
	public static float LINE_WIDTH_SIZE2_SELECTED;
	public static  float LINE_WIDTH_SIZE3_SELECTED;
	public static  float LINE_WIDTH_SIZE4_SELECTED;
	public static float LINE_ENDS_CIRCLE_RADIUS;

	public static float DASH_PATH_EFFECT_REGULAR_1;
	public static float DASH_PATH_EFFECT_REGULAR_2;

	public static float DASH_PATH_EFFECT_500_1;
	public static float DASH_PATH_EFFECT_500_2;

	public static float DASH_PATH_EFFECT_625_1;
	public static float DASH_PATH_EFFECT_625_2;
	public static float DASH_PATH_EFFECT_625_3;
	public static float DASH_PATH_EFFECT_625_4;

	public static float DASH_PATH_EFFECT_750_1;
	public static float DASH_PATH_EFFECT_750_2;
	public static float DASH_PATH_EFFECT_750_3;
	public static float DASH_PATH_EFFECT_750_4;

	public static float DASH_PATH_EFFECT_875_1;
	public static float DASH_PATH_EFFECT_875_2;
	public static float DASH_PATH_EFFECT_875_3;
	public static float DASH_PATH_EFFECT_875_4;

	public static float POLYGON_RADIUS;

	public static final float AUDIO_VIDEO_ICON_RADIUS = 48f;

	public static float RECTANGLE_BOX_PADDING;

	public static float ARROW_SIZE_FRACTION_1;
	public static float ARROW_SIZE_FRACTION_2;
	public static float ARROW_SIZE_FRACTION_3;
	public static float ARROW_SIZE_FRACTION_4;

	public static int DEFAULT_ARROW_LINE_LENGTH_CALL_OUT;

	public static int DISTANCE_FROM_TOUCH_POINT_ZOOM;

	public static float END_POINT_TOUCHABLE_CIRCLE_RADIUS;

	public static float  SELECTED_ITEM_OFFSET_DISTANCE;

	public static float TAP_RADIUS_1;
	public static float TAP_RADIUS_2;
	public static float TAP_RADIUS_3;
	public static float TAP_RADIUS_4;
	public static float TAP_RADIUS_5;

	public static float SEMI_CIRCLE_TOUCH_RECOGNIZABLE_DISTANCE;

	public static float TOUCH_DOWN_PAN_THRESHOLD_CIRCLE_RADIUS;

	/**
	 * Every tap radius setter reads this at call time, so assign it first; changing it later
	 * leaves radii already computed unchanged.
	 */
	public static float TAP_DELTA_RADIUS;

	public static final float ZOOM_MAX_IMAGE = 20f;
	public static final float ZOOM_MIN_GRAPH = 1f;
	public static final float ZOOM_MIN_IMAGE = 1f;

	public static float getTAP_RADIUS_1() {
		return TAP_RADIUS_1;
	}

	/**
	 * Recomputes the radius from the Paint on each call; the getter only returns the stored value,
	 * which is 0f before any set.
	 */
	public static void setTAP_RADIUS_1(Paint paint) {
		TAP_RADIUS_1 = getRadiusUsingPaintBounds(paint);
	}

	// Half of the larger of the width and height of a two-digit label, padded by TAP_DELTA_RADIUS
	private static float getRadiusUsingPaintBounds(Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds("87", 0, 2, rect);
		// Height uses font metrics rather than glyph bounds, with abs because ascent is negative.
		// Example: width 20, ascent -18, descent 5 gives height 23; with TAP_DELTA_RADIUS 4 that
		// is (23 + 4) / 2 = 13.5.
		return (Math.max(Math.abs(rect.width()), Math.abs(paint.ascent()) + Math.abs(paint.descent()))
				+ TAP_DELTA_RADIUS) / 2f;
	}

	public static float getTAP_RADIUS_2() {
		return TAP_RADIUS_2;
	}

	public static void setTAP_RADIUS_2(Paint paint) {
		TAP_RADIUS_2 = getRadiusUsingPaintBounds(paint);
	}

	public static float getTAP_RADIUS_3() {
		return TAP_RADIUS_3;
	}

	public static void setTAP_RADIUS_3(Paint paint) {
		TAP_RADIUS_3 = getRadiusUsingPaintBounds(paint);
	}

	public static float getTAP_RADIUS_4() {
		return TAP_RADIUS_4;
	}

	public static void setTAP_RADIUS_4(Paint paint) {
		TAP_RADIUS_4 = getRadiusUsingPaintBounds(paint);
	}

	public static float getTAP_RADIUS_5() {
		return TAP_RADIUS_5;
	}

	public static void setTAP_RADIUS_5(Paint paint) {
		TAP_RADIUS_5 = getRadiusUsingPaintBounds(paint);
	}

	// Falls back to the crop value for width 100 when the width has no entry
	public static int getPaletteCropPixelsValueBasedOnWidth(int width) {
		// Example: width 103 gives 27 and width 150 gives 8. If the public map lost its 100 entry,
		// a missing width would unbox null and throw NullPointerException.
		return PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.containsKey(width)
				? PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.get(width)
				: PALETTE_NAME_WIDTH_CROP_PIXELS_MAP.get(100);
	}
}
