package unnamed;

/**
 * The five rate feeds. IRAN and MACRO carry no per-symbol entries.
 */
public enum MarketType {
    IRAN,
    CRYPTO,
    GLOBAL,
    BOURSE,
    MACRO
}
