package unnamed;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

/**
 * WorkManager's serial executor: runs tasks one after another on the backing executor.
 */
public final class SerialTaskExecutor extends SerialExecutorImpl {
    public SerialTaskExecutor(Executor backingExecutor) {
        super(backingExecutor);
    }
}
