package unnamed;

/**
 * One fetched pulse feed: its latest and chart JSON text, whether it came from the cache file, and
 * an id that changes whenever the text changes (used in the snapshot key and as the section key).
 */
public final class SourceEntry {
    public final String id;
    public final String latest;
    public final String charts;
    public final boolean fromCache;

    public SourceEntry(String id, String latest, String charts, boolean fromCache) {
        this.id = id;
        this.latest = latest;
        this.charts = charts;
        this.fromCache = fromCache;
    }

    /** Builds the entry of a fetch result; the id is taken from the content. */
    public static SourceEntry of(PulseJsonPair pair) {
        String latest = pair.latest == null ? "" : pair.latest;
        String charts = pair.charts;
        int hash = latest.hashCode() * 31 + (charts == null ? 0 : charts.hashCode());
        return new SourceEntry(Integer.toHexString(hash), latest, charts, pair.fromCache);
    }
}
