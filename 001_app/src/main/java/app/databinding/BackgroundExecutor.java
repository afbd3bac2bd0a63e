package app.databinding;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.EventLoopImplBase;

/**
 * The shared event loop that ThreadEventLoop hands its delayed tasks to: kotlinx.coroutines'
 * DefaultExecutor.
 */
public final class BackgroundExecutor {
    /**
     * An alias, not a new loop: the shared DefaultExecutor itself.
     */
    public static final EventLoopImplBase INSTANCE = DefaultExecutor.INSTANCE;
}
