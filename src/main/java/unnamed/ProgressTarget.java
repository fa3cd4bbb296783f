package unnamed;

/** The object whose progress value a ProgressController reads and writes. */
public interface ProgressTarget {
}
