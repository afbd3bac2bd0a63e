package app.databinding;

public final class MessageException extends RuntimeException {
    public MessageException(String message, Throwable cause) {
        super(message, cause);
        // The message must be non-null; a null one throws after the super call.
        if (message == null) {
            KotlinIntrinsics.throwParameterIsNullException("message");
            throw null;
        }
    }
}
