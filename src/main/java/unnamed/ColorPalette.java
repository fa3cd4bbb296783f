package unnamed;

/**
 * The widget background colours the appearance dialog offers, in swatch order.
 */
public final class ColorPalette {
    public static final int[] COLORS = {
            0xFF101A2E, 0xFF1F3A68, 0xFF0F766E, 0xFF6D28D9, 0xFFB45309, 0xFFBE123C, 0xFFF4F6FA
    };

    private ColorPalette() {
    }
}
