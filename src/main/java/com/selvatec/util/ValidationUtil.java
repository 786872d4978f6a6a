package com.selvatec.util;

import java.util.regex.Pattern;

/**
 * Utility class for String Validations and Numeric pattern detection.
 */
public class ValidationUtil
{
	private static final Pattern ALPHABETS_ONLY_PATTERN = Pattern.compile("[a-zA-Z]+");
	private static final Pattern ASCII_PATTERN = Pattern.compile("[a-zA-Z0-9 ,.'\\-@_&:+/?*^$|(){}!#%^~`\\[\\]\"'<>=]+");
	private static final Pattern ALPHANUMERIC_ONLY_PATTERN = Pattern.compile("[a-zA-Z0-9]+");
	private static final Pattern ALPHABETS_AND_SPACE_PATTERN = Pattern.compile("[a-zA-Z ]+");
	private static final Pattern NUMERIC_ONLY_PATTERN = Pattern.compile("[0-9]+");
	private static final Pattern NUMERIC_AND_DOT_ONLY_PATTERN = Pattern.compile("[+-][0-9.]+");
	private static final Pattern GPS_COORDINATE_PATTERN = Pattern.compile("-?[0-9]{1,3}[.][0-9]+");
	private static final Pattern ALPHANUMERIC_AND_HYPHEN_PATTERN = Pattern.compile("[a-zA-Z0-9-]+");
	private static final Pattern ALPHANUMERIC_AND_SPACE_PATTERN = Pattern.compile("[a-zA-Z0-9 ]*+"); // * to allow empty string


	/**
	 * True for null, empty and whitespace-only input, such as "   ".
	 */
	public static boolean isEmpty(String input)
	{
		if (input == null)
			return true;

		return input.trim().length() == 0;
	}

	/**
	 * @param input String to be verified for alphabetical characters.
	 * @return true if the string is non-empty and consists only of letters of the English alphabet.
	 */
	public static boolean isAlphabetsOnly(String input)
	{
		// matches() needs the whole string to fit. Pattern.matcher throws NullPointerException on
		// null, so check isEmpty first when null is possible; the same holds for every check
		// below.
		return ALPHABETS_ONLY_PATTERN.matcher(input).matches();
	}

	/**
	 * @param input String to be verified for alpha-numeric and other printable characters
	 * @return true if the string is non-empty and consists only of English letters, digits,
	 * spaces and the listed printable symbols
	 */
	public static boolean isAlphaNumeric(String input)
	{
		return ASCII_PATTERN.matcher(input).matches();
	}

	public static boolean isAlphaNumericOnly(String input)
	{
		return ALPHANUMERIC_ONLY_PATTERN.matcher(input).matches();
	}

	public static boolean isAlphaNumericAndSpaceOnly(String input)
	{
		return ALPHANUMERIC_AND_SPACE_PATTERN.matcher(input).matches();
	}

	public static boolean isAlphabetsAndSpace(String input)
	{
		return ALPHABETS_AND_SPACE_PATTERN.matcher(input).matches();
	}

	public static boolean isNumeric(String input)
	{
		return NUMERIC_ONLY_PATTERN.matcher(input).matches();
	}

	public static boolean isAlphaNumericAndHypen(String input)
	{
		return ALPHANUMERIC_AND_HYPHEN_PATTERN.matcher(input).matches();
	}

	public static boolean isNumericAndDot(String input)
	{
		// A leading + or - is required: "+12.5" and "-0.3" match, "12.5" does not.
		return NUMERIC_AND_DOT_ONLY_PATTERN.matcher(input).matches();
	}

	public static boolean isGpsCoOrdinate(String input)
	{
		// One to three integer digits, a dot, then at least one digit: "-122.4194" matches, "12"
		// and "+12.5" do not.
		return GPS_COORDINATE_PATTERN.matcher(input).matches();
	}

	public static int fieldLength(String name)
	{
		name = StringUtil.noNullTrim(name);
		return name.length();
	}
}
