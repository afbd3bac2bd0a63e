/*
 * Event loop base whose postDelayed hands delayed tasks to BackgroundExecutor.INSTANCE; subclasses
 * supply their thread.
 */
package app.databinding;

import kotlinx.coroutines.DebugKt;
import kotlinx.coroutines.EventLoopImplBase;

public abstract class ThreadEventLoop extends EventLoopImplBase {
    public final void postDelayed(long delayedTimestamp, EventLoopImplBase.DelayedTask runnable) {
        // Only when kotlinx debug assertions are enabled, fails if this loop is the executor
        // itself, which would schedule onto itself.
        if(DebugKt.getASSERTIONS_ENABLED() && this == BackgroundExecutor.INSTANCE) {
            throw new AssertionError();
        } else {
            BackgroundExecutor.INSTANCE.schedule(delayedTimestamp, runnable);
        }
    }

    public abstract Thread getThread();
}
