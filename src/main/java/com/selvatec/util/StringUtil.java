package com.selvatec.util;

/**
 * Small string helpers.
 */
public class StringUtil {

	/**
	 * True for null, empty and whitespace-only input, as ValidationUtil.isEmpty.
	 */
	public static boolean isEmpty(String input) {
		return ValidationUtil.isEmpty(input);
	}

	/**
	 * The trimmed string, or "" for null.
	 */
	public static String noNullTrim(String input) {
		return input == null ? "" : input.trim();
	}

	/**
	 * Cuts a decimal number to at most two digits after the point: "2.34567" gives "2.34", "2.5"
	 * stays "2.5".
	 */
	public static String subStringToTwoDecimalPoints(String input) {
		int dot = input.indexOf('.');
		if (dot < 0 || input.length() <= dot + 3) {
			return input;
		}
		return input.substring(0, dot + 3);
	}
}
