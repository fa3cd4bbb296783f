package unnamed;

import java.util.Map;

/** Currency rates handed to MainActivity.applyRates: units of each currency per US dollar. */
public final class RatesSnapshot {
    public final Map rates;

    public RatesSnapshot(Map rates) {
        this.rates = rates;
    }
}
