/*
 * Static helpers that each throw an unchecked exception carrying the given message; none of them
 * returns normally.
 */
package unnamed;

/** The failures of the argument and state checks. */
public final class CheckFailures {
    private CheckFailures() {
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    /**
     * The type name is appended directly after the message, with no separator added.
     */
    public static void failUnsupported(String typeName, String message) {
        throw new IllegalArgumentException(message + typeName);
    }
}
