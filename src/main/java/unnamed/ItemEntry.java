package unnamed;

/**
 * One hero-tile choice of the pulse catalog: id, data provider ("fred", "fmp" or "crypto"), title,
 * feed symbol and unit suffix ("%" or "" for FRED series, null otherwise).
 */
public final class ItemEntry {
    public final String id;
    public final String provider;
    public final String title;
    public final String symbol;
    public final String unit;

    public ItemEntry(String id, String provider, String title, String symbol, String unit) {
        this.id = id;
        this.provider = provider;
        this.title = title;
        this.symbol = symbol;
        this.unit = unit;
    }
}
