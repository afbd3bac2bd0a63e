/*
 * A mutable holder that pairs a result object with a callback mapping a cancellation Throwable to
 * an AppConstants value.
 */
package app.databinding;

import kotlin.jvm.functions.Function1;

public final class CancellableResult {
    public Object result;
    public Function1<Throwable, AppConstants> onCancellation;

    @Override
    public String toString() {
        return "CompletedWithCancellation[" + null + ']';
    }
}
