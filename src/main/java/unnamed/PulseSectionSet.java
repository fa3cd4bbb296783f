package unnamed;

/**
 * The sections of one pulse load: markets (FMP), crypto, macro (FRED) and iran (bourse). A market
 * loads only its own feeds, so the others may be null.
 */
public final class PulseSectionSet {
    public final PulseSection markets;
    public final PulseSection crypto;
    public final PulseSection macro;
    public final PulseSection iran;

    public PulseSectionSet(PulseSection markets, PulseSection crypto, PulseSection macro, PulseSection iran) {
        this.markets = markets;
        this.crypto = crypto;
        this.macro = macro;
        this.iran = iran;
    }
}
