package unnamed;

/**
 * A failed push-alert sync with the backend. reason is recorded as last_error; retryable asks the
 * worker to retry (network or server trouble) rather than fail (a refused request).
 */
public final class PushSyncException extends Exception {
    public final String reason;
    public final boolean retryable;

    public PushSyncException(String reason, boolean retryable) {
        super(reason);
        this.reason = reason;
        this.retryable = retryable;
    }
}
