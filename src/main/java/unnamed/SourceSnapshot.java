package unnamed;

/**
 * The pulse feeds held for the screen (MainActivity's pulse state `snapshot`). key is the enabled
 * flag and the four entry ids, "1|fmpId|cryptoId|macroId|bourseId" with "-" for a missing entry.
 */
public final class SourceSnapshot {
    public final String key;
    public final SourceEntry fmp;
    public final SourceEntry crypto;
    public final SourceEntry macro;
    public final SourceEntry bourse;

    public SourceSnapshot(String key, SourceEntry fmp, SourceEntry crypto, SourceEntry macro, SourceEntry bourse) {
        this.key = key;
        this.fmp = fmp;
        this.crypto = crypto;
        this.macro = macro;
        this.bourse = bourse;
    }

    public final SourceEntry entry(MarketKind kind) {
        switch (kind) {
            case FMP:
                return fmp;
            case CRYPTO:
                return crypto;
            case MACRO:
                return macro;
            default:
                return bourse;
        }
    }

    /** Same key layout as MainActivity.applyScopeRetention rebuilds. */
    public static String keyOf(boolean enabled, SourceEntry fmp, SourceEntry crypto, SourceEntry macro, SourceEntry bourse) {
        StringBuilder builder = new StringBuilder();
        builder.append(enabled ? '1' : '0');
        for (SourceEntry entry : new SourceEntry[]{fmp, crypto, macro, bourse}) {
            builder.append('|');
            builder.append(entry == null ? "-" : entry.id);
        }
        return builder.toString();
    }
}
