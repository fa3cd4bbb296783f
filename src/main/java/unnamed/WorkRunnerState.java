package unnamed;

import androidx.work.impl.model.WorkSpec;

/**
 * One running work request: its spec and the record it was built from.
 */
public final class WorkRunnerState {
    public final WorkRequestRecord holder;
    public final WorkSpec workSpec;

    public WorkRunnerState(WorkRequestRecord holder) {
        this.holder = holder;
        this.workSpec = holder.workSpec;
    }
}
