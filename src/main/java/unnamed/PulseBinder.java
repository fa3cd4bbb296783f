package unnamed;

/**
 * Holds what MainActivity.onCreate hands the pulse header binding: the activity, the number
 * format and the "updated" formatter (MainActivity::formatPulseUpdated).
 */
public final class PulseBinder {
    public final Object activity;
    public final Object numberFormat;
    public final Object updatedFormatter;
    public final int mode;

    public PulseBinder(Object activity, Object numberFormat, Object updatedFormatter, int mode) {
        this.activity = activity;
        this.numberFormat = numberFormat;
        this.updatedFormatter = updatedFormatter;
        this.mode = mode;
    }
}
