package unnamed;

/**
 * One point of a symbol's price history kept for percent-move alerts: the quote's time (ms) and its
 * price.
 */
public final class PricePoint {
    public final long timestamp;
    public final double price;

    public PricePoint(long timestamp, double price) {
        this.timestamp = timestamp;
        this.price = price;
    }
}
