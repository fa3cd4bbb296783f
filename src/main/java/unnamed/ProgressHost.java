package unnamed;

/**
 * The object a FloatValueProperty reads and writes (a view such as a MaterialButton); declares no
 * members of its own.
 */
public interface ProgressHost {}
