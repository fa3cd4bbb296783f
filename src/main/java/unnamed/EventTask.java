/*
 * When run, logs the event's backend at fine level through DefaultScheduler's logger. Nothing else
 * happens in run.
 */
package unnamed;

/**
 * Stores one prepared event for its backend; run under the scheduler's guard.
 */
public final class EventTask implements Runnable {
    public final DefaultScheduler scheduler;
    public final SchedulingEvent event;
    public final EventContext context;
    public final int kind;

    public EventTask(DefaultScheduler scheduler, SchedulingEvent event, EventContext context, int kind) {
        this.scheduler = scheduler;
        this.event = event;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The message is concatenated before the call, even when fine logging is off.
        DefaultScheduler.LOGGER.fine("Stored event for backend " + this.event.backend);
    }
}
