package unnamed;

/**
 * Told when a work run has finished and whether it needs rescheduling.
 */
public interface ExecutionListener {
    void onExecuted(WorkIdentity workIdentity, boolean needsReschedule);
}
