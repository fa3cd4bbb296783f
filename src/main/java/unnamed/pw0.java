package unnamed;

import kotlin.text.StringsKt;

/** Minified name of kotlin.text.StringsKt (startsWith and replace). */
public final class pw0 extends StringUtils {

    private pw0() {
    }

    /** Whether text starts with prefix. */
    public static boolean i0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** text with every oldValue replaced by newValue. */
    public static String h0(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }
}
