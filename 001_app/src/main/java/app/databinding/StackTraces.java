/*
 * Trims stack traces for logging and renders throwables as text. filterStackTrace drops frames
 * from the logging package or a given logger class, then can keep only the first frames.
 * stackTraceToString prints a throwable's trace unless its cause chain holds an
 * UnknownHostException.
 */
package app.databinding;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class StackTraces {
    /**
     * Everything up to and including the last dot of Logger's class name, so any class in the same
     * package matches.
     */
    public static final String packagePrefix = Logger.class.getName().substring(0, Logger.class.getName().lastIndexOf('.') + 1);

    public static StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace, String loggerClassName, int methodCount) {
        int stackLen = stackTrace.length;

        int i = 0;
        // The scan runs from the outermost frame inward and stops at the first match, so i ends
        // just past the outermost logging frame. Example: with 6 frames where indexes 0-2 match, i
        // becomes 3 and frames 3-5 remain.
        for (i = stackLen - 1; i >= 0; i--) {
            final StackTraceElement e = stackTrace[i];
            final String name = e.getClassName();
            if (name.startsWith(packagePrefix) || (loggerClassName != null && name.startsWith(loggerClassName))) {
                i++;
                break;
            }
        }
        // No match leaves i at -1; resetting it to 0 keeps the whole trace.
        if (i < 0) {
            i = 0;
        }

        int filterLen = stackLen - i;
        StackTraceElement[] filtered = new StackTraceElement[filterLen];
        System.arraycopy(stackTrace, i, filtered, 0, filterLen);

        // A methodCount of zero or less means no limit; a larger one is capped at the number of
        // frames left.
        if (methodCount > 0) {
            methodCount = Math.min(methodCount, filterLen);
            StackTraceElement[] limited = new StackTraceElement[methodCount];
            System.arraycopy(filtered, 0, limited, 0, methodCount);
            filtered = limited;
        }

        return filtered;
    }


    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        // går igenom orsakerna och kollar om de är av typen UnknownHostException
        Throwable t = throwable;
        while (t != null) {
            // An UnknownHostException anywhere in the cause chain suppresses the whole trace,
            // giving the same empty string as a null throwable.
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        String stackTraceAsString = "";
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        stackTraceAsString = result.toString();
        return stackTraceAsString;
    }
}
