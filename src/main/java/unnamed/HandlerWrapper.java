package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The completion handler handed to Job.invokeOnCompletion; it passes the cause to the wrapped
 * handler.
 */
public final class HandlerWrapper implements Function1 {
    public final Function1 handler;

    public HandlerWrapper(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object cause) {
        handler.invoke(cause);
        return Unit.INSTANCE;
    }
}
