/*
 * Holds two JSON text payloads, latest and charts, plus a flag saying whether they came from a
 * cache, with value equality, hashing and text form over all three fields.
 */
package unnamed;

public final class PulseJsonPair {
    public final String latest;
    public final String charts;
    public final boolean fromCache;

    public PulseJsonPair(String latest, String charts, boolean fromCache) {
        this.latest = latest;
        this.charts = charts;
        this.fromCache = fromCache;
    }

    public static PulseJsonPair asLive(PulseJsonPair pair) {
        // Copies the pair with fromCache set to false, keeping both strings.
        return new PulseJsonPair(pair.latest, pair.charts, false);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PulseJsonPair)) {
            return false;
        }
        PulseJsonPair pair = (PulseJsonPair)other;
        if (this.latest.equals(pair.latest) && this.charts.equals(pair.charts)
                && this.fromCache == pair.fromCache) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes (latest hash × 31 + charts hash) × 31 + fromCache hash, with a null charts
        // counting as 0.
        return Boolean.hashCode(this.fromCache)
                        + (this.latest.hashCode() * 31 + (this.charts == null ? 0 : this.charts.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder().append("PulseJsonPair(latest=").append(this.latest).append(", charts=").append(this.charts).append(", fromCache=");
        builder.append(this.fromCache);
        builder.append(")");
        return builder.toString();
    }
}
