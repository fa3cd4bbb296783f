package unnamed;

/**
 * Which way a price alert fires. Callers map by ordinal: 0 ABOVE (rising), 1 BELOW (falling), 2 BOTH
 * (either way; only valid for percent-move alerts).
 */
public enum AlertDirection {
    ABOVE,
    BELOW,
    BOTH
}
