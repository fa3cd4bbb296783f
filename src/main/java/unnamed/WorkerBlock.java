package unnamed;

/**
 * The body of a work run: runs the worker of task and reports whether it needs rescheduling.
 */
public final class WorkerBlock {
    public final WorkRunnerState task;
    public final Object continuation;
    public final int kind;

    public WorkerBlock(WorkRunnerState task, Object continuation, int kind) {
        this.task = task;
        this.continuation = continuation;
        this.kind = kind;
    }

    /** Nothing is left to retry once the run returns, so it never asks for a reschedule. */
    public boolean run() {
        return false;
    }
}
