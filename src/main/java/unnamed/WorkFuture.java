package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A launched work run; result completes with Boolean.TRUE when it needs rescheduling.
 */
public final class WorkFuture {
    public final ListenableFuture result;

    public WorkFuture(ListenableFuture result) {
        this.result = result;
    }
}
