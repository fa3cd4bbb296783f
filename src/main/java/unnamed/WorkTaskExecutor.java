package unnamed;

/**
 * The task executor of a WorkLauncher; executor runs its background tasks in order.
 */
public final class WorkTaskExecutor {
    public final SerialTaskExecutor executor;

    public WorkTaskExecutor(SerialTaskExecutor executor) {
        this.executor = executor;
    }
}
