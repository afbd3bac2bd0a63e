/*
 * Coroutine dispatcher singleton that never asks for dispatch, so coroutines resume on the
 * caller's thread. Calling dispatch itself is rejected.
 */
package app.databinding;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;

public final class UnconfinedDispatcher extends CoroutineDispatcher {

    public static final UnconfinedDispatcher INSTANCE = new UnconfinedDispatcher();

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        // Any non-null context returns false. A null context fails the Kotlin parameter check and
        // throws.
        if (context != null) return false;
        else {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // A non-null context throws UnsupportedOperationException; a null one fails the parameter
        // check instead.
        if (context != null) throw new UnsupportedOperationException();
        else {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    @Override
    public String toString() {
        return "Unconfined";
    }
}
