package unnamed;

/**
 * Runs a block while holding the store's guard and returns its result.
 */
public interface SyncGuard {
    Object runGuarded(Runnable block);
}
