package com.selvatec.util.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Wrapper for {@link Log}: every call is written to the log file through {@link LogFileHandler}
 * and then passed on to {@link Log}.
 */
public final class Logger
{
	/**
	 * Verbose log level.
	 */
	public static final int VERBOSE = Log.VERBOSE; // 2

	/**
	 * Debug log level.
	 */
	public static final int DEBUG = Log.DEBUG; // 3

	/**
	 * Information log level.
	 */
	public static final int INFO = Log.INFO; // 4

	/**
	 * Warning log level.
	 */
	public static final int WARN = Log.WARN; // 5

	/**
	 * Error log level.
	 */
	public static final int ERROR = Log.ERROR; // 6

	/**
	 * Assert log level.
	 */
	public static final int ASSERT = Log.ASSERT; // 7

	/**
	 * Using this constructor to prevent instantiation of this class.
	 */
	private Logger()
	{
	}

	/**
	 * Provides a method to log a message at the {@link #VERBOSE} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 */
	public static int v(String tag, String msg)
	{
		// The file copy is written before logcat. Its failures are caught inside LogFileHandler,
		// so the Log call still runs and its return value is what callers get.
		LogFileHandler.v(tag, msg);

		return Log.v(tag, msg);
	}

	/**
	 * Provides a method to log a message at the {@link #VERBOSE} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 * @param tr A {@link Throwable} to identify
	 */
	public static int v(String tag, String msg, Throwable tr)
	{
		// In the file the trace comes from getStackTraceString below, so a chain holding an
		// UnknownHostException leaves only the message line there.
		LogFileHandler.v(tag, msg, tr);

		return Log.v(tag, msg, tr);
	}

	/**
	 * Provides a method to log a message at the {@link #DEBUG} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 */
	public static int d(String tag, String msg)
	{
		LogFileHandler.d(tag, msg);

		return Log.d(tag, msg);
	}

	/**
	 * Provides a method to log a message at the {@link #DEBUG} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 * @param tr A {@link Throwable} to identify
	 */
	public static int d(String tag, String msg, Throwable tr)
	{
		LogFileHandler.d(tag, msg, tr);

		return Log.d(tag, msg, tr);
	}

	/**
	 * Provides a method to log a message at the {@link #INFO} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 */
	public static int i(String tag, String msg)
	{
		LogFileHandler.i(tag, msg);

		return Log.i(tag, msg);
	}

	/**
	 * Provides a method to log a message at the {@link #INFO} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 * @param tr A {@link Throwable} to identify
	 */
	public static int i(String tag, String msg, Throwable tr)
	{
		LogFileHandler.i(tag, msg, tr);

		return Log.i(tag, msg, tr);
	}

	/**
	 * Provides a method to log a message at the {@link #WARN} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 */
	public static int w(String tag, String msg)
	{
		LogFileHandler.w(tag, msg);

		return Log.w(tag, msg);
	}

	/**
	 * Provides a method to log a message at the {@link #WARN} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 * @param tr A {@link Throwable} to identify
	 */
	public static int w(String tag, String msg, Throwable tr)
	{
		LogFileHandler.w(tag, msg, tr);

		return Log.w(tag, msg, tr);
	}

	/**
	 * Provides a method to log an exception {@link Throwable} at the {@link #WARN} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param tr A {@link Throwable} to identify
	 */
	public static int w(String tag, Throwable tr)
	{
		// The file line for this overload carries no timestamp, unlike the other levels.
		LogFileHandler.w(tag, tr);

		return Log.w(tag, tr);
	}

	/**
	 * Provides a method to log a message at the {@link #ERROR} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 */
	public static int e(String tag, String msg)
	{
		LogFileHandler.e(tag, msg);

		return Log.e(tag, msg);
	}

	/**
	 * Provides a method to log a message at the {@link #ERROR} level.
	 *
	 * @param tag Describes the tag which will identify this message in the logs
	 * @param msg Provides the message to output to the console
	 * @param tr A {@link Throwable} to identify
	 */
	public static int e(String tag, String msg, Throwable tr)
	{
		LogFileHandler.e(tag, msg, tr);

		return Log.e(tag, msg, tr);
	}

	/**
	 * Handy function to get a loggable stack trace from a Throwable
	 *
	 * @param tr An exception to log
	 */
	public static String getStackTraceString(Throwable tr)
	{
		// A null throwable yields an empty string rather than an exception, so callers can pass an
		// optional cause.
		if (tr == null) return "";

		// Nothing is returned when any cause in the chain is an UnknownHostException.
		Throwable t = tr;

		while (t != null)
		{
			if (t instanceof UnknownHostException)
			{
				return "";
			}

			t = t.getCause();
		}

		StringWriter sw = new StringWriter();
		// Auto-flush is off, so the explicit flush below is required before the buffer is read.
		PrintWriter pw = new PrintWriter(sw, false);
		// printStackTrace also prints every cause, so the string covers the whole chain.
		tr.printStackTrace(pw);
		pw.flush();

		return sw.toString();
	}
}
