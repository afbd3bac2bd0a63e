/*
 * Kotlin suspend lambda on a CoroutineScope whose body only rethrows a failed resume result and
 * returns Unit.
 */
package app.databinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dravevel.mvvm.base.BaseViewModel$launchPolling$2", f = "BaseViewModel.kt", l = {}, m = "invokeSuspend")
public final class PollingCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope coroutineScope;

    public PollingCoroutine(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each call builds a fresh instance that holds the given scope.
        PollingCoroutine pollingCoroutine = new PollingCoroutine(completion);
        pollingCoroutine.coroutineScope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) pollingCoroutine;
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        // Returns Unit directly without going through create; throwOnFailure on Unit never throws.
        p2.getContext();
        ResultKt.throwOnFailure(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume result is a failure; otherwise completes with Unit.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
