package unnamed;

/**
 * Maps the raw fromIndex attribute value of ArcAttributes to its stored value (identity for 0..3).
 */
public final class ArcStyleTable {
    public static final int[] values = {0, 1, 2, 3};
}
