package unnamed;

/**
 * Freshness recorded on a price alert. Same order as
 * CacheStatus, plus UNKNOWN for an alert never evaluated.
 */
public enum QuoteStatus {
    FRESH,
    DELAYED,
    CACHED,
    CLOSED,
    MISSING,
    UNKNOWN
}
