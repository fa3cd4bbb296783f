package unnamed;

/**
 * One pulse row: label, formatted value and 24h change in percent (null when unknown).
 */
public final class PulseItem {
    public final String label;
    public final String value;
    public final Double change;

    public PulseItem(String label, String value, Double change) {
        this.label = label;
        this.value = value;
        this.change = change;
    }
}
