package unnamed;

/** Checks (CommonHelpers with its range clamps) under the name its callers use. */
public abstract class RangeUtils extends Checks {
}
