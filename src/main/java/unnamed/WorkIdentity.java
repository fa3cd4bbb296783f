package unnamed;

/**
 * A work spec id together with its generation.
 */
public final class WorkIdentity {
    public final String id;
    public final int generation;

    public WorkIdentity(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + this.id + ", generation=" + this.generation + ")";
    }
}
