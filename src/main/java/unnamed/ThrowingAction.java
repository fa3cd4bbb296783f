package unnamed;

/**
 * An action that may throw.
 */
public interface ThrowingAction {
    void run() throws Exception;
}
