package unnamed;

import com.example.widgetbonbast.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

/**
 * Runs when a MainActivity job completes. Mode 0 (the pulse load): when the finished job is still
 * the activity's loadJob, the slot and its region are cleared so the next loadPulseRegion starts
 * a new load. Mode 1 (the story-list check) clears storyJob the same way.
 */
public final class JobCompletionHandler implements Function1 {
    public final MainActivity activity;
    public final Job job;
    public final int mode;

    public JobCompletionHandler(MainActivity activity, Job job, int mode) {
        this.activity = activity;
        this.job = job;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object cause) {
        if (mode == 0 && activity.loadJob == job) {
            activity.loadJob = null;
            activity.activeRegion = null;
        }
        // Mode 1 (the story-list check): the finished check frees the slot for the next one.
        if (mode == 1 && activity.storyJob == job) {
            activity.storyJob = null;
        }
        return Unit.INSTANCE;
    }
}
