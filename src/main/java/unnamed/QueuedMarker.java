package unnamed;

/**
 * Marker result of refreshRates: the request was queued behind the one in flight.
 */
public final class QueuedMarker {
    public static final QueuedMarker INSTANCE = new QueuedMarker();

    private QueuedMarker() {
    }

    @Override
    public final String toString() {
        return "Queued";
    }
}
