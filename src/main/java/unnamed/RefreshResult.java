package unnamed;

/**
 * The follow-up refresh collapsed from the requests queued during a flight.
 */
public final class RefreshResult {
    public final boolean force;
    public final boolean includeMarket;

    public RefreshResult(boolean force, boolean includeMarket) {
        this.force = force;
        this.includeMarket = includeMarket;
    }
}
