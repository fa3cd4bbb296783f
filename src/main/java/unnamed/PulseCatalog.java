/*
 * Holds the catalog as two read-only lists: twelve ItemEntry values and the four default ids. It
 * also looks an entry up by id with a linear scan.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The hero tiles the global pulse can show. renderPulse takes the user's selection, then
 * defaultIds, then every entry, and shows the first four that resolve.
 */
public final class PulseCatalog {
    /**
     * List order matters: after the selection and the defaults, tiles are taken from here in this
     * order. Only the two fred entries pass a non-null last argument.
     */
    public static final List entries = Collections.unmodifiableList(Arrays.asList(
            new ItemEntry("nasdaq", "fmp", "Nasdaq", "^IXIC", null),
            new ItemEntry("gold", "fmp", "Gold", "XAUUSD", null),
            new ItemEntry("brent", "fmp", "Brent Oil", "BZUSD", null),
            new ItemEntry("btc", "crypto", "Bitcoin", "BTCUSDT", null),
            new ItemEntry("sp500", "fmp", "S&P 500", "^GSPC", null),
            new ItemEntry("dow", "fmp", "Dow Jones", "^DJI", null),
            new ItemEntry("vix", "fmp", "VIX", "^VIX", null),
            new ItemEntry("wti", "fmp", "WTI Oil", "CLUSD", null),
            new ItemEntry("silver", "fmp", "Silver", "SIUSD", null),
            new ItemEntry("eth", "crypto", "Ethereum", "ETHUSDT", null),
            new ItemEntry("fed_funds", "fred", "Fed Funds Rate", "DFF", "%"),
            new ItemEntry("spread_10y2y", "fred", "10Y-2Y Spread", "T10Y2Y", "%")));

    /**
     * Each of these ids matches an entry above, so find resolves all four.
     */
    public static final List defaultIds = Collections.unmodifiableList(Arrays.asList("nasdaq", "gold", "brent", "btc"));

    /**
     * Returns the first entry whose id equals the argument, or null when none does. A null id also
     * gives null, because equals is called on each non-null entry id.
     */
    public static ItemEntry find(String id) {
        for (Object o : entries) {
            ItemEntry entry = (ItemEntry) o;
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }
}
