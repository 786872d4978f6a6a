/*
 * Keeps the color values for palette text and backgrounds: fixed ARGB constants taken from
 * android.graphics.Color, plus assignable static colors that small getters read.
 */
package com.selvatec.constants;

import android.graphics.Color;

public class ColorConstants {

    /**
     * The qualified forward reference compiles, and because Color.RED is a compile-time constant
     * the value is red, not 0.
     */
    public static final int DEFAULT_COLOR_PALETTE_TEXT = ColorConstants.COLOR_RED;
    public static final int COLOR_RED = Color.RED;
    public static final int COLOR_YELLOW = Color.YELLOW;
    public static final int COLOR_WHITE = Color.WHITE;
    public static final int COLOR_BLACK = Color.BLACK;
    /**
     * These four fields stay 0, which is fully transparent in ARGB, until something assigns them;
     * the getters return whatever they hold at call time.
     */
    public static int COLOR_GREEN_BACKGROUND;
    public static int COLOR_PALETTE_TEXT_ASSOCIATED_WITH_AUDIOVIDEO;
    public static int COLOR_SKYBLUE_BACKGROUND;
    public static int COLOR_LIGHT_YELLOW_BACKGROUND;

    public static int getTextBackgroundColor() {
        return COLOR_LIGHT_YELLOW_BACKGROUND;
    }

    public static int getTextBackgroundColorIfAudioVideoAssociated() {
        return COLOR_SKYBLUE_BACKGROUND;
    }

    public static int getTextColorIfAudioVideoAssociated() {
        return COLOR_PALETTE_TEXT_ASSOCIATED_WITH_AUDIOVIDEO;
    }

    /**
     * Returns the same field as getTextColorIfAudioVideoAssociated, so both cases share one text
     * color.
     */
    public static int getTextColorIfAutoGPSOn() {
        return COLOR_PALETTE_TEXT_ASSOCIATED_WITH_AUDIOVIDEO;
    }

    public static int getTextBackgroundColorIfAutoGPSisOn() {
        return COLOR_GREEN_BACKGROUND;
    }

}
