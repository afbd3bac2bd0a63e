/*
 * RuntimeException holding a message and a cause; the constructor rejects a null message through
 * Kotlin's parameter null check.
 */
package app.databinding;

import kotlin.jvm.internal.Intrinsics;

public final class MessageException extends RuntimeException {
    public MessageException(String message, Throwable cause) {
        super(message, cause);
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
    }
}
