package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One rate tile's quote from the snapshot: id is the canonical tile id such as "cur_usd", symbol
 * the code ("USD").
 */
public final class MarketQuote {
    public final String id;
    /** currency, gold, coin, crypto, global or bourse. */
    public final String category;
    public final String symbol;
    public final String title;
    public final Long price;
    public final Long buyPrice;
    public final Double exactPrice;
    /** The price as a double: price, else exactPrice; null when neither is known. */
    public final Double value;
    public final Double changePercent;
    public final Double change;
    public final Double changeValue;
    public final Double changeRatio;
    /** Percent change per window ("1h", "24h", "7d", "30d"). */
    public final Map<String, Double> changes;
    /** Price history per window ("1h", "24h", "7d", "30d"), oldest first. */
    public final Map<String, List<Double>> history;
    /** Unit shown under the price ("toman", "USD", "rial" ...). */
    public final String unit;
    /** Source time of the price in ms, or null. */
    public final Long updatedAtMs;

    /**
     * The int is the Kotlin defaults mask of the original data class; every defaulted argument
     * is null, so it is not needed here.
     */
    public MarketQuote(String id, String category, String symbol, String title, Long price, Long buyPrice,
            Double exactPrice, Double changePercent, Double change, Double changeValue, Double changeRatio,
            Map<String, Double> changes, Map<String, List<Double>> history, String unit, Long updatedAtMs,
            int defaults) {
        this.id = id;
        this.category = category;
        this.symbol = symbol;
        this.title = title;
        this.price = price;
        this.buyPrice = buyPrice;
        this.exactPrice = exactPrice;
        this.value = price != null ? Double.valueOf(price.doubleValue()) : exactPrice;
        this.changePercent = changePercent;
        this.change = change;
        this.changeValue = changeValue;
        this.changeRatio = changeRatio;
        this.changes = changes;
        this.history = history;
        this.unit = unit;
        this.updatedAtMs = updatedAtMs;
    }

    /**
     * Percent change over the window; the 24h window falls back to changePercent.
     */
    public final Double changeFor(String range) {
        Double pct = changes != null ? changes.get(range) : null;
        if (pct == null && "24h".equals(range)) {
            pct = changePercent;
        }
        return pct;
    }

    /**
     * Price history over the window, or null when the feed had none.
     */
    public final List<Double> historyFor(String range) {
        return history != null ? history.get(range) : null;
    }

    @Override
    public final String toString() {
        return "MarketQuote(id=" + id + ", category=" + category + ", symbol=" + symbol + ", price=" + price
                + ", exactPrice=" + exactPrice + ", changePercent=" + changePercent + ")";
    }
}
