package app.databinding;

import android.util.Log;

/**
 * Log settings: the lowest level that is written, and the reporter that failures are handed to.
 */
public final class LogConfig {
    public static final LogConfig INSTANCE = new LogConfig();

    /** Lines below this android.util.Log priority are not written. */
    public static int minLevel = Log.VERBOSE;

    /** Receives failures that are reported rather than thrown; logs them as errors by default. */
    public static Reporter reporter = (tag, throwable) -> INSTANCE.logThrowable(tag, throwable);

    public interface Reporter {
        void report(String tag, Throwable throwable);
    }

    public void logMessage(String tag, String message) {
        // Example: with minLevel at WARN (5), these DEBUG (3) lines are not written.
        if (Log.DEBUG >= minLevel) {
            Logger.log(Log.DEBUG, tag + ": " + message);
        }
    }

    public void logThrowable(String tag, Throwable throwable) {
        // Errors (6) are dropped only when minLevel is raised above ERROR.
        if (Log.ERROR >= minLevel) {
            Logger.logThrowable(Log.ERROR, tag, throwable);
        }
    }
}
