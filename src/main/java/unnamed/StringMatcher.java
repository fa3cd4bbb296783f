package unnamed;

/**
 * Symbol comparison of the watchlist: blanks around the text and letter case do not count.
 */
public final class StringMatcher {
    private StringMatcher() {
    }

    public static boolean matchesSymbol(String first, String second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.trim().equalsIgnoreCase(second.trim());
    }
}
