/*
 * Holds one outcome, either a result or an exception, set once under a lock, plus a queue of
 * listener registrations. Completion and every listener addition both call flushListeners, which
 * drains the queue only once complete is true. Because of this, a listener added either before or
 * after completion is dispatched once completion is seen.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * The task that CommonHelpers' task helpers (a copy of Play services' Tasks) complete and wait
 * on: completed once with a result or an exception; its listeners run on their executors when it
 * completes, or at once when it already has.
 */
public final class PendingTask {
    private final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public final void setResult(Object result) {
        synchronized (lock) {
            if (complete) {
                // A second completion throws, so a result and an exception are never both set.
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
        }
        // Listeners are drained only after the lock has been released.
        flushListeners();
    }

    public final void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.exception = exception;
        }
        flushListeners();
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public final Object getResult() {
        synchronized (lock) {
            // A failed task throws here, wrapping its exception; before completion this returns
            // null.
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final PendingTask addSuccessListener(Executor executor, TaskCompletionListener listener) {
        listenerQueue.enqueue(new TaskListenerRegistration(executor, listener));
        // Flushing right after enqueueing runs the listener at once when the task is already
        // complete.
        flushListeners();
        return this;
    }

    public final PendingTask addFailureListener(Executor executor, TaskCompletionListener listener) {
        return addSuccessListener(executor, listener);
    }

    /** Runs the queued listeners once the task is complete. */
    public final void flushListeners() {
        if (isComplete()) {
            listenerQueue.flush(this);
        }
    }

    /** The registrations waiting for the task to complete. */
    public static final class ListenerQueue {
        private final ArrayDeque<TaskListenerRegistration> queue = new ArrayDeque<>();

        public final synchronized void enqueue(TaskListenerRegistration registration) {
            queue.add(registration);
        }

        public final void flush(PendingTask task) {
            while (true) {
                TaskListenerRegistration registration;
                synchronized (this) {
                    // Each registration is polled under the queue lock and dispatched outside it,
                    // so concurrent flushes hand each one out only once, and a listener added
                    // during a dispatch is still picked up.
                    registration = queue.poll();
                }
                if (registration == null) {
                    return;
                }
                registration.dispatch(task);
            }
        }
    }
}
