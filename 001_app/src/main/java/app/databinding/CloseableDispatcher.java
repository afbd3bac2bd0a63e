/*
 * Coroutine dispatcher base type that can also be closed as a resource.
 */
package app.databinding;

import java.io.Closeable;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class CloseableDispatcher extends CoroutineDispatcher implements Closeable {

}
