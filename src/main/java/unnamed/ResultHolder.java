package unnamed;

/**
 * Holds a current value that can be read at any time (a state flow's value).
 */
public interface ResultHolder {
    Object current();
}
