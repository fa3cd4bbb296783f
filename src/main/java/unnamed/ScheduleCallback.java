package unnamed;

/**
 * Told when an event has been scheduled, with the error that kept it from being scheduled or null.
 */
public interface ScheduleCallback {
    void onSchedule(Exception error);
}
