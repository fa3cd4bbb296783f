package unnamed;

/**
 * Store of pending events; declares no members of its own.
 */
public interface EventStorage {}
