package unnamed;

import kotlin.text.StringsKt;

/** Minified name of kotlin.text.StringsKt (the members its callers use). */
public final class hw0 extends StringUtils {

    private hw0() {
    }

    /** text.isBlank() (null counts as blank). */
    public static boolean p0(CharSequence text) {
        return isBlank(text);
    }

    /** text padded at the start with '0' to length. */
    public static String r0(String text, int length) {
        return StringsKt.padStart(text, length, '0');
    }

    /** text without its first n characters. */
    public static String k0(String text, int n) {
        return StringsKt.drop(text, n);
    }

    /** The first n characters of text. */
    public static String y0(String text, int n) {
        return StringsKt.take(text, n);
    }

    /** text without leading and trailing whitespace. */
    public static CharSequence z0(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** Whether text contains other. */
    public static boolean j0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
