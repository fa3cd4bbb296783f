package unnamed;

/**
 * Runs tasks, such as a repository's pending work.
 */
public interface TaskRunner {
    void execute(Runnable task);
}
