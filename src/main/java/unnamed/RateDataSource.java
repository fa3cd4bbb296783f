package unnamed;

/**
 * Where a rate card gets its quote and display settings from (its adapter).
 */
public interface RateDataSource {
    MarketQuote quoteAt(int position);

    boolean isDarkMode();
}
