package unnamed;

/**
 * Builds the generational id of a work spec.
 */
public final class WorkIds {
    private WorkIds() {
    }

    public static WorkIdentity idOf(WorkSpecRecord workSpec) {
        return new WorkIdentity(workSpec.id, workSpec.generation);
    }
}
