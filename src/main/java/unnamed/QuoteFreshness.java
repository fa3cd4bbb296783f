package unnamed;

/**
 * How fresh one quote is: its status, its age in ms, the source name and the source time (ms).
 */
public final class QuoteFreshness {
    public final CacheStatus status;
    public final Long ageMs;
    public final String source;
    public final Long timestamp;

    public QuoteFreshness(CacheStatus status, Long ageMs, String source, Long timestamp) {
        this.status = status;
        this.ageMs = ageMs;
        this.source = source;
        this.timestamp = timestamp;
    }

    /**
     * A quote without price or time: MISSING, with only the source name (the int is the Kotlin
     * defaults mask and is not used).
     */
    public QuoteFreshness(String source, int defaults) {
        this(CacheStatus.MISSING, null, source == null ? "" : source, null);
    }
}
