/*
 * Bundles one ticker quote as an immutable value with field-by-field equality, so two items built
 * from the same data compare equal and hash alike, which lets lists of items be compared for
 * changes.
 */
package unnamed;

import java.util.Objects;

/**
 * One ticker entry: the quote's code, the price text, the change in percent (null when unknown)
 * and the label shown.
 */
public final class TickerItem {
    public final String code;
    public final String priceText;
    public final Double change;
    public final String label;

    public TickerItem(String code, String priceText, Double change, String label) {
        this.code = code;
        this.priceText = priceText;
        this.change = change;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TickerItem)) {
            return false;
        }
        TickerItem other = (TickerItem) obj;
        // Every field may be null and is compared with Objects.equals; change uses Double.equals,
        // so two NaN values count as equal.
        return Objects.equals(code, other.code) && Objects.equals(priceText, other.priceText)
                && Objects.equals(change, other.change) && Objects.equals(label, other.label);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields equals compares, keeping equal items in the same hash
        // bucket.
        return Objects.hash(code, priceText, change, label);
    }

    @Override
    public final String toString() {
        return "TickerItem(code=" + code + ", priceText=" + priceText + ", change=" + change + ", label=" + label + ")";
    }
}
