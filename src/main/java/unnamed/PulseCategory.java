package unnamed;

/**
 * The cards of the Market Pulse screen. The first four belong to the global market, the last three
 * to the Iran market (MainActivity.renderPulse maps each to its card id).
 */
public enum PulseCategory {
    MACRO,
    MARKETS,
    STOCKS,
    CRYPTO,
    BOURSE,
    GOLD_COIN,
    IRAN_CRYPTO;

    /** The market whose screen shows this card. */
    public final Market market() {
        return ordinal() < 4 ? Market.GLOBAL : Market.IRAN;
    }
}
