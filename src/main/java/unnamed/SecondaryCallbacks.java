package unnamed;

/**
 * Second callback set of BaseCallbacks; declares no members.
 */
public interface SecondaryCallbacks {}
