package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Text helpers of the Kotlin standard library (kotlin.text.StringsKt). StringHelpers,
 * StringFunctions, StringChecks, StringCompare, StringMatchers, TextMatch, Texts, TextSearch and
 * ReplaceUtils are the same helpers under the names their callers use.
 */
public class StringUtils {

    protected StringUtils() {
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** True when text is null, empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }

    /** True when text is null or empty. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return isNullOrEmpty(text);
    }

    /** Whether text contains other, ignoring case when ignoreCase is set. */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** The parts of text between the delimiters. */
    public static List split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** The parts of text between the delimiters. */
    public static List split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** Last index of c in text, or -1. defaultsMask marks the Kotlin defaults (whole text, case sensitive). */
    public static int lastIndexOf(CharSequence text, char c, int defaultsMask) {
        return StringsKt.lastIndexOf(text, c, StringsKt.getLastIndex(text), false);
    }

    /** First index of c in text, or -1. defaultsMask marks the Kotlin defaults (from 0, case sensitive). */
    public static int indexOf(CharSequence text, char c, int defaultsMask) {
        return StringsKt.indexOf(text, c, 0, false);
    }

    /** The first n characters of text (all of it when shorter). */
    public static String take(String text, int n) {
        return StringsKt.take(text, n);
    }

    /** The first n characters of text (all of it when shorter). */
    public static String truncate(String text, int n) {
        return StringsKt.take(text, n);
    }

    /** The first n characters of text (all of it when shorter). */
    public static String truncateTo(String text, int n) {
        return StringsKt.take(text, n);
    }

    /** Drops the common indent and the blank first and last lines (Kotlin's trimIndent). */
    public static String trimLines(String text) {
        return StringsKt.trimIndent(text);
    }

    /** Whether text ends with suffix. */
    public static boolean endsWith(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    /** Equality ignoring case; two nulls are equal. */
    public static boolean equalsIgnoreCase(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    /** Equality ignoring case; two nulls are equal. */
    public static boolean sameText(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    /** Equality ignoring case; two nulls are equal. */
    public static boolean equalsText(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    /** text with every oldValue replaced by newValue. */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }
}
