package unnamed;

import com.example.widgetbonbast.MainActivity;

import java.util.Locale;
import kotlin.text.Regex;

/**
 * Formats the toolbar clock subtitle. The raw clock text ("yyyy/mm/dd • hh:mm:ss" or
 * "yyyy-mm-dd • hh:mm:ss", ASCII digits) is read with labelRegex; format builds the label in the
 * requested length, with Persian digits and names in a Farsi locale.
 */
public final class ClockFormats {
    /** The order the subtitle cycles through. */
    public static final ClockMode[] modes = ClockMode.values();
    /** Groups 1-3 the date, 4-5 hour and minute. */
    public static final Regex labelRegex =
            new Regex("(\\d{4})[/-](\\d{1,2})[/-](\\d{1,2})\\s*\\u2022\\s*(\\d{1,2}):(\\d{2})");

    private ClockFormats() {
    }

    public static FormattedText format(ClockSpec spec, TextStyle style, Locale locale) {
        boolean fa = "fa".equals(locale.getLanguage());
        String time = String.format(Locale.US, "%02d:%02d", spec.hour, spec.minute);
        String date = String.format(Locale.US, spec.mode == ClockMode.GMT ? "%04d-%02d-%02d" : "%04d/%02d/%02d",
                spec.date.year, spec.date.month, spec.date.day);
        String text;
        switch (style) {
            case NORMAL:
                text = city(spec.mode, fa) + " \u2022 " + date + " \u2022 " + time;
                break;
            case COMPACT:
                text = date + " \u2022 " + time;
                break;
            default:
                text = time;
                break;
        }
        if (fa) {
            text = MainActivity.toPersianDigits(text);
        }
        TextDirection direction = fa ? TextDirection.RTL : TextDirection.LTR;
        return new FormattedText(text, LocaleFormat.wrapForDirection(text, direction), direction);
    }

    private static String city(ClockMode mode, boolean fa) {
        switch (mode) {
            case TEHRAN_JALALI:
                return fa ? "\u062a\u0647\u0631\u0627\u0646" : "Tehran";
            case BAGHDAD_HIJRI:
                return fa ? "\u0628\u063a\u062f\u0627\u062f" : "Baghdad";
            default:
                return "GMT";
        }
    }
}
