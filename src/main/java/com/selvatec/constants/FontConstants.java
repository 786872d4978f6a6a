/*
 * Groups font sizes for text and palette labels as static floats, none of them final, so each
 * reads 0f until it is assigned.
 */
package com.selvatec.constants;

public final class FontConstants {
	public static float TEXT_FONT_SIZE_12;
	public static float TEXT_FONT_SIZE_14;
	public static float TEXT_FONT_SIZE_16;
	public static float TEXT_FONT_SIZE_18;
	public static float TEXT_FONT_SIZE_20;
	public static float TEXT_FONT_SIZE_22;
	public static float TEXT_FONT_SIZE_24;
	public static float TEXT_FONT_SIZE_28;
	public static float TEXT_FONT_SIZE_32;

	public static float TEXT_FONT_SIZE1;
	public static float TEXT_FONT_SIZE2;
	public static float TEXT_FONT_SIZE3;
	public static float TEXT_FONT_SIZE4;
	public static float TEXT_FONT_SIZE5;

	public static float DEFAULT_FONT_SIZE_TEXT;

	/**
	 * DEFAULT_FONT_SIZE_TEXT_PALETTE below copies PALETTE_TEXT_FONT_SIZE_4 once, at class
	 * initialization, when that field is still 0f; later assignments to size 4 do not reach the
	 * default.
	 */
	public static float PALETTE_TEXT_FONT_SIZE_1;
	public static float PALETTE_TEXT_FONT_SIZE_2;
	public static float PALETTE_TEXT_FONT_SIZE_3;
	public static float PALETTE_TEXT_FONT_SIZE_4;
	public static float PALETTE_TEXT_FONT_SIZE_5;
	public static float PALETTE_TEXT_FONT_SIZE_6;
	// Default
	public static float DEFAULT_FONT_SIZE_TEXT_PALETTE =  PALETTE_TEXT_FONT_SIZE_4;
}
