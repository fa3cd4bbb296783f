package unnamed;

import java.util.Objects;

/** Two values (Kotlin's Pair). MarketCachePair is the same pair under another name. */
public class ValuePair {

    public final Object first;

    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ValuePair)) return false;
        ValuePair pair = (ValuePair) other;
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
