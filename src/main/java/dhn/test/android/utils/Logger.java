package dhn.test.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * Thin wrappers over android.util.Log: debug lines go under the caller's tag, and errors with
 * their stack traces go under the fixed tag WeatherApp.
 */
public class Logger {

    private static final String TAG = "WeatherApp";

    public static void log(String tag, String message) {
        // String.valueOf logs a null message as the text null.
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void reportException(Context context, String where, Throwable e) {
        Log.e(TAG, "in " + where, e);
    }
}
