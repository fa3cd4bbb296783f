package unnamed;

/**
 * Retry bookkeeping of one request: failed attempts so far and the earliest next retry
 * (epoch millis, -1 for none).
 */
public final class RetryState {
    public final RequestKey key;
    public long attempts;
    public long nextRetryAt = -1L;

    public RetryState(RequestKey key) {
        this.key = key;
    }
}
