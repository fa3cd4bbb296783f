package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine running in context that hands its result on to delegate when it completes.
 */
public abstract class ScopeCoroutine {
    public final CoroutineContext context;
    public final Continuation delegate;

    public ScopeCoroutine(CoroutineContext context, Continuation delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public abstract void resume(Object result);

    public abstract void resumeWith(Object result);
}
