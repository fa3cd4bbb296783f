/*
 * Builds a ThemeColorUpdater from pairs of start and end colours, one pair per painted role, each
 * resolved from the dark or light resource of the matching flag. The controller instance only
 * carries the current target mode; the static updater needs the activity for resource lookups and
 * passes both flags on to the updater. With fromDark equal to toDark every pair is two equal
 * colours, so the updater paints one theme without change.
 */
package unnamed;

import android.animation.ArgbEvaluator;

import androidx.core.graphics.ColorUtils;

import com.example.widgetbonbast.MainActivity;

import rateo.app.R;

/**
 * Holds the theme the main screen is in or moving to, and builds the colour updater that paints
 * the screen from one theme's colours to the other's (the same colour pairs as the animated
 * toggle; from == to paints one theme at once).
 */
public final class ThemeController {
    /** The target theme: set when a toggle starts, so later reads already see the new mode. */
    public boolean darkMode;

    /**
     * The flag is public and mutable; callers set it when a toggle starts.
     */
    public ThemeController(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /**
     * Arguments are positional, so each from/to pair must stay in the order ThemeColorUpdater
     * expects. Example with fromDark true and toDark false: the first pair is app_bg_dark then
     * app_bg_light, the next text_primary_dark then text_primary_light. Some roles reuse a
     * resource, as bottom_bar appears twice and accent_blue serves the light side of several
     * pairs.
     */
    public static ThemeColorUpdater updater(MainActivity activity, boolean fromDark, boolean toDark) {
        // The accent blue with its alpha set to 30 out of 255, used as the light-theme side of the
        // two soft-accent pairs.
        int accentSoft = ColorUtils.setAlphaComponent(activity.getColor(R.color.accent_blue), 30);
        return new ThemeColorUpdater(new ArgbEvaluator(),
                color(activity, fromDark, R.color.app_bg_dark, R.color.app_bg_light), color(activity, toDark, R.color.app_bg_dark, R.color.app_bg_light),
                color(activity, fromDark, R.color.text_primary_dark, R.color.text_primary_light), color(activity, toDark, R.color.text_primary_dark, R.color.text_primary_light),
                color(activity, fromDark, R.color.text_secondary_dark, R.color.text_secondary_light), color(activity, toDark, R.color.text_secondary_dark, R.color.text_secondary_light),
                color(activity, fromDark, R.color.card_bg_dark, R.color.surface_light), color(activity, toDark, R.color.card_bg_dark, R.color.surface_light),
                color(activity, fromDark, R.color.stroke_dark, R.color.stroke_light), color(activity, toDark, R.color.stroke_dark, R.color.stroke_light),
                color(activity, fromDark, R.color.bottom_bar_dark, R.color.bottom_bar_light), color(activity, toDark, R.color.bottom_bar_dark, R.color.bottom_bar_light),
                fromDark ? 654311423 : accentSoft, toDark ? 654311423 : accentSoft,
                color(activity, fromDark, R.color.bottom_inactive_dark, R.color.bottom_inactive_light), color(activity, toDark, R.color.bottom_inactive_dark, R.color.bottom_inactive_light),
                color(activity, fromDark, R.color.surface_dark_2, R.color.surface_light_2), color(activity, toDark, R.color.surface_dark_2, R.color.surface_light_2),
                color(activity, fromDark, R.color.bottom_bar_dark, R.color.bottom_bar_light), color(activity, toDark, R.color.bottom_bar_dark, R.color.bottom_bar_light),
                fromDark ? 654311423 : accentSoft, toDark ? 654311423 : accentSoft,
                color(activity, fromDark, R.color.text_tertiary_dark, R.color.text_tertiary_light), color(activity, toDark, R.color.text_tertiary_dark, R.color.text_tertiary_light),
                color(activity, fromDark, R.color.text_primary_dark, R.color.accent_blue), color(activity, toDark, R.color.text_primary_dark, R.color.accent_blue),
                color(activity, fromDark, R.color.convert_button_text_dark, R.color.surface_light), color(activity, toDark, R.color.convert_button_text_dark, R.color.surface_light),
                fromDark ? 16777215 : activity.getColor(R.color.accent_blue), toDark ? 16777215 : activity.getColor(R.color.accent_blue),
                color(activity, fromDark, R.color.convert_button_stroke_dark, R.color.accent_blue), color(activity, toDark, R.color.convert_button_stroke_dark, R.color.accent_blue),
                activity, fromDark, toDark);
    }

    /**
     * Resolves one side of a pair: darkRes when dark is true, else lightRes, read through the
     * activity's getColor.
     */
    private static int color(MainActivity activity, boolean dark, int darkRes, int lightRes) {
        return activity.getColor(dark ? darkRes : lightRes);
    }
}
