/*
 * Holds a widget's theme name, ARGB background colour and text scale as one value, compared field
 * by field in equals and combined the same way in hashCode.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A widget's appearance as the hub's appearance dialog sets it (ThemeSetting): theme ("dark" or
 * "light"), background colour with its opacity (ARGB) and text scale.
 */
public final class WidgetStyle {
    public final String theme;
    public final int backgroundColor;
    public final float textScale;

    public WidgetStyle(String theme, int backgroundColor, float textScale) {
        this.theme = theme;
        this.backgroundColor = backgroundColor;
        this.textScale = textScale;
    }

    /**
     * Only the exact string "light" counts; "dark", any other text or a null theme gives false.
     */
    public final boolean isLight() {
        return "light".equals(theme);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof WidgetStyle)) {
            return false;
        }
        WidgetStyle other = (WidgetStyle) o;
        // Intrinsics.areEqual is a null-safe equals, so two styles with a null theme can still be
        // equal.
        return Intrinsics.areEqual(theme, other.theme) && backgroundColor == other.backgroundColor
                && textScale == other.textScale;
    }

    @Override
    public final int hashCode() {
        // A null theme adds 0, so the result is (0 * 31 + colour) * 31 + the scale's hash.
        return ((theme != null ? theme.hashCode() : 0) * 31 + backgroundColor) * 31 + Float.hashCode(textScale);
    }

    @Override
    public final String toString() {
        return "WidgetStyle(theme=" + theme + ", backgroundColor=" + Integer.toHexString(backgroundColor)
                + ", textScale=" + textScale + ")";
    }
}
