package unnamed;

import kotlin.text.StringsKt;

/**
 * Lenient number parsing of the Kotlin standard library: text that is not a number gives null.
 * DoubleUtils and LongUtils are the same helpers under the names their callers use.
 */
public class NumberParsing {

    protected NumberParsing() {
    }

    /** text as a Double, or null. */
    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }

    /** text as a Double, or null. */
    public static Double parseDouble(String text) {
        return StringsKt.toDoubleOrNull(text);
    }

    /** text as a Long, or null. */
    public static Long parseLong(String text) {
        return StringsKt.toLongOrNull(text);
    }

    /** text as a Long when it is a whole number, else as a Double, or null. */
    public static Number parseNumber(String text) {
        Long whole = StringsKt.toLongOrNull(text);
        return whole != null ? whole : StringsKt.toDoubleOrNull(text);
    }
}
