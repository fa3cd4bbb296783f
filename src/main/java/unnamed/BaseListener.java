package unnamed;

/**
 * Marker listener type extended by ExtraPayloadListener; declares no members.
 */
public interface BaseListener {}
