/*
 * Queues commands and drains them one at a time on a single-thread executor, which is created
 * lazily on first use. The running flag ensures that at most one drain loop is active.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs its commands one after another, in order, on a background thread. */
public final class SerialExecutor implements Executor {
    public final int kind;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private Executor backing;
    private boolean running;

    public SerialExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final synchronized void execute(Runnable command) {
        queue.add(command);
        // A drain is started only when none is active; otherwise the running loop will pick up
        // this command.
        if (!running) {
            running = true;
            if (backing == null) {
                backing = Executors.newSingleThreadExecutor();
            }
            backing.execute(this::drain);
        }
    }

    private void drain() {
        while (true) {
            Runnable next;
            // Polling and clearing running happen under the same lock as execute. A command added
            // at that moment is either polled here or starts a new drain.
            synchronized (this) {
                next = queue.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            // The command runs outside the lock, so callers of execute are not blocked by it.
            next.run();
        }
    }
}
