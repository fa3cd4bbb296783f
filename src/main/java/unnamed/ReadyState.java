package unnamed;

/**
 * A result that reports whether it is closed and whether it is ready.
 */
public interface ReadyState {
    boolean isClosed();

    boolean isReady();
}
