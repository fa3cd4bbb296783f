package unnamed;

/** How much of the clock label is shown: all of it, without the city, or the time only. */
public enum TextStyle {
    NORMAL,
    COMPACT,
    TIME_ONLY
}
