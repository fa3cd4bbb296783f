package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * MainActivity's rates state (marketData / refreshController): the quotes on screen and the one
 * refresh in flight with what was queued behind it. Used on the main thread only.
 */
public final class RefreshController {
    public String label = "";
    public List<MarketQuote> quotes = new ArrayList<>();
    /** Source time of the data on screen (ms), 0 before the first result. */
    public long lastUpdated;
    public PendingRequest inFlight;
    public PendingRequest pendingRequest;
    public boolean pendingForce;
    public boolean pendingMarket;
    public boolean loading;
    public boolean reloadQueued;
    /** Number of the last started request; the first is 1. */
    public int sequence;
    /** Bumped on destroy so a result started before it can be told apart. */
    public int generation;

    /** True while request is the one in flight. */
    public final boolean isCurrent(PendingRequest request) {
        return request != null && request.equals(inFlight);
    }

    /**
     * The quotes to show: nulls dropped and one quote per id, the first one kept, in feed order.
     */
    public static ArrayList normalize(List entries) {
        ArrayList result = new ArrayList();
        if (entries == null) {
            return result;
        }
        HashSet<String> seen = new HashSet<>();
        for (Object o : entries) {
            if (o instanceof MarketQuote) {
                MarketQuote quote = (MarketQuote) o;
                if (seen.add(quote.id)) {
                    result.add(quote);
                }
            }
        }
        return result;
    }
}
