/*
 * Holds one immutable widget appearance; each with-method copies it with one field changed, so
 * edits build a new value instead of mutating shared state. load reads the stored fields with
 * defaults and save writes all four back, and equals and hashCode compare every field, so two
 * settings with the same stored values are interchangeable.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home widgets' appearance: theme key ("dark" or "light"), palette colour index, background
 * opacity (%) and text size (%). Stored in "rateo_preferences_v1" under widget_theme,
 * widget_color_index, widget_opacity and widget_text_scale.
 */
public final class ThemeSetting {
    /** The steps of the opacity slider (%). */
    public static final int[] OPACITY_STEPS = {40, 55, 70, 85, 100};
    /** The steps of the text size slider (%). */
    public static final int[] TEXT_SCALE_STEPS = {85, 100, 115, 130};

    public final String key;
    public final int colorIndex;
    public final int opacity;
    public final int textScale;

    public ThemeSetting(String key, int colorIndex, int opacity, int textScale) {
        this.key = key;
        this.colorIndex = colorIndex;
        this.opacity = opacity;
        this.textScale = textScale;
    }

    public final String getKey() {
        return this.key;
    }

    public final ThemeSetting withKey(String key) {
        return new ThemeSetting(key, this.colorIndex, this.opacity, this.textScale);
    }

    public final ThemeSetting withColor(int colorIndex) {
        return new ThemeSetting(this.key, colorIndex, this.opacity, this.textScale);
    }

    public final ThemeSetting withOpacity(int opacity) {
        return new ThemeSetting(this.key, this.colorIndex, opacity, this.textScale);
    }

    public final ThemeSetting withTextScale(int textScale) {
        return new ThemeSetting(this.key, this.colorIndex, this.opacity, textScale);
    }

    public final boolean isDark() {
        return "dark".equals(this.key);
    }

    /** The palette colour with the opacity applied, as the widget background draws it. */
    public final int backgroundColor() {
        // The index is clamped into the palette, so a negative index picks the first colour and
        // any index past the end picks the last.
        int color = ColorPalette.COLORS[Math.max(0, Math.min(ColorPalette.COLORS.length - 1, this.colorIndex))];
        // Opacity is clamped to 0..100 and scaled to 0..255: 85 gives round(216.75) = 217, 100
        // gives 255, and 0 gives a fully transparent colour.
        int alpha = Math.round(255f * Math.max(0, Math.min(100, this.opacity)) / 100f);
        // Keeps the palette colour's red, green and blue bytes and replaces its alpha byte with
        // the computed one.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    public static ThemeSetting load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE);
        // Any stored value other than "light", including a missing one, loads as "dark"; the
        // stored ints are taken as read with no clamping to the slider steps.
        String key = prefs.getString("widget_theme", "dark");
        return new ThemeSetting("light".equals(key) ? "light" : "dark", prefs.getInt("widget_color_index", 0),
                prefs.getInt("widget_opacity", 85), prefs.getInt("widget_text_scale", 100));
    }

    public final void save(Context context) {
        // apply() writes the edit asynchronously; the four keys match the ones load reads.
        context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit().putString("widget_theme", this.key)
                .putInt("widget_color_index", this.colorIndex).putInt("widget_opacity", this.opacity)
                .putInt("widget_text_scale", this.textScale).apply();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ThemeSetting)) {
            return false;
        }
        ThemeSetting setting = (ThemeSetting) other;
        // Equal settings must match in all four fields; hashCode combines the same fields so equal
        // values hash alike.
        return this.key.equals(setting.key) && this.colorIndex == setting.colorIndex && this.opacity == setting.opacity
                && this.textScale == setting.textScale;
    }

    @Override
    public final int hashCode() {
        return ((this.key.hashCode() * 31 + this.colorIndex) * 31 + this.opacity) * 31 + this.textScale;
    }
}
