/*
 * Sorts price-history points by time.
 */
package unnamed;

import java.util.Comparator;

/** Orders price-history points by their timestamp, oldest first. */
public final class PricePointTimeComparator implements Comparator<Object> {
    public final int kind;

    public PricePointTimeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments are cast to PricePoint, so any other type throws ClassCastException;
        // equal timestamps compare as 0.
        return Long.compare(((PricePoint) first).timestamp, ((PricePoint) second).timestamp);
    }
}
