package unnamed;

/**
 * Which feed a quote comes from.
 */
public final class MarketTypes {
    private MarketTypes() {
    }

    public static MarketType typeOf(MarketQuote quote, boolean iranHasUsdt) {
        return CommonHelpers.resolveMarket(quote, iranHasUsdt);
    }
}
