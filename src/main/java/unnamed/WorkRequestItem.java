package unnamed;

/**
 * One request to start the work with the given identity.
 */
public final class WorkRequestItem {
    public final WorkIdentity identity;

    public WorkRequestItem(WorkIdentity identity) {
        this.identity = identity;
    }
}
