package unnamed;

/**
 * Computes a value and may throw.
 */
public interface ThrowingSupplier {
    Object get() throws Exception;
}
