package app.databinding;

/**
 * The server's answer envelope: code (0 means success), msg and data.
 */
public interface ApiResponse<T> {
    int code();

    T data();

    String msg();

    /**
     * Should agree with code(): true exactly when it is 0.
     */
    boolean isSuccess();
}
