package unnamed;

import kotlin.text.StringsKt;

/** Lenient number parsing: text that is not a number gives null. */
public class NumberParsing {

    protected NumberParsing() {
    }

    /** text as a Long when it is a whole number, else as a Double, or null. */
    public static Number parseNumber(String text) {
        Long whole = StringsKt.toLongOrNull(text);
        return whole != null ? whole : StringsKt.toDoubleOrNull(text);
    }
}
