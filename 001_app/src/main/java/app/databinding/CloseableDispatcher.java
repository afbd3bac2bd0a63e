package app.databinding;

import java.io.Closeable;

/**
 * Dispatcher that callers can also close through Closeable.
 */
public abstract class CloseableDispatcher extends BaseDispatcher implements Closeable {

}
