package unnamed;

/**
 * What a price alert watches: a price crossing a fixed target, or a
 * percent move within a time window.
 */
public enum AlertKind {
    PRICE_TARGET,
    PERCENT_CHANGE_WINDOW
}
