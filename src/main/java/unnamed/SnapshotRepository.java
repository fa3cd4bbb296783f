package unnamed;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

/**
 * Fetches the five feeds and publishes them as the current snapshot. A feed the server cannot
 * give is read from its cache file and listed as stale (cached).
 */
public final class SnapshotRepository {
    public static final SnapshotRepository INSTANCE = new SnapshotRepository();

    private SnapshotRepository() {
    }

    /**
     * For the workers: as below, and the app's screens are told (MARKET_SNAPSHOT_UPDATED) when a
     * new snapshot is published.
     */
    public final MarketSnapshot loadLatestSnapshot(Context context, boolean force) {
        return loadLatestSnapshot(context, new RateSource(), force, true);
    }

    /**
     * Blocking; call off the main thread. Without force, feeds fetched within their fresh window
     * are not requested again, and when none needed a request the current snapshot is returned
     * as it is. Null when no feed could be fetched or read from cache.
     */
    public final MarketSnapshot loadLatestSnapshot(Context context, RateSource source, boolean force, boolean notifyApp) {
        Set<MarketType> stale = EnumSet.noneOf(MarketType.class);
        int available = 0;
        boolean requested = false;
        for (MarketType type : MarketType.values()) {
            if (!force && source.isCacheFresh(context, type)) {
                available++;
                continue;
            }
            requested = true;
            try {
                PulseJsonPair pair = source.fetchFeed(context, type);
                available++;
                if (pair.fromCache) {
                    stale.add(type);
                }
            } catch (Exception e) {
                // Neither the server nor a cache file: the market is simply absent.
            }
        }
        if (available == 0) {
            return null;
        }
        if (!requested) {
            MarketSnapshot current = SnapshotStore.loadSnapshot(context, null);
            if (current != null) {
                return current;
            }
        }
        MarketSnapshot snapshot = SnapshotStore.publish(context, stale, notifyApp);
        return snapshot.quotes.isEmpty() ? null : snapshot;
    }
}
