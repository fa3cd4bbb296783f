package unnamed;

import java.util.ArrayDeque;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * permits packs two counts into one long. Each "true" step is worth 2^32, and each "false" step is
 * worth 1.
 */
public abstract class EventLoop extends CoroutineDispatcher {
    public static final int INITIAL_COUNT;
    public long permits;
    public ArrayDeque waiters;
    public boolean closed;

    static {
        INITIAL_COUNT = 0;
    }
    
    public abstract long getMaxPermits();
    
    /**
     * The waiter queue is created on first use.
     */
    public final void enqueue(final QueuedTask task) {
        ArrayDeque queue;
        if ((queue = this.waiters) == null) {
            queue = new ArrayDeque();
            this.waiters = queue;
        }
        queue.addLast(task);
    }
    
    /**
     * Runs at most one waiter, on the calling thread. Returns false when there is no queue or it
     * is empty.
     */
    public final boolean resumeNextWaiter() {
        final ArrayDeque waiters = this.waiters;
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
    
    public final void release(final boolean b) {
        // For example, one true and two false acquires give 4294967298. shutdown runs once the
        // count reaches zero or below and a false acquire has set closed.
        if ((this.permits -= (b ? 4294967296L : 1L)) <= 0L && this.closed) {
            this.shutdown();
        }
    }
    
    public final void acquire(final boolean b) {
        this.permits = (b ? 4294967296L : 1L) + this.permits;
        if (!b) {
            // Only a false acquire enables shutdown on release.
            this.closed = true;
        }
    }

    public abstract void shutdown();
}
