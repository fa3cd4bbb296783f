package unnamed;

import java.util.ArrayDeque;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * permits packs two counts into one long. Each "true" step is worth 2^32, and each "false" step is
 * worth 1.
 */
public abstract class EventLoop extends CoroutineDispatcher {
    public static final int INITIAL_COUNT;
    public long useCount;
    public ArrayDeque unconfinedQueue;
    public boolean shared;

    static {
        INITIAL_COUNT = 0;
    }
    
    public abstract long getMaxPermits();
    
    /**
     * The waiter queue is created on first use.
     */
    public final void dispatchUnconfined(final QueuedTask task) {
        ArrayDeque queue;
        if ((queue = this.unconfinedQueue) == null) {
            queue = new ArrayDeque();
            this.unconfinedQueue = queue;
        }
        queue.addLast(task);
    }
    
    /**
     * Runs at most one waiter, on the calling thread. Returns false when there is no queue or it
     * is empty.
     */
    public final boolean processUnconfinedEvent() {
        final ArrayDeque waiters = this.unconfinedQueue;
        if (waiters == null) {
            return false;
        }
        QueuedTask task;
        if (waiters.isEmpty()) {
            task = null;
        }
        else {
            task = (QueuedTask)waiters.removeFirst();
        }
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
    
    public final void decrementUseCount(final boolean b) {
        // For example, one true and two false acquires give 4294967298. shutdown runs once the
        // count reaches zero or below and a false acquire has set closed.
        if ((this.useCount -= (b ? 4294967296L : 1L)) <= 0L && this.shared) {
            this.shutdown();
        }
    }
    
    public final void incrementUseCount(final boolean b) {
        this.useCount = (b ? 4294967296L : 1L) + this.useCount;
        if (!b) {
            // Only a false acquire enables shutdown on release.
            this.shared = true;
        }
    }

    public abstract void shutdown();
}
