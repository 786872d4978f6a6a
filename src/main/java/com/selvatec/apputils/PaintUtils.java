/*
 * Builds Android Paint objects for a drawing canvas: grid lines, selection highlights, shadows,
 * text backgrounds, and lines whose stroke width and dash pattern come from numeric width and
 * style codes. A static block sets up nine shared Paint instances once, and the getters hand back
 * those same objects, so a change one caller makes is seen by every other caller. The factory
 * methods instead build a new Paint on each call. Every line width passes through
 * setStrokeWidthForPaint, which uses LengthConstants.LINE_WIDTH_DP_MAPPING and falls back to
 * getStrokeWidthBasedOnWidth.
 */
package com.selvatec.apputils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.selvatec.constants.ColorConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.util.StringUtil;

/**
 * Utility to handle paint actions.
 */
public class PaintUtils {
	/**
	 * Logger tag.
	 */
	public static String TAG = "PaintUtils";
	/**
	 * Hex string parsed by Color.parseColor in the static block to give the circle highlight its
	 * fill color.
	 */
	public static final String COLOR_BLUE_SELECTION = "#2672EC";

	/**
	 * These references are final, but the Paint objects stay mutable, and the getters below return
	 * the objects themselves rather than copies.
	 */
	public final static Paint circleHighlightPaint = new Paint();
	public final static Paint shadowPaint = new Paint();
	public final static Paint textHighlightPaint = new Paint();
	public final static Paint callOutTextHighlightPaint = new Paint();
	public final static Paint textBackgroundPaint = new Paint();
	public final static Paint gridLinePaint = new Paint();
	public final static Paint transparentPaint = new Paint();
	public static final Paint tapShadowPaint = new Paint();
	public static final Paint tapBackgroundPaint = new Paint();

	static {
		gridLinePaint.setColor(Color.GRAY);
		// setAlpha has to come after setColor, because setColor replaces the whole ARGB value
		// including alpha; in the reverse order the grid would stay fully opaque gray.
		gridLinePaint.setAlpha(60);
		gridLinePaint.setStyle(Paint.Style.STROKE);
		gridLinePaint.setAntiAlias(true);
		gridLinePaint.setStrokeJoin(Paint.Join.MITER);
		gridLinePaint.setStrokeWidth(1.0f);

		circleHighlightPaint.setStyle(Paint.Style.FILL);
		circleHighlightPaint.setAntiAlias(true);
		circleHighlightPaint.setColor(Color.parseColor(COLOR_BLUE_SELECTION));

		shadowPaint.setColor(Color.GRAY);
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setAntiAlias(true);

		tapShadowPaint.setColor(Color.GRAY);
		tapShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		tapShadowPaint.setAntiAlias(true);
		// With FILL_AND_STROKE and a width of 4, the stroke is centred on the outline, so the
		// shadow reaches 2 pixels past each edge of the filled shape.
		tapShadowPaint.setStrokeWidth(4.0f);

		textHighlightPaint.setAntiAlias(true);
		textHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The text highlight and the text background start with the same ColorConstants color but
		// are separate objects, so recoloring one leaves the other unchanged.
		textHighlightPaint.setColor(ColorConstants.getTextBackgroundColor());

		callOutTextHighlightPaint.setAntiAlias(true);
		callOutTextHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		callOutTextHighlightPaint.setColor(Color.YELLOW);

		textBackgroundPaint.setAntiAlias(true);
		textBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textBackgroundPaint.setColor(ColorConstants.getTextBackgroundColor());

		transparentPaint.setAntiAlias(true);
		// With PorterDuff CLEAR the pixels under anything drawn are erased to transparent, so the
		// color and the alpha of 80 set next do not change what appears.
		transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		transparentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		transparentPaint.setColor(Color.TRANSPARENT);
		transparentPaint.setAlpha(80);

		tapBackgroundPaint.setStyle(Paint.Style.FILL);
		tapBackgroundPaint.setAntiAlias(true);
		tapBackgroundPaint.setColor((Color.argb(255, 247, 238, 207)));
	}

