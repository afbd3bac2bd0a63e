package app.databinding;

import android.util.Log;

/**
 * Writes log lines to logcat. Levels are android.util.Log priorities (3 debug, 5 warn, 6 error);
 * callers check LogConfig.minLevel before calling.
 */
public final class Logger {
    public static final String TAG = "iptv";

    public static void log(int level, String message) {
        // Log.println rejects a null message, so null is written as the text "null".
        Log.println(level, TAG, message == null ? "null" : message);
    }

    public static void log(int level, String message, Throwable throwable) {
        if (throwable == null) {
            log(level, message);
        } else {
            // The stack trace goes into the same line, after a newline, so it stays under one tag.
            log(level, message + '\n' + StackTraces.stackTraceToString(throwable));
        }
    }

    public static void logThrowable(int level, String message, Throwable throwable) {
        log(level, message, throwable);
    }
}
