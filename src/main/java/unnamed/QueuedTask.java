package unnamed;

/**
 * A task queued on an event loop; run() executes it.
 */
public abstract class QueuedTask implements Runnable {}
