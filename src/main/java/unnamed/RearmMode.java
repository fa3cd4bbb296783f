package unnamed;

/**
 * What a price alert does after it fired: ONCE disables it, REARM
 * keeps it and fires again once the price moved back and the cooldown passed.
 */
public enum RearmMode {
    ONCE,
    REARM
}
