package unnamed;

/**
 * A coroutine context a work run is launched in; declares no members of its own.
 */
public interface DispatcherContext {}
