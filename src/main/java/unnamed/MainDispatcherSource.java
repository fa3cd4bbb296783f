package unnamed;

/**
 * The built-in provider of the main-thread dispatcher; declares no members of its own.
 */
public final class MainDispatcherSource {}
