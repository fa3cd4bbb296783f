package unnamed;

/** Which price a rate card shows in front: the sell price, the buy price, or sell with a buy row. */
public enum PriceSide {
    SELL,
    BUY,
    BOTH
}
