package unnamed;

import java.util.concurrent.Executor;

/**
 * Schedules event uploads: the executor, backend registry, planner, event store and guard it
 * was built with.
 */
public final class WorkScheduler {
    public final Executor executor;
    public final BackendIndex backends;
    public final TaskPlanner planner;
    public final EventStorage store;
    public final EventStorage guard;

    public WorkScheduler(Executor executor, BackendIndex backends, TaskPlanner planner, EventStorage store, EventStorage guard) {
        this.executor = executor;
        this.backends = backends;
        this.planner = planner;
        this.store = store;
        this.guard = guard;
    }
}
