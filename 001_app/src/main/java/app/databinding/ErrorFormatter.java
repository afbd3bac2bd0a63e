package app.databinding;

/**
 * Turns an error object into its stack trace text.
 */
public class ErrorFormatter {

    /**
     * Formats error as a string and returns resulting string.
     * @param error to be formatted.
     * @return string representation of error
     */
    public String format(Object error) {
        // The argument must be a Throwable, or the cast throws ClassCastException.
        return StackTraces.stackTraceToString((Throwable) error);
    }
}
