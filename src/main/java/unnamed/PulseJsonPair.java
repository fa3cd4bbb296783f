package unnamed;

/**
 * Holds the latest and charts JSON text plus whether it came from cache.
 */
public final class PulseJsonPair {
    public final String latest;
    public final String charts;
    public final boolean fromCache;

    public PulseJsonPair(String str, String str2, boolean z) {
        this.latest = str;
        this.charts = str2;
        this.fromCache = z;
    }

    /**
     * Copies both strings and clears fromCache.
     */
    public static PulseJsonPair asLive(PulseJsonPair pair) {
        return new PulseJsonPair(pair.latest, pair.charts, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PulseJsonPair)) {
            return false;
        }
        PulseJsonPair pulseJsonPair = (PulseJsonPair)obj;
        // latest and charts must be non-null, or equals and hashCode throw.
        if (this.latest.equals(pulseJsonPair.latest) && this.charts.equals(pulseJsonPair.charts)
                && this.fromCache == pulseJsonPair.fromCache) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.fromCache)
                        + StringConcat.hashAdd(this.charts, this.latest.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder converted = StringConcat.builder("PulseJsonPair(latest=", this.latest, ", charts=", this.charts, ", fromCache=");
        converted.append(this.fromCache);
        converted.append(")");
        return converted.toString();
    }
}
