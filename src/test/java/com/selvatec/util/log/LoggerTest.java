/*
 * Tests the file logger under a bare Application. The first test plants a log file dated
 * yesterday, calls LogFileHandler.init and logs one line. It expects the old content moved to a
 * file suffixed with yesterday's date, and the live file holding only the new INFO line. The
 * second passes an exception to UnCaughtException and expects an ERROR entry with the exception's
 * text in the same live file.
 */
package com.selvatec.util.log;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.selvatec.constants.Constants;
import com.selvatec.exception.UnCaughtException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // needs nothing of the app's start
public class LoggerTest {

    @Test
    public void writesLogLinesToAppLogsAndRollsYesterdaysFileAside() throws Exception {
        File logsDir = new File(Constants.APP_LOGS_STORAGE_PATH);
        File logFile = new File(logsDir, Constants.APP_LOGS_FILE_NAME);
        logsDir.mkdirs();
        Files.write(logFile.toPath(), "yesterday's line\n".getBytes(StandardCharsets.UTF_8));
        // 24 hours back in milliseconds. Setting this as the modification time makes the file look
        // a day old to init.
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        logFile.setLastModified(yesterday);

        LogFileHandler.init();
        Logger.i("LoggerTest", "survey started");

        // The rolled file is the log path plus yesterday's date as .yyyy-MM-dd in the default
        // locale. This pattern must match the handler's naming, or the file is not found and read
        // throws.
        File rolled = new File(logFile.getPath() + new SimpleDateFormat(".yyyy-MM-dd", Locale.getDefault()).format(new Date(yesterday)));
        assertTrue(read(rolled).contains("yesterday's line"));
        String today = read(logFile);
        assertTrue(today, today.contains(":[INFO]: LoggerTest - survey started"));
        assertTrue(!today.contains("yesterday's line"));
    }

    @Test
    public void anUncaughtExceptionIsRecordedInTheLog() throws Exception {
        // init is called again because this test must work alone. Its checks use contains, so
        // lines left by the other test do no harm.
        LogFileHandler.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called directly on the test thread with a made-up crash, so nothing is actually thrown.
        new UnCaughtException(activity).uncaughtException(Thread.currentThread(), new IllegalStateException("GPS fix lost"));

        String log = read(new File(Constants.APP_LOGS_STORAGE_PATH, Constants.APP_LOGS_FILE_NAME));
        assertTrue(log, log.contains(":[ERROR]: UnCaughtException - Crash in Activity on thread"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: GPS fix lost"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
