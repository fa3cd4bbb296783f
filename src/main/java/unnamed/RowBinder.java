package unnamed;

/**
 * Binds rows for a scheduler; declares no members of its own.
 */
public interface RowBinder {}
