package unnamed;

/**
 * First callback set of BaseCallbacks; declares no members.
 */
public interface PrimaryCallbacks {}
