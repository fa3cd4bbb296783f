package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * MainActivity's Market Pulse state (its field appState): the selected region, the held feed
 * snapshot and the sections built from it, which regions are loaded, requested or stale, and the
 * texts of the last pulse report.
 */
public final class PulseScreenState {
    /** The region shown on the Pulse tab. */
    public Market selectedMarket = Market.GLOBAL;
    /** Regions the Pulse screen can show. */
    public final LinkedHashSet<Market> supportedMarkets = new LinkedHashSet<>(Arrays.asList(Market.values()));
    /** Regions whose feeds have been fetched into snapshot. */
    public final LinkedHashSet<Market> readyMarkets = new LinkedHashSet<>();
    /** Regions with data held, so switching to them renders without a new fetch. */
    public final LinkedHashSet<Market> loadedMarkets = new LinkedHashSet<>();
    /** Regions a refresh has been asked for. */
    public final LinkedHashSet<Market> requestedMarkets = new LinkedHashSet<>();
    /** Regions whose rendered cards are out of date. */
    public final Set<Market> staleMarkets = new LinkedHashSet<>();
    /** Whether the pulse feeds are enabled; part of the snapshot key. */
    public boolean isEnabled = true;
    /** The feeds held for the screen; null before the first load. */
    public SourceSnapshot snapshot;
    /** The sections built from snapshot; null before the first load. */
    public PulseSectionSet sections;
    /** True when any entry of the last load came from the cache files. */
    public boolean fromCache;
    public String globalHeadline;
    public String globalSummary;
    public String globalDetail;
    public String globalOutlook;
    public String globalRange;
    public String globalNote;
    public String iranHeadline;
    public String iranSummary;
    public String updatedAt;
    public String sourceLabel;

    private final RateSource source = new RateSource();

    /** The client the pulse loads fetch through. */
    public final RateSource currentSource() {
        return source;
    }
}
