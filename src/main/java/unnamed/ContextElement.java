package unnamed;

/**
 * One element (such as a dispatcher) added to a DispatcherContext; declares no members of its own.
 */
public interface ContextElement {}
