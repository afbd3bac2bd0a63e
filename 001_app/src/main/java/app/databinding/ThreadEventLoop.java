package app.databinding;

public abstract class ThreadEventLoop extends EventLoopBase {
    public final void postDelayed(long delayedTimestamp, DelayedEventLoop.DelayedTask runnable) {
        // With assertions on, the background executor must not schedule onto itself.
        if(DebugFlags.assertionsEnabled && this == BackgroundExecutor.INSTANCE) {
            throw new AssertionError();
        } else {
            BackgroundExecutor.INSTANCE.schedule(delayedTimestamp, runnable);
        }
    }

    public abstract Thread getThread();
}
