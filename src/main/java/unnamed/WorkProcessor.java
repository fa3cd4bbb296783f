package unnamed;

/**
 * The work processor a finished run is reported to; declares no members of its own.
 */
public interface WorkProcessor {}
