/*
 * Asks every element of the list that is a WorkManager Scheduler to cancel the work spec named by
 * the identity's id; elements of any other type are skipped.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkGenerationalId;
import java.util.List;

/**
 * Follow-up of a finished work run: tells the schedulers (work) that the identity is done.
 */
public final class SchedulerTask implements Runnable {
    public final List schedulers;
    public final WorkGenerationalId identity;
    public final WorkProcessor processor;
    public final WorkDatabase database;
    public final int kind;

    public SchedulerTask(List schedulers, WorkGenerationalId identity, WorkProcessor processor, WorkDatabase database, int kind) {
        this.schedulers = schedulers;
        this.identity = identity;
        this.processor = processor;
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The list is raw, so each element is checked with instanceof before the cast.
        for (Object scheduler : this.schedulers) {
            if (scheduler instanceof androidx.work.impl.Scheduler) {
                ((androidx.work.impl.Scheduler) scheduler).cancel(this.identity.getWorkSpecId());
            }
        }
    }
}
