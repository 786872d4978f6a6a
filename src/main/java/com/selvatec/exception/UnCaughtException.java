package com.selvatec.exception;

import android.content.Context;

import com.selvatec.util.log.Logger;

/**
 * Default handler for uncaught exceptions: logs the crash through Logger, then hands it on to the
 * handler it replaced so the process ends as it would have. An activity that is created again
 * does not wrap the handler a second time.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public UnCaughtException(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		this.previousHandler = current instanceof UnCaughtException ? ((UnCaughtException) current).previousHandler : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Logger.e("UnCaughtException", "Crash in " + context.getClass().getSimpleName() + " on thread " + thread.getName(), throwable);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
