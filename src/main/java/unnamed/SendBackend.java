package unnamed;

/**
 * A transport backend events can be sent to; declares no members of its own.
 */
public interface SendBackend {}
