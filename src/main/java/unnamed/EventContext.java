package unnamed;

/**
 * Payload of a scheduled event as a backend sees it; declares no members of its own.
 */
public interface EventContext {}
