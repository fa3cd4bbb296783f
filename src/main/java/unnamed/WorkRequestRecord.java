/*
 * Bundles what a single work run needs: the application context, WorkManager configuration, task
 * executor, launcher, database, the work spec and its tags, plus a coroutine context made for this
 * record.
 */
package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkSpec;
import java.util.List;

/**
 * Everything one work run needs; context is the coroutine context the run is launched in.
 */
public final class WorkRequestRecord {
    public final Context appContext;
    public final Configuration configuration;
    public final WorkTaskExecutor taskExecutor;
    public final WorkLauncher launcher;
    public final WorkDatabase database;
    public final WorkSpec workSpec;
    public final List tags;
    /**
     * Each record builds its own anonymous DispatcherContext, so no two records share one.
     */
    public final Object context = new DispatcherContext() {};

    /**
     * Every argument is stored as given; the tags list is kept as the same object, not copied
     * here.
     */
    public WorkRequestRecord(Context appContext, Configuration configuration, WorkTaskExecutor taskExecutor, WorkLauncher launcher, WorkDatabase database, WorkSpec workSpec, List tags) {
        this.appContext = appContext;
        this.configuration = configuration;
        this.taskExecutor = taskExecutor;
        this.launcher = launcher;
        this.database = database;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
