package unnamed;

/**
 * The five rate feeds. MarketDataResolver and the worker code depend on this order (ordinals 0
 * IRAN and 4 MACRO carry no per-symbol entries).
 */
public enum MarketType {
    IRAN,
    CRYPTO,
    GLOBAL,
    BOURSE,
    MACRO
}
