package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Locale-aware number formatting shared by the rate cards.
 */
public final class LocaleFormat {
    public static final Locale defaultLocale = Locale.getDefault();

    private LocaleFormat() {
    }

    public static NumberFormat numberFormat(Locale locale, int minFraction, int maxFraction, boolean grouping) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(minFraction);
        format.setMaximumFractionDigits(maxFraction);
        format.setGroupingUsed(grouping);
        return format;
    }

    public static boolean isRtl(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Wraps in a left-to-right (U+2066) or right-to-left (U+2067) isolate closed by U+2069. */
    public static String wrapForDirection(String text, TextDirection direction) {
        return (direction == TextDirection.RTL ? "\u2067" : "\u2066") + text + "\u2069";
    }

    /** Numbers and signs read left to right in every locale. */
    public static FormattedText toFormattedText(String text) {
        return new FormattedText(text, wrapForDirection(text, TextDirection.LTR), TextDirection.LTR);
    }
}
