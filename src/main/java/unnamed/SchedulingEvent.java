package unnamed;

/**
 * An event to send, with the name of the backend it goes to.
 */
public final class SchedulingEvent {
    public final String backend;

    public SchedulingEvent(String backend) {
        this.backend = backend;
    }
}
