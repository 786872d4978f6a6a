/*
 * Integer codes, 0 through 11 with no gaps, each naming one kind of drawing item, with 0 meaning
 * no item.
 */
package com.selvatec.constants;

public class DrawItemConstants {
	/**
	 * Zero equals the default int value, so an unassigned item type field reads as none.
	 */
	public static final int DRAW_ITEM_NONE = 0;
	public static final int DRAW_ITEM_LINE = 1;
	public static final int DRAW_ITEM_PALETTE_ICON = 2;
	public static final int DRAW_ITEM_SEMI_CIRCLE = 3;
	public static final int DRAW_ITEM_ANGULAR_LINE = 4;
	public static final int DRAW_ITEM_SIMPLE_TEXT = 5;
	public static final int DRAW_ITEM_POLY_LINE = 6;
	public static final int DRAW_ITEM_CLOSED_POLY_LINE = 7;
	public static final int DRAW_ITEM_CALL_OUT = 8;
	public static final int DRAW_ITEM_TAP = 9;
	public static final int DRAW_ITEM_AUDIO_VIDEO = 10;
	public static final int DRAW_ITEM_LOCATION_iCON = 11;
}
