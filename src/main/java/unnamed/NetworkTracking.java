package unnamed;

/**
 * Log tag of the network state tracker.
 */
public final class NetworkTracking {
    public static final String tag = androidx.work.Logger.tagWithPrefix("NetworkStateTracker");
}
