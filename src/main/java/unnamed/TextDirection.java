package unnamed;

/** Reading direction of a formatted text; RateCardHolder maps it to View.TEXT_DIRECTION_LTR/RTL. */
public enum TextDirection {
    LTR,
    RTL
}
