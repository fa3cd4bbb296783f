package unnamed;

/**
 * Supplies a value on request; get() may return null when there is none.
 */
public interface ValueProvider {
    Object get();
}
