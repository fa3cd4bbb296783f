package unnamed;

/**
 * Sensitivity of a SMART percent-move alert. By ordinal it picks the quantile of past moves used as
 * threshold: 0 HIGH 0.75, 1 MEDIUM 0.9, 2 LOW 0.97.
 */
public enum AlertSensitivity {
    HIGH,
    MEDIUM,
    LOW
}
