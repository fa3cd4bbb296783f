package unnamed;

/**
 * Maps the raw fromIndex attribute value of PropertySetAttributes to its stored value (identity for 0..3).
 */
public final class VisibilityFlags {
    public static final int[] values = {0, 1, 2, 3};
}
