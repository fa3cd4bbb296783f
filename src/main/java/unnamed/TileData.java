package unnamed;

import java.util.List;

/**
 * One Market Pulse hero tile: label, value text, three changes with their
 * histories, time, the 1h change and history, change texts and labels, and flags. For a bourse or
 * crypto pin the three slots are 24h, 7d and 30d; for a macro series they are daily, yearly and
 * the series' own period (see PeriodSpec).
 */
public final class TileData {
    public final String label;
    public final String value;
    public final Double change24h;
    public final Double change7d;
    public final Double change30d;
    public final List history24h;
    public final List history7d;
    public final List history30d;
    public final String updatedAt;
    public final Double change1h;
    public final List history1h;
    public final String changeText24h;
    public final String changeText7d;
    public final String changeText30d;
    public final String previousLabel;
    public final String periodLabel;
    public final boolean stale;
    public final boolean closed;
    /** True for markets with trading sessions (bourse), whose closed state is shown. */
    public final boolean hasSession;

    /** The int is the Kotlin defaults mask of the original data class; every value is passed. */
    public TileData(String label, String value, Double change24h, Double change7d, Double change30d, List history24h,
            List history7d, List history30d, String updatedAt, Double change1h, List history1h, String changeText24h,
            String changeText7d, String changeText30d, String previousLabel, String periodLabel, boolean stale,
            boolean closed, boolean hasSession, int defaults) {
        this.label = label;
        this.value = value;
        this.change24h = change24h;
        this.change7d = change7d;
        this.change30d = change30d;
        this.history24h = history24h;
        this.history7d = history7d;
        this.history30d = history30d;
        this.updatedAt = updatedAt;
        this.change1h = change1h;
        this.history1h = history1h;
        this.changeText24h = changeText24h;
        this.changeText7d = changeText7d;
        this.changeText30d = changeText30d;
        this.previousLabel = previousLabel;
        this.periodLabel = periodLabel;
        this.stale = stale;
        this.closed = closed;
        this.hasSession = hasSession;
    }
}
