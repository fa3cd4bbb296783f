package unnamed;

/** One of the two currencies has no usable rate. */
public final class RateUnavailable extends ConversionResult {

    public static final RateUnavailable INSTANCE = new RateUnavailable();

    private RateUnavailable() {
    }

    @Override
    public String toString() {
        return "RateUnavailable";
    }
}
