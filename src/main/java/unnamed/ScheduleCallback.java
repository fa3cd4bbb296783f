package unnamed;

/**
 * Told when an event has been scheduled; declares no members of its own.
 */
public interface ScheduleCallback {}
