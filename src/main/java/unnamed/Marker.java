package unnamed;

/**
 * Marks a container that publishes events; declares no members.
 */
public interface Marker {}
