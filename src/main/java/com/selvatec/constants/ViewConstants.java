/*
 * Three page indexes, numbered 0 to 2 without gaps.
 */
package com.selvatec.constants;

public class ViewConstants {

	public static final int HOME_VIEW_PAGE = 0;
	public static final int GALLERY_VIEW_PAGE = 1;
	public static final int MY_WORKS_VIEW_PAGE = 2;

}
