package unnamed;

/**
 * Told once an operation has completed, with its result.
 */
public interface CompletionCallback {
    void complete(Object result);
}
