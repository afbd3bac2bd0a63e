package app.databinding;

import kotlin.coroutines.Continuation;

/**
 * Adds no members to Continuation.
 */
public interface Resumable<R> extends Continuation<R> {

}
