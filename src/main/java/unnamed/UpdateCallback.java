package unnamed;

/**
 * Callback a scheduler is built with (the host's update task); declares no members of its own.
 */
public interface UpdateCallback {}
