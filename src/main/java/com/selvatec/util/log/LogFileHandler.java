/*
 * Appends formatted log lines to one file in the app log directory and rolls that file over at
 * each day boundary, or hour or minute if windowType is changed. init opens the shared
 * printWriter. Each level method (v, d, i, w, e) formats a line and passes it to checkAndWrite.
 * checkAndWrite calls rollover once the clock reaches nextCheckTime and then appends under the
 * read lock. init, destroy and rollover replace or close printWriter only under the write lock.
 * Rolled files get a date suffix, and deleteOlderLogFiles keeps the five newest of them.
 */
package com.selvatec.util.log;

import android.util.Log;

import com.selvatec.constants.Constants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LogFileHandler
{
	/**
	 * Fills in timestamp, level prefix, tag and message, giving for example "<timestamp>:[INFO]:
	 * Net - connected".
	 */
	private static final String MSG_FORMAT = "%s:%s: %s - %s";
	private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String TAG = "LogFileHandler";
	/**
	 * Writes share the read lock. init, destroy and rollover take the write lock, so the writer is
	 * never swapped or closed while a write is in progress.
	 */
	private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock.WriteLock wLock = lock.writeLock();

	private static final int DAILY_ROLLING_WINDOW = 1;
	private static final int HOURLY_ROLLING_WINDOW = 2;
	private static final int MINUTE_ROLLING_WINDOW = 3;

	/**
	 * Selects both the rollover suffix pattern and the interval that getNextCheckTime computes.
	 */
	private static int windowType = DAILY_ROLLING_WINDOW;
	private static boolean isInitialized = false;
	/**
	 * Replaced in setRolloverFileNameSuffixPattern by a pattern that begins with a dot. The suffix
	 * therefore yields names such as "<log name>.<date>", which deleteOlderLogFiles matches by its
	 * name-plus-dot prefix.
	 */
	private static String ROLLOVER_FILE_DATE_FORMAT = "yyyy-MM-dd";
	private static volatile Date now = new Date();
	/**
	 * Starts at 0. A write made before init therefore finds rollover due, and rollover then runs
	 * unsafeInit.
	 */
	private static volatile long nextCheckTime = 0;
	private static volatile PrintWriter printWriter = null;

	/**
	 * Closes any writer left by an earlier init before opening a new one. The trace entry is
	 * written after the lock is released, through the normal write path.
	 */
	public static final void init()
	{
		try
		{
			wLock.lock();


			unsafeDestroy(); // Destroy previous contents
			unsafeInit();
		}
		finally
		{
			wLock.unlock();
		}

		e(TAG, "Initialize called", new Exception("No issue. Only for trace"));
	}

	/**
	 * The caller must hold the write lock. The suffix pattern is set first because
	 * initialCheckAndCreateLogFile may rename an old file with it. nextCheckTime is computed
	 * before the writer opens. A RuntimeException from initializeBuffer passes to the caller and
	 * leaves isInitialized false.
	 */
	private static void unsafeInit()
	{
		try
		{
			setRolloverFileNameSuffixPattern(windowType);
			File appLogsDirectory = checkAndCreateAppLogDirectory();
			File logFile = initialCheckAndCreateLogFile(appLogsDirectory, "selvatecPFS.logEventInFirebase");
			nextCheckTime = getNextCheckTime();
			initializeBuffer(logFile);
			isInitialized = true;
		}
		catch (FileNotFoundException e)
		{
			Log.e(TAG, "Error while initializing Log File Handler", e);
		}
	}

	/**
	 * Reads the static windowType field to choose the pattern.
	 */
	private static void setRolloverFileNameSuffixPattern(int windowType)
	{
		if (LogFileHandler.windowType == DAILY_ROLLING_WINDOW)
		{
			ROLLOVER_FILE_DATE_FORMAT = ".yyyy-MM-dd";
		}
		else if (LogFileHandler.windowType == HOURLY_ROLLING_WINDOW)
		{
			ROLLOVER_FILE_DATE_FORMAT = ".yyyy-MM-dd_HH";
		}
		else if (LogFileHandler.windowType == MINUTE_ROLLING_WINDOW)
		{
			ROLLOVER_FILE_DATE_FORMAT = ".yyyy-MM-dd_HH-mm";
		}
	}

	/**
	 * Returns the start of the next window in local time. For an hourly window at 14:37:12.500,
	 * adding one hour gives 15:37:12.500, and zeroing the smaller fields gives 15:00:00.000.
	 */
	private static final long getNextCheckTime()
	{
		Calendar calendar = new GregorianCalendar();

		if (windowType == DAILY_ROLLING_WINDOW)
		{
			calendar.add(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else if (windowType == HOURLY_ROLLING_WINDOW)
		{
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else if (windowType == MINUTE_ROLLING_WINDOW)
		{
			calendar.add(Calendar.MINUTE, 1);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}

		return calendar.getTimeInMillis();
	}

	/**
	 * Returns the start of the current window, for example 14:00:00.000 at 14:37 for an hourly
	 * window. A file last modified before this time belongs to an earlier window.
	 */
	private static final long getPrevCheckTime()
	{
		Calendar calendar = new GregorianCalendar();

		if (windowType == DAILY_ROLLING_WINDOW)
		{
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else if (windowType == HOURLY_ROLLING_WINDOW)
		{
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else if (windowType == MINUTE_ROLLING_WINDOW)
		{
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}

		return calendar.getTimeInMillis();
	}

	/**
	 * Opens the file in append mode with a 100-character buffer. The empty write and flush make an
	 * unusable stream fail here. On failure the outermost wrapper that exists is closed, which
	 * also closes the writers inside it, and the error is rethrown unchecked.
	 */
	private static void initializeBuffer(File logFile) throws FileNotFoundException
	{
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;

		try
		{
			fileWriter = new FileWriter(logFile, true);
			bufferedWriter = new BufferedWriter(fileWriter, 100);
			printWriter = new PrintWriter(bufferedWriter);
			printWriter.write("");
			printWriter.flush();
		}
		catch (Exception e)
		{
			try
			{
				if (printWriter == null)
				{
					if (bufferedWriter == null)
					{
						if (fileWriter != null)
							fileWriter.close();
					}
					else
					{
						bufferedWriter.close();
					}
				}
				else
				{
					printWriter.close();
				}
			}
			catch (IOException ioException)
			{
				ioException.printStackTrace();
			}

			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the file when it is absent. Otherwise the file may be rolled over, and old rolled
	 * copies are pruned.
	 */
	private static File initialCheckAndCreateLogFile(File appLogsDirectory, String logFileName)
	{
		File logFile = new File(appLogsDirectory, logFileName);
		
		if (logFile.exists() == false)
		{
			logFile = createNewFile(logFile);
		}
		else
		{
			logFile = initialCheckRolloverFileName(appLogsDirectory, logFileName);
			deleteOlderLogFiles(appLogsDirectory, logFileName);
		}
		
		return logFile;
	}

	/**
	 * A creation failure is only logged, and the same File is returned either way.
	 */
	private static File createNewFile(File logFile)
	{
		try
		{
			logFile.createNewFile();
		}
		catch (IOException e)
		{
			Log.e(TAG, "Error while Creating Log File", e);
		}
		
		return logFile;
	}

	/**
	 * A file last written in an earlier window is renamed with a suffix taken from its own
	 * modification time. With a daily window, a file last written yesterday gets yesterday's date,
	 * and an empty file is created in its place.
	 */
	private static File initialCheckRolloverFileName(File appLogsDirectory, String logFileName)
	{
		File logFile = new File(appLogsDirectory, logFileName);
		
		if (logFile.lastModified() < getPrevCheckTime())
		{
			String rolledFileName = logFile.getAbsolutePath()
					+ getRolloverFilenameSuffix(new Date(logFile.lastModified()));

			File rolledFile = new File(rolledFileName);
			logFile.renameTo(rolledFile);
			logFile = new File(appLogsDirectory, logFileName); // reopen the file

			createNewFile(logFile);
		}
		
		return logFile;
	}

	/**
	 * Only names that start with the log name plus a dot pass the filter, so the live file is
	 * never counted.
	 */
	private static void deleteOlderLogFiles(File appLogsDirectory, final String logFileName)
	{
		final int MAX_LOGS_TO_KEEP = 5;
		
		File[] files = appLogsDirectory.listFiles(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String filename)
			{
				if (filename.startsWith(logFileName + "."))
				{
					return true;
				}
				
				return false;
			}
		});
		
		// With seven rolled files, sorting puts the newest first, and the loop below deletes
		// indexes 5 and 6, the two oldest.
		if (files.length > MAX_LOGS_TO_KEEP)
		{
			// newest first, so everything past the limit is the oldest
			Arrays.sort(files, new Comparator<File>()
			{
				@Override
				public int compare(File lhs, File rhs)
				{
					if (lhs.lastModified() > rhs.lastModified())
					{
						return -1;
					}
					else if (lhs.lastModified() < rhs.lastModified())
					{
						return 1;
					}
					
					return 0;
				}
			});
			
			for (int i = MAX_LOGS_TO_KEEP; i < files.length; i++)
			{
				files[i].delete();
			}
		}
	}

	/**
	 * A regular file at the log path is deleted so that a directory can be created there.
	 */
	private static File checkAndCreateAppLogDirectory()
	{
		File appLogsDirectory = new File(Constants.APP_LOGS_STORAGE_PATH);

		if (appLogsDirectory.exists() == false)
		{
			appLogsDirectory.mkdirs();
		}
		else if (appLogsDirectory.isFile())
		{
			appLogsDirectory.delete();
			appLogsDirectory.mkdirs();
		}

		return appLogsDirectory;
	}

	/**
	 * The trace entry is written before the lock is taken, so it reaches the file before the
	 * writer is closed.
	 */
	public static final void destroy()
	{
		e(TAG, "Destroy called", new Exception("No issue. Only for trace"));

		try
		{
			wLock.lock();
			unsafeDestroy();
		}
		finally
		{
			wLock.unlock();
		}
	}

	/**
	 * The caller must hold the write lock. isInitialized is cleared even when flush or close
	 * throws.
	 */
	private static final void unsafeDestroy()
	{
		try
		{
			if (printWriter != null)
			{
				printWriter.flush();
				printWriter.close();
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Destroying Log File Handler", e);
		}
		finally
		{
			isInitialized = false;
		}
	}

	/**
	 * Returns null if formatting fails, and String.format then prints that null in the timestamp
	 * position.
	 */
	private static String getCurrentTimeStamp()
	{
		SimpleDateFormat dateFormat = null;

		try
		{
			// A new formatter is made per call, as SimpleDateFormat is not thread-safe. It formats
			// the current time of this call.
			dateFormat = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.getDefault());
			return dateFormat.format(new Date());
		}
		catch (Exception e)
		{
			Log.e("FileLog", Log.getStackTraceString(e));
		}

		return null;
	}

	private static void checkAndWrite(String message)
	{
		ReentrantReadWriteLock.ReadLock rLock = null;
		
		try
		{
			// The shared now field is updated on every write.
			long ts = System.currentTimeMillis();
			now.setTime(ts);

			boolean due;
			// Deciding due and advancing nextCheckTime under the class monitor lets only one of
			// several concurrent writers start the rollover. The others already see the new check
			// time.
			synchronized (LogFileHandler.class)
			{
				due = ts >= nextCheckTime;
				if (due)
				{
					nextCheckTime = getNextCheckTime();
				}
			}
			if (due)
			{
				rollover();
			}

			// The read lock is taken only after rollover returns. A thread holding the read lock
			// cannot acquire the write lock, so the reverse order would block.
			rLock = lock.readLock();
			rLock.lock();

			printWriter.write(message);
			// Flushing each message keeps the file current. Exceptions are printed and not
			// rethrown, so logging does not stop the caller.
			printWriter.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (rLock != null)
			{
				rLock.unlock();
			}
		}
	}

	/**
	 * At a daily boundary this closes the writer and renames the live file with the date of its
	 * last write. It then prunes old copies and reopens through unsafeInit, which finds the file
	 * missing, creates it and computes the next check time.
	 */
	private static void rollover()
	{
		try
		{
			wLock.lock();

			if (isInitialized)
			{
				unsafeDestroy();
			}

			File appLogsDirectory = checkAndCreateAppLogDirectory();
			File logFile = new File(appLogsDirectory, "selvatecPFS.logEventInFirebase");
			String rolledFileName = logFile.getAbsolutePath()
					+ getRolloverFilenameSuffix(new Date(logFile.lastModified()));

			File rolledFile = new File(rolledFileName);
			logFile.renameTo(rolledFile);
			deleteOlderLogFiles(appLogsDirectory, "selvatecPFS.logEventInFirebase");

			unsafeInit();
		}
		finally
		{
			wLock.unlock();
		}
	}

	/**
	 * Returns null on failure, and the concatenated file name then ends in "null".
	 */
	private static String getRolloverFilenameSuffix(Date date)
	{
		SimpleDateFormat dateFormat = null;

		try
		{
			dateFormat = new SimpleDateFormat(ROLLOVER_FILE_DATE_FORMAT,
					Locale.getDefault());

			return dateFormat.format(date);
		}
		catch (Exception e)
		{
			Log.e("FileLog", Log.getStackTraceString(e));
		}

		return null;
	}

	private static String formatMsg(String levelPrefix, String tag, String msg)
	{
		return String.format(MSG_FORMAT, getCurrentTimeStamp(), levelPrefix,
				tag, msg);
	}

	/**
	 * Each level method writes only while LogHelper.isLogToFileEnabled returns true. Each one
	 * always returns 0 and only logs its own failures to the Android log.
	 */
	public static int v(String tag, String msg)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[TRACE]", tag, msg);
				checkAndWrite(msg + "\n");
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int v(String tag, String msg, Throwable tr)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				// Logger.getStackTraceString gives an empty string for a null throwable or for a
				// cause chain that contains an UnknownHostException, so only the message line and
				// blank lines remain.
				msg = formatMsg("[TRACE]", tag, msg) + "\n"
						+ Logger.getStackTraceString(tr) + "\n";
				checkAndWrite(msg);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int d(String tag, String msg)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[DEBUG]", tag, msg);
				checkAndWrite(msg + "\n");
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int d(String tag, String msg, Throwable tr)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[DEBUG]", tag, msg) + "\n"
						+ Logger.getStackTraceString(tr) + "\n";
				checkAndWrite(msg);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int i(String tag, String msg)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[INFO]", tag, msg);
				checkAndWrite(msg + "\n");
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int i(String tag, String msg, Throwable tr)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[INFO]", tag, msg) + "\n"
						+ Logger.getStackTraceString(tr) + "\n";
				checkAndWrite(msg);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int w(String tag, String msg)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[WARN]", tag, msg);
				checkAndWrite(msg + "\n");
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int w(String tag, String msg, Throwable tr)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[WARN]", tag, msg) + "\n"
						+ Logger.getStackTraceString(tr) + "\n";
				checkAndWrite(msg);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	/**
	 * Unlike the other methods, this one uses its own prefix format with no timestamp and writes
	 * only the tag and the stack trace.
	 */
	public static int w(String tag, Throwable tr)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				checkAndWrite("[WARN]->" + tag + "->->" + "\n"
						+ Logger.getStackTraceString(tr) + "\n");
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int e(String tag, String msg)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[ERROR]", tag, msg);
				checkAndWrite(msg + "\n");
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}

	public static int e(String tag, String msg, Throwable tr)
	{
		if (LogHelper.isLogToFileEnabled())
		{
			try
			{
				msg = formatMsg("[ERROR]", tag, msg) + "\n"
						+ Logger.getStackTraceString(tr) + "\n";
				checkAndWrite(msg);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Writing Log File", e);
			}
		}

		return 0;
	}
}
