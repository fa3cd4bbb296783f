package unnamed;

/**
 * A repository whose pending work runs on runner (TargetRunnable default task).
 */
public final class FontMetadata {
    public final Object runner;
    public final Runnable work;

    public FontMetadata(TaskRunner runner, Runnable work) {
        this.runner = runner;
        this.work = work;
    }
}
