package unnamed;

import androidx.core.graphics.ColorUtils;

/** Minified androidx ColorUtils. */
public final class tf {

    private tf() {
    }

    /** The relative luminance of color, 0 (black) to 1 (white). */
    public static double b(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    /** color with its alpha replaced by alpha (0-255). */
    public static int e(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
