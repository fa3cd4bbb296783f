package unnamed;

import androidx.concurrent.futures.ResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Launches a work block in a context and exposes its outcome as a future.
 */
public final class FutureLauncher {
    private static final ContextElement DEFAULT_DISPATCHER = new ContextElement() {};

    private FutureLauncher() {
    }

    public static ContextElement defaultDispatcher() {
        return DEFAULT_DISPATCHER;
    }

    /** Runs block at once; a throwing block completes the future with its error. */
    public static ListenableFuture launchFuture(DispatcherContext context, WorkerBlock block) {
        ResolvableFuture<Boolean> future = ResolvableFuture.create();
        try {
            future.set(block.run());
        } catch (Throwable t) {
            future.setException(t);
        }
        return future;
    }
}
