package unnamed;

/**
 * Receives the primary text colour when MarketPulseStyler themes the pulse screen (the refresh
 * button's glyph follows it while idle or loading).
 */
public interface PulseTextColorListener {
    void applyTextColor(int color);
}
