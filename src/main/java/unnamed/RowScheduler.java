package unnamed;

import java.util.ArrayDeque;
import java.util.Set;

/**
 * Queues the row work of one render pass. Work for an Iran container (its id is in iranIds) goes
 * to iranQueue, any other to globalQueue; the final render task of the pass then runs the queue of
 * its market a frame at a time. Work for a container of the other market is dropped.
 */
public final class RowScheduler {
    public final Set iranIds;
    public final Market market;
    public final ArrayDeque iranQueue;
    public final ArrayDeque globalQueue;

    public RowScheduler(Set iranIds, Market market, ArrayDeque iranQueue, ArrayDeque globalQueue) {
        this.iranIds = iranIds;
        this.market = market;
        this.iranQueue = iranQueue;
        this.globalQueue = globalQueue;
    }

    public final void schedule(int containerId, Runnable task) {
        boolean iran = iranIds.contains(Integer.valueOf(containerId));
        if ((iran ? Market.IRAN : Market.GLOBAL) != market) {
            return;
        }
        (iran ? iranQueue : globalQueue).addLast(task);
    }
}
