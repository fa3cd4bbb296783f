package unnamed;

/** A ValuePair under the name its callers use. */
public class MarketCachePair extends ValuePair {

    public MarketCachePair(Object first, Object second) {
        super(first, second);
    }
}
