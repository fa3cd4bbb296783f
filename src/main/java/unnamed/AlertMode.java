package unnamed;

/**
 * How a percent-move alert picks its threshold: FIXED uses the alert's own threshold, SMART learns it
 * from a quantile of the symbol's past moves once enough history exists.
 */
public enum AlertMode {
    FIXED,
    SMART
}
