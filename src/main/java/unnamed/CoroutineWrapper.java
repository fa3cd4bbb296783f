package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Runs a block in another context and resumes the caller's continuation with its result. */
public final class CoroutineWrapper implements Continuation<Object> {
    public final Continuation continuation;
    public final CoroutineContext context;

    public CoroutineWrapper(Continuation continuation, CoroutineContext context) {
        this.continuation = continuation;
        this.context = context;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
