package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Normalized (trimmed, lower-case) market_state values that mean the market is closed.
 */
public final class MarketStates {
    public static final Set<String> CLOSED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "closed", "close", "market_closed", "halted", "suspended", "holiday", "weekend")));

    private MarketStates() {
    }
}
