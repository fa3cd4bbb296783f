package unnamed;

/**
 * Source of the heartbeat header sent with backend requests; declares no members of its own.
 */
public interface HeartbeatSource {}
