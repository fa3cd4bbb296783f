package unnamed;

import java.util.ArrayDeque;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * useCount packs two counts into one long. Each unconfined use is worth 2^32, and each other use is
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
     * The unconfined queue is created on first use.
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
     * Runs at most one queued task, on the calling thread. Returns false when there is no queue or it
     * is empty.
     */
    public final boolean processUnconfinedEvent() {
        final ArrayDeque queue = this.unconfinedQueue;
        if (queue == null) {
            return false;
        }
        QueuedTask task;
        if (queue.isEmpty()) {
            task = null;
        }
        else {
            task = (QueuedTask)queue.removeFirst();
        }
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
    
    public final void decrementUseCount(final boolean unconfined) {
        // For example, one unconfined and two other uses give 4294967298. shutdown runs once the
        // count reaches zero or below and an other use has set shared.
        if ((this.useCount -= (unconfined ? 4294967296L : 1L)) <= 0L && this.shared) {
            this.shutdown();
        }
    }
    
    public final void incrementUseCount(final boolean unconfined) {
        this.useCount = (unconfined ? 4294967296L : 1L) + this.useCount;
        if (!unconfined) {
            // Only a use that is not unconfined enables shutdown on release.
            this.shared = true;
        }
    }

    public abstract void shutdown();
}
