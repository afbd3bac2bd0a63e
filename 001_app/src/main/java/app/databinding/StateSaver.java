/*
 * Coroutine context element that saves a state of type S into a context and restores it from one.
 */
package app.databinding;

import kotlin.coroutines.CoroutineContext;

public interface StateSaver<S> extends CoroutineContext.Element {
    public void save(CoroutineContext context, S state);

    public S restore(CoroutineContext context);

}
