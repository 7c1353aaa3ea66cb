/*
 * The earlier handler is read in the constructor, so an instance must be created before it is
 * installed as the default.
 */
package dhn.test.android.utils;

import android.content.Context;

/**
 * Logs an uncaught exception, then hands it on to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;
    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.reportException(context, thread.getName(), e);
        if (previous != null) {
            // With no earlier handler, the exception is only logged.
            previous.uncaughtException(thread, e);
        }
    }
}
