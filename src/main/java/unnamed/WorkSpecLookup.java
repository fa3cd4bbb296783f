/*
 * Looks up one work spec through the launcher's database when called, collecting that spec's tags
 * into the list given at construction and returning the spec itself.
 */
package unnamed;


import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads a work spec and its tags (added to tags) inside a database transaction.
 */
public final class WorkSpecLookup implements Callable {
    public final WorkLauncher launcher;
    public final List tags;
    public final String workSpecId;
    public final int kind;

    public WorkSpecLookup(WorkLauncher launcher, List tags, String workSpecId, int kind) {
        this.launcher = launcher;
        this.tags = tags;
        this.workSpecId = workSpecId;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // The tags go into the caller's list as a side effect, and the spec is the call's result,
        // so the caller reads both after the call.
        this.tags.addAll(this.launcher.database.workTagDao().getTagsForWorkSpecId(this.workSpecId));
        return this.launcher.database.workSpecDao().getWorkSpec(this.workSpecId);
    }
}
