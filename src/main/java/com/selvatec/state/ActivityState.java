/*
 * Copies an Android DisplayMetrics snapshot into public static fields, so any code can read screen
 * size and density without a Context. Each field holds zero until loadDisplayMetrics first runs.
 */
package com.selvatec.state;

import android.util.DisplayMetrics;

public class ActivityState {
    public static float SCREEN_DENSITY_APPROXIMATE;
    public static int SCREEN_DENSITY_DPI_APPROXIMATE;
    public static int SCREEN_HEIGHT_PIXELS;
    public static int SCREEN_WIDTH_PIXELS;
    public static float SCREEN_DENSITY_HORIZONTAL_X_DPI_REAL;
    public static float SCREEN_DENSITY_VERTICAL_Y_DPI_REAL;
    public static float SCREEN_FONT_SCALE_DENSITY_APPROXIMATE;

    /**
     * Overwrites all seven fields from one snapshot. Later display changes, such as rotation, show
     * up only if this is called again.
     */
    public static void loadDisplayMetrics(DisplayMetrics displayMetrics) {
        SCREEN_DENSITY_APPROXIMATE = displayMetrics.density;
        SCREEN_DENSITY_DPI_APPROXIMATE = displayMetrics.densityDpi;
        SCREEN_HEIGHT_PIXELS = displayMetrics.heightPixels;
        SCREEN_WIDTH_PIXELS = displayMetrics.widthPixels;
        SCREEN_DENSITY_HORIZONTAL_X_DPI_REAL = displayMetrics.xdpi;
        SCREEN_DENSITY_VERTICAL_Y_DPI_REAL = displayMetrics.ydpi;
        SCREEN_FONT_SCALE_DENSITY_APPROXIMATE = displayMetrics.scaledDensity;
    }
}
