package app.databinding;

public abstract class RestrictedContinuation extends BaseContinuable
{
  public RestrictedContinuation(Continuable<Object> completion)
  {
    super(completion);

    // Only an absent completion or one with the empty context is allowed; anything else throws.
    if(completion != null && completion.getContext() != EmptyContext.INSTANCE)
    {
      throw new IllegalArgumentException(
          "Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
    }
  }

  @Override
  public TaskContext getContext()
  {
    // Always reports the empty context.
    return EmptyContext.INSTANCE;
  }
}
