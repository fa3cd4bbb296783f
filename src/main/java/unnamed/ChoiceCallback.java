package unnamed;

/**
 * Told when a row of a ChoiceListAdapter was ticked or unticked.
 */
public interface ChoiceCallback {
    void onChoiceChanged(MarketQuote quote, boolean selected);
}
