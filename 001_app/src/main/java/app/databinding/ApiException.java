package app.databinding;

/**
 * A failed API call: the server's code and msg, or one of the ErrorCode network errors with its cause.
 */
public class ApiException extends RuntimeException {
    /**
     * The server's code, or the ErrorCode's code for a network failure.
     */
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(ErrorCode error, Throwable cause) {
        super(error.message, cause);
        this.code = error.code;
    }
}
