package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts work runs (DispatchRunnable task 12) and keeps the running ones by work spec id; all
 * maps are guarded by lock.
 */
public final class WorkLauncher {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("Processor");

    public final Object lock = new Object();
    public final Context context;
    public final Configuration configuration;
    public final WorkTaskExecutor taskExecutor;
    public final WorkDatabase database;
    /** Work spec id to its WorkRunnerState. */
    public final Map runners = new HashMap();
    /** Work spec id to the Set of WorkRequestItems started under it. */
    public final Map pendingRequests = new HashMap();
    public final List executionListeners = new ArrayList();

    public WorkLauncher(Context context, Configuration configuration, WorkTaskExecutor taskExecutor, WorkDatabase database) {
        this.context = context;
        this.configuration = configuration;
        this.taskExecutor = taskExecutor;
        this.database = database;
    }

    public WorkRunnerState runnerFor(String workSpecId) {
        return (WorkRunnerState) this.runners.get(workSpecId);
    }

    public WorkRunnerState remove(String workSpecId) {
        this.pendingRequests.remove(workSpecId);
        return (WorkRunnerState) this.runners.remove(workSpecId);
    }
}
