package com.selvatec.util.log;

/**
 * Helper class which holds the switch for the File logger
 */
public class LogHelper
{
	/**
	 * Always true, so every Logger call is also written to the log file.
	 */
	public static boolean isLogToFileEnabled()
	{
		return true;
	}
}
