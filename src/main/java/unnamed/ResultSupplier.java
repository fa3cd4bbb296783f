package unnamed;

/**
 * A deferred piece of work the scheduler runs on reset.
 */
public interface ResultSupplier {
    void supply();

    /** Value suppliers (the hub's slider labels) override this; plain work items just run. */
    default Object get() {
        supply();
        return null;
    }
}
