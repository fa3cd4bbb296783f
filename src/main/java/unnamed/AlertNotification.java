package unnamed;

/**
 * One notification to post: the evaluated alert, the quote it fired on, and how fresh that quote
 * is.
 */
public final class AlertNotification {
    public final AlertEvaluation entry;
    public final MarketQuote quote;
    public final QuoteFreshness cachedQuote;

    public AlertNotification(AlertEvaluation entry, MarketQuote quote, QuoteFreshness cachedQuote) {
        this.entry = entry;
        this.quote = quote;
        this.cachedQuote = cachedQuote;
    }
}
