package unnamed;

import androidx.work.impl.utils.SerialExecutorImpl;

/**
 * The task executor of a WorkLauncher; executor runs its background tasks in order.
 */
public final class WorkTaskExecutor {
    public final SerialExecutorImpl executor;

    public WorkTaskExecutor(SerialExecutorImpl executor) {
        this.executor = executor;
    }
}
