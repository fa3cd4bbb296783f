package unnamed;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkGenerationalId;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs follow-up work off the thread that reports completion.
 */
public final class WorkFinishedDispatcher implements ExecutionListener {
    
    public final Executor executor;
    public final WorkDatabase database;
    public final List schedulers;
    public final WorkProcessor processor;
    
    public WorkFinishedDispatcher(final Executor executor, final List schedulers, final WorkProcessor processor, final WorkDatabase database) { this.executor = executor; this.schedulers = schedulers; this.processor = processor; this.database = database; } 
    
      @Override
    public final void onExecuted(final WorkGenerationalId workIdentity, final boolean needsReschedule) { this.executor.execute(new SchedulerTask(this.schedulers, workIdentity, this.processor, this.database, 2)); }
}
