package unnamed;

/**
 * Marker result of refreshRates: the request was queued behind the one in flight.
 */
public final class Constants {
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    @Override
    public final String toString() {
        return "Queued";
    }
}
