package unnamed;

/**
 * Implements Marker and holds no state.
 */
public final class NoOpMarker implements Marker {}