	/**
	 * Sets the stroke width for paint.Here the line width is rounded to the actual allowed value.
	 */
	public static void setStrokeWidthForPaint(Paint paint, int lineWidth) {
		// A width that is a key of the mapping is used as mapped; any other value is first rounded
		// to 3, 5, 9 or 13 by getStrokeWidthBasedOnWidth, which applies the mapping again.
		float strokeWidth;
		if (LengthConstants.LINE_WIDTH_DP_MAPPING.containsKey(lineWidth)) {
			strokeWidth = LengthConstants.LINE_WIDTH_DP_MAPPING.get(lineWidth);
		} else {
		  strokeWidth = getStrokeWidthBasedOnWidth(lineWidth);
		}
		paint.setStrokeWidth(strokeWidth);

	}

	/**
	 * Gives the Paint object based on color.
	 */
	public static Paint createPaintObjectForLine(int lineWidth, int colorId, final int lineStyle) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.MITER);
		// The miter join with limit 10 keeps corners pointed, and only very sharp angles fall back
		// to a bevel.
		paint.setStrokeMiter(10.0f);
		// Set stroke width
		setStrokeWidthForPaint(paint, lineWidth);
		paint.setColor(colorId);
		// Style codes 101, 103 and 106 share the regular dash, and 151 to 154 pick the four dotted
		// effects. Any other code gets the shared plain pathEffect. A dash field that was never
		// set is null, and setPathEffect(null) leaves the line without a pattern.
		if ((103 == lineStyle) || (101 == lineStyle) || (106 == lineStyle)) {
			paint.setPathEffect(getDashPathEffectRegular());
		} else if (154 == lineStyle) {
			// invisible dots 0.5
			paint.setPathEffect(getDashPathEffect500());
		} else if (153 == lineStyle) {
			// invisible dots 0.625
			paint.setPathEffect(getDashPathEffect625());
		} else if (152 == lineStyle) {
			// invisible dots 0.75
			paint.setPathEffect(getDashPathEffect750());
		} else if (151 == lineStyle) {
			// invisible dots 0.875
			paint.setPathEffect(getDashPathEffect875());
		} else {
			paint.setPathEffect(getPathEffect());
		}
		return paint;
	}

	/**
	 * FILL style, unlike the line paints, lets closed arrowhead paths be filled solid, and no path
	 * effect is set, so arrowheads are never dashed.
	 */
	public static Paint createPaintObjectForArrowLine(int lineWidth, int arrowColor) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.MITER);
		paint.setStrokeMiter(10.0f);
		// Set stroke width
		setStrokeWidthForPaint(paint, lineWidth);
		paint.setColor(arrowColor);
		return paint;
	}

	/**
	 * Gives the Paint object for the given color id
	 */
	public static Paint createPaintObjectForCoaxialLine(int lineWidth, int colorId, final int lineStyle) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.MITER);
		paint.setStrokeMiter(10.0f);
		// Set stroke width
		setStrokeWidthForPaint(paint, lineWidth);
		paint.setColor(colorId);
		// This chain has no branch for 101, 103 or 106, so those codes fall to the plain
		// pathEffect like any unlisted code instead of taking the regular dash that
		// createPaintObjectForLine gives them.
		if (154 == lineStyle) {
			// invisible dots 0.5
			paint.setPathEffect(getDashPathEffect500());
		} else if (153 == lineStyle) {
			// invisible dots 0.625
			paint.setPathEffect(getDashPathEffect625());
		} else if (152 == lineStyle) {
			// invisible dots 0.75
			paint.setPathEffect(getDashPathEffect750());
		} else if (151 == lineStyle) {
			// invisible dots 0.875
			paint.setPathEffect(getDashPathEffect875());
		} else {
			paint.setPathEffect(getPathEffect());
		}
		return paint;
	}

	/**
	 * Gives the Paint object for the given color id
	 * 
	 * @param colorId
	 *            color of the paint
	 */
	public static Paint createPaintObject(int lineWidth, int colorId) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.MITER);
		paint.setStrokeMiter(10.0f);
		// Set stroke width
		setStrokeWidthForPaint(paint, lineWidth);
		paint.setColor(colorId);
		// Reads the field directly, so this is the same object getPathEffect returns, and no dash
		// applies whatever the width.
		paint.setPathEffect(pathEffect);
		return paint;
	}
	
	/**
	 * Creates a paint for the path text.
	 */
	public static Paint createPathPaintObjectForSimpleText(int color) {
		final Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// The fixed width of 2 is not passed through the width mapping, so it does not follow the
		// line-width settings.
		paint.setStrokeWidth(2.0f);
		paint.setAntiAlias(true);
		return paint;
	}

	/**
	 * Creates a paint for the path text.
	 */
	public static Paint createPathPaintObjectForTap(int textBackgroundIconColor) {
		final Paint paint = new Paint();
		paint.setColor(textBackgroundIconColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.0f);
		paint.setAntiAlias(true);
		return paint;
	}

	public static Paint createPaintObjectForText(int textColor, float textSize) {
		final Paint paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// With CENTER alignment the x passed to drawText marks the middle of the string, not its
		// left edge. The shadow has blur radius 5 and is offset one pixel right and down in light
		// gray.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setShadowLayer(5, 1, 1, Color.LTGRAY);
		return paint;
	}

	public static Paint createPaintObjectForCallOutText(int textColor, float textSize) {
		final Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setShadowLayer(5, 1, 1, Color.LTGRAY);
		return paint;
	}

	public static Paint createPaintObjectForPaletteText(int textColor, float textSize) {
		final Paint paint = new Paint();
		paint.setColor(textColor);
		// Coming after setColor, this replaces any alpha in textColor with 200 of 255, so palette
		// text is always slightly see-through.
		paint.setAlpha(200);
		paint.setTextSize(textSize);
		paint.setUnderlineText(true);
		paint.setStrikeThruText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setShadowLayer(5, 1, 1, Color.LTGRAY);
		return paint;
	}

	/**
	 * Gives the paint of the grid line.
	 */
	public static Paint getGridLinePaint(final Activity activity) {
		// Recolors the shared gridLinePaint in place, so every holder of that instance sees the
		// new color. Alpha is set again because setColor just replaced it.
		gridLinePaint.setColor(activity.getResources().getColor(android.R.color.darker_gray));
		gridLinePaint.setAlpha(60);
		return gridLinePaint;
	}

	/**
	 * Gives the paint of the grid line.
	 */
	public static Paint getGridLinePaint(int colorCode) {
		// Same in-place change with a caller's color; for example, Color.RED gives red at alpha 60
		// of 255, whatever alpha colorCode carried.
		gridLinePaint.setColor(colorCode);
		gridLinePaint.setAlpha(60);
		return gridLinePaint;
	}

	public static Paint getCirclehighlightpaint() {
		return circleHighlightPaint;
	}

	public static Paint getTextHighlightPaint() {
		return PaintUtils.textHighlightPaint;
	}

	public static Paint getCallouttexthighlightpaint() {
		return PaintUtils.callOutTextHighlightPaint;
	}

	public static Paint getTextBackgroundPaint() {
		return PaintUtils.textBackgroundPaint;
	}

	public static Paint getShadowpaint() {
		return shadowPaint;
	}

	public static Paint getTransparentPaint() {
		return PaintUtils.transparentPaint;
	}

	public static DashPathEffect getDashPathEffect875() {
		return PaintUtils.dashPathEffect875;
	}

	public static DashPathEffect getDashPathEffect750() {
		return PaintUtils.dashPathEffect750;
	}

	public static DashPathEffect getDashPathEffect625() {
		return PaintUtils.dashPathEffect625;
	}

	public static DashPathEffect getDashPathEffect500() {
		return PaintUtils.dashPathEffect500;
	}

	public static DashPathEffect getDashPathEffectRegular() {
		return PaintUtils.dashPathEffectRegular;
	}

	public static PathEffect getPathEffect() {
		return PaintUtils.pathEffect;
	}

	public static void setDashPathEffectRegular(DashPathEffect dashPathEffect) {
		// Each setter swaps the shared effect used by line paints created afterwards, while paints
		// already built keep the effect they were given.
		PaintUtils.dashPathEffectRegular = dashPathEffect;
	}

	public static void setDashPathEffect875(DashPathEffect dashPathEffect) {
		PaintUtils.dashPathEffect875 = dashPathEffect;
	}

	public static void setDashPathEffect750(DashPathEffect dashPathEffect) {
		PaintUtils.dashPathEffect750 = dashPathEffect;
	}

	public static void setDashPathEffect625(DashPathEffect dashPathEffect) {
		PaintUtils.dashPathEffect625 = dashPathEffect;
	}

	public static void setDashPathEffect500(DashPathEffect dashPathEffect) {
		PaintUtils.dashPathEffect500 = dashPathEffect;
	}

	/**
	 * @return the tapShadowPaint
	 */
	public static Paint getTapShadowpaint() {
		return tapShadowPaint;
	}

	/**
	 * @return the tapBackgroundPaint
	 */
	public static Paint getTapbackgroundpaint() {
		return tapBackgroundPaint;
	}

	/**
	 * Default effect for undashed lines. The five dash fields below start null and stay so until
	 * their setters run.
	 */
	static PathEffect pathEffect = new PathEffect();
	static DashPathEffect dashPathEffectRegular;
	static DashPathEffect dashPathEffect875;
	static DashPathEffect dashPathEffect750;
	static DashPathEffect dashPathEffect625;
	static DashPathEffect dashPathEffect500;

	/**
	 * Auto GPS takes priority: when isAutogpsOn is true the auto-GPS color is used whether or not
	 * the icon has an audio/video path. Otherwise an empty path gives the plain text background
	 * color and a non-empty one the audio/video color. icon must not be null, since its path is
	 * read first.
	 */
	public static Paint getLatitudeLongitudeTextBackgroundPaint(final PaletteIcon icon, final boolean isAutogpsOn) {
		Paint latitudeLongitudeTextBackgroundPaint = new Paint();
		if (StringUtil.isEmpty(icon.getAudioVideoPath())) {
			if (isAutogpsOn) {
				latitudeLongitudeTextBackgroundPaint.setColor(ColorConstants.getTextBackgroundColorIfAutoGPSisOn());
			} else {
				latitudeLongitudeTextBackgroundPaint.setColor(ColorConstants.getTextBackgroundColor());
			}
		} else {
			if (isAutogpsOn) {
				latitudeLongitudeTextBackgroundPaint.setColor(ColorConstants.getTextBackgroundColorIfAutoGPSisOn());
			} else {
				latitudeLongitudeTextBackgroundPaint.setColor(ColorConstants.getTextBackgroundColorIfAudioVideoAssociated());
			}
		}
		latitudeLongitudeTextBackgroundPaint.setAntiAlias(true);
		// Under FILL style this stroke width does not affect filled shapes; it only matters if the
		// style is later switched to a stroke style.
		latitudeLongitudeTextBackgroundPaint.setStrokeWidth(3.0f);
		latitudeLongitudeTextBackgroundPaint.setStyle(Paint.Style.FILL);
		return latitudeLongitudeTextBackgroundPaint;
	}

	/**
	 * Same fill paint as getLatitudeLongitudeTextBackgroundPaint, but always with the plain text
	 * background color, ignoring GPS and audio/video state.
	 */
	public static Paint getLatitudeLongitudeTextBackgroundPaintForAudioVideo() {
		Paint latitudeLongitudeTextBackgroundPaint = new Paint();
		latitudeLongitudeTextBackgroundPaint.setColor(ColorConstants.getTextBackgroundColor());
		latitudeLongitudeTextBackgroundPaint.setAntiAlias(true);
		latitudeLongitudeTextBackgroundPaint.setStrokeWidth(3.0f);
		latitudeLongitudeTextBackgroundPaint.setStyle(Paint.Style.FILL);
		return latitudeLongitudeTextBackgroundPaint;
	}

	/**
	 * Codes 101, 102, 103 and 104 become 5, 9, 13 and 13, sizes 3, 5, 9 and 13 stay as they are,
	 * and anything else, such as 7 or 0, becomes 3. For example, 102 gives 9; if 9 is a key of
	 * LINE_WIDTH_DP_MAPPING its mapped value is returned, otherwise 9.0f.
	 */
	public static float getStrokeWidthBasedOnWidth(final int width) {
		int selectedWidth = 13;
		// Rounds the requested width to one of the allowed widths
		switch (width) {
		case 3:
			selectedWidth = 3;
			break;
		case 5:
		case 101:
			selectedWidth = 5;
			break;
		case 9:
		case 102:
			selectedWidth = 9;
			break;
		case 13:
		case 103:
		case 104:
			selectedWidth = 13;
			break;
		default:
			selectedWidth = 3;
			break;
		}
		Log.d("getStrokeWidthBasedOnWidth", "selectedWidth " + selectedWidth + " width " + width);
		if (LengthConstants.LINE_WIDTH_DP_MAPPING.containsKey(selectedWidth)) {
			return LengthConstants.LINE_WIDTH_DP_MAPPING.get(selectedWidth);
		}
		return selectedWidth;
	}
}
