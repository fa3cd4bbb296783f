package unnamed;

/**
 * Text colours of the pulse rows for the current theme (PulseAccordionRenderer.createTextColors).
 */
public final class TextColors {
    public final boolean dark;
    public final int primary;
    public final int secondary;
    public final int tertiary;
    public final int border;

    public TextColors(boolean dark, int primary, int secondary, int tertiary, int border) {
        this.dark = dark;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.border = border;
    }
}
