/*
 * Base continuation for coroutines with restricted suspension. The constructor rejects a
 * completion running in any context other than EmptyCoroutineContext, and getContext always
 * reports EmptyCoroutineContext.
 */
package app.databinding;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedContinuation extends BaseContinuationImpl
{
  public RestrictedContinuation(Continuation<Object> completion)
  {
    super(completion);

    // A null completion is accepted; the context check is an identity comparison with the
    // singleton.
    if(completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE)
    {
      throw new IllegalArgumentException(
          "Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
    }
  }

  @Override
  public CoroutineContext getContext()
  {
    return EmptyCoroutineContext.INSTANCE;
  }
}
