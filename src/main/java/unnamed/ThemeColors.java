package unnamed;

/**
 * The nine colours MarketPulseStyler.applyTheme paints the pulse screen with, in the order
 * MainActivity.applyPulseTheme passes them: app background, card, row fill (surface 2), segmented
 * control fill (bottom bar), stroke, primary, secondary and tertiary text, accent.
 */
public final class ThemeColors {
    public final int background;
    public final int cardBackground;
    public final int primaryFill;
    public final int altFill;
    public final int borderColor;
    public final int textPrimary;
    public final int textSecondary;
    public final int textMuted;
    public final int textAccent;

    public ThemeColors(int background, int cardBackground, int primaryFill, int altFill, int borderColor,
            int textPrimary, int textSecondary, int textMuted, int textAccent) {
        this.background = background;
        this.cardBackground = cardBackground;
        this.primaryFill = primaryFill;
        this.altFill = altFill;
        this.borderColor = borderColor;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textMuted = textMuted;
        this.textAccent = textAccent;
    }
}
