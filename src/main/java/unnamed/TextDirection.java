package unnamed;

/** Reading direction of a formatted text; LocaleFormat.wrapForDirection isolates the text with it. */
public enum TextDirection {
    LTR,
    RTL
}
