package app.stream;

import android.util.Log;

/**
 * Log output gated by a minimum priority (android.util.Log levels): plain messages are DEBUG,
 * messages with a throwable are WARN, so the default level 5 keeps only the failures.
 */
public class Logger {

    public static int level = Log.WARN;

    public static void log(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, Throwable thr) {
        log(tag, "", thr);
    }

    public static void log(String tag, String msg, Throwable thr) {
        if (level <= Log.WARN) {
            Log.w(tag, msg, thr);
        }
    }

}
