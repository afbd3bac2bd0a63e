package app.databinding;

public final class UnconfinedDispatcher extends BaseDispatcher {

    public static final UnconfinedDispatcher INSTANCE = new UnconfinedDispatcher();

    /**
     * Dispatch is never needed, so blocks run in the caller. A null context throws.
     */
    @Override
    public boolean isDispatchNeeded(ContextChain context) {
        if (context != null) return false;
        else {
            KotlinIntrinsics.throwParameterIsNullException("context");
            throw null;
        }
    }

    @Override
    public void dispatch(ContextChain context, Runnable block) {
        // Because isDispatchNeeded is always false, any call here with a context throws.
        if (context != null) throw new UnsupportedOperationException();
        else {
            KotlinIntrinsics.throwParameterIsNullException("context");
            throw null;
        }
    }

    @Override
    public String toString() {
        return "Unconfined";
    }
}
