package unnamed;

/**
 * What the hub opens a detail or a watchlist row for: the id it is asked under, the quote and,
 * when known, the cache state of its feed.
 */
public final class ItemRequest {
    public final String tileId;
    public final MarketQuote quote;
    public final QuoteFreshness cached;

    public ItemRequest(String tileId, MarketQuote quote, QuoteFreshness cached) {
        this.tileId = tileId;
        this.quote = quote;
        this.cached = cached;
    }
}
