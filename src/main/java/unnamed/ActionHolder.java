package unnamed;

/**
 * Holds one action to run later; cleared once it has run.
 */
public final class ActionHolder {
    public Runnable pendingAction;
}
