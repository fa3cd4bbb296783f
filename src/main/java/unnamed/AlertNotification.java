package unnamed;

/**
 * One notification to post: the evaluated alert, the quote it fired on, and how fresh that quote
 * is.
 */
public final class AlertNotification {
    public final AlertEntry entry;
    public final MarketQuote quote;
    public final CachedQuote cachedQuote;

    public AlertNotification(AlertEntry entry, MarketQuote quote, CachedQuote cachedQuote) {
        this.entry = entry;
        this.quote = quote;
        this.cachedQuote = cachedQuote;
    }
}
