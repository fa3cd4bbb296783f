package unnamed;

/**
 * The one service Services lists; declares no members of its own.
 */
public final class DefaultServiceLoader {}
