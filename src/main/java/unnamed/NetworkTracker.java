package unnamed;

import android.content.Context;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * The network state tracker over the application context. WorkManager's own tracker does the
 * tracking at run time.
 */
public final class NetworkTracker {
    public final Context appContext;
    public final TaskExecutor taskExecutor;

    public NetworkTracker(Context appContext, TaskExecutor taskExecutor) {
        this.appContext = appContext;
        this.taskExecutor = taskExecutor;
    }
}
