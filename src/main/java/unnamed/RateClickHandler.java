package unnamed;

/**
 * What a rate card reports to its adapter: a tap on the card or on its share icon.
 */
public interface RateClickHandler {
    void onCardClick(RateCardHolder holder);

    void onShareClick(RateCardHolder holder);
}
