package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Outlined string building: each method appends its parts in the order the resulting text
 * reads, as the compiler's string templates did.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** first + second + third. */
    public static String concat(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    /** prefix + value + suffix. */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** A builder holding the five parts in order, for the caller to continue. */
    public static StringBuilder concat(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** A builder holding the five parts in order, for the caller to continue. */
    public static StringBuilder startBuilder(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    /** A builder holding the five parts in order, for the caller to continue. */
    public static StringBuilder builder(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    /** A builder holding the five parts in order, for the caller to continue. */
    public static StringBuilder startString(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    /** Appends second and third to builder and returns the text. */
    public static String appendAll(StringBuilder builder, Object second, Object third) {
        return builder.append(second).append(third).toString();
    }

    /** Appends second and third to builder and returns the text. */
    public static String finish(StringBuilder builder, Object second, Object third) {
        return appendAll(builder, second, third);
    }

    /** first + second + third. */
    public static String join(Object first, Object second, Object third) {
        return concat(first, second, third);
    }

    /** first + second + third. */
    public static String join3(Object first, Object second, Object third) {
        return concat(first, second, third);
    }

    /** prefix + number. */
    public static String withNumber(String prefix, long number) {
        return prefix + number;
    }

    /** prefix + number + suffix. */
    public static String wrapNumber(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    /** firstLabel + first + secondLabel + second. */
    public static String rangeMessage(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }

    /** Data-class hash step: (hash + value's hash code) * multiplier; null counts as 0. */
    public static int hashAdd(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Data-class hash step: (hash + value's hash code) * multiplier. */
    public static int combineHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** A LinearLayout with the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout newLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }
}
