package unnamed;

/**
 * Hands start requests to its WorkLauncher (DispatchRunnable task 12).
 */
public final class WorkEnqueuer {
    public final Object launcher;

    public WorkEnqueuer(WorkLauncher launcher) {
        this.launcher = launcher;
    }
}
