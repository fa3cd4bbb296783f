package unnamed;

import java.util.List;
import java.util.Set;

/**
 * All quotes built from the five feed caches at one moment. staleMarkets are the feeds that could
 * not be fetched this time and were read from their cache files.
 */
public final class MarketSnapshot {
    public final String snapshotId;
    public final List<MarketQuote> quotes;
    public final Set<MarketType> staleMarkets;
    /** When the snapshot was built (ms). */
    public final long timestamp;
    /** Newest source time over the feeds (ms), or the build time when no feed gives one. */
    public final long updatedAt;
    /** True when no feed could be fetched and everything came from the cache files. */
    public final boolean fromCache;

    public MarketSnapshot(String snapshotId, List<MarketQuote> quotes, Set<MarketType> staleMarkets, long timestamp,
            long updatedAt, boolean fromCache) {
        this.snapshotId = snapshotId;
        this.quotes = quotes;
        this.staleMarkets = staleMarkets;
        this.timestamp = timestamp;
        this.updatedAt = updatedAt;
        this.fromCache = fromCache;
    }
}
