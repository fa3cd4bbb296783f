package unnamed;

/** Told when a PendingTask completes. */
public interface TaskCompletionListener {
    void onComplete(PendingTask task);
}
