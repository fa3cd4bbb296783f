package unnamed;

/**
 * The four feeds behind the Market Pulse screen, in the order the snapshot key lists them, each
 * with the rates-source feed it is fetched from (FMP global markets, Nobitex crypto, FRED macro,
 * TSETMC bourse).
 */
public enum MarketKind {
    FMP(MarketType.GLOBAL),
    CRYPTO(MarketType.CRYPTO),
    MACRO(MarketType.MACRO),
    BOURSE(MarketType.BOURSE);

    public final MarketType type;

    MarketKind(MarketType type) {
        this.type = type;
    }
}
