package unnamed;

/**
 * The object DelegateHolder holds; declares no members.
 */
public interface Delegate {}
