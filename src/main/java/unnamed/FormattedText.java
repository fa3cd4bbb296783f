package unnamed;

/**
 * A formatted value: the plain text, the same text wrapped in Unicode direction isolates for
 * mixing into text of the other direction, and its direction.
 */
public final class FormattedText {
    public final String plain;
    public final String wrapped;
    public final TextDirection direction;

    public FormattedText(String plain, String wrapped, TextDirection direction) {
        this.plain = plain;
        this.wrapped = wrapped;
        this.direction = direction;
    }
}
