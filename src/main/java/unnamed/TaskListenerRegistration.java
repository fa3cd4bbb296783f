package unnamed;

import java.util.concurrent.Executor;

/** A listener of a PendingTask with the executor it is told on. */
public final class TaskListenerRegistration {
    public final Executor executor;
    public final TaskCompletionListener listener;

    public TaskListenerRegistration(Executor executor, TaskCompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void dispatch(final PendingTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
