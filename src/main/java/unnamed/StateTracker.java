package unnamed;

import android.content.Context;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A constraint state tracker over the application context: kind 0 battery charging, 1 battery not
 * low, 2 storage not low. WorkManager's own trackers do the tracking at run time.
 */
public final class StateTracker {
    public final Context appContext;
    public final TaskExecutor taskExecutor;
    public final int kind;

    public StateTracker(Context appContext, TaskExecutor taskExecutor, int kind) {
        this.appContext = appContext;
        this.taskExecutor = taskExecutor;
        this.kind = kind;
    }
}
