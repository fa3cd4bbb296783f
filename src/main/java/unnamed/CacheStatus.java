package unnamed;

/**
 * Freshness of one resolved quote. Callers map by ordinal: 0 FRESH, 1 DELAYED, 2 CACHED,
 * 3 CLOSED, 4 MISSING.
 */
public enum CacheStatus {
    FRESH,
    DELAYED,
    CACHED,
    CLOSED,
    MISSING
}
