package unnamed;

import java.util.Locale;

/**
 * Tells whether a selected key names a quote key: equal ignoring case and surrounding spaces, or
 * equal to the key's part after its category prefix (for example "usd" matches "cur_usd").
 */
public final class KeyMatcher {
    private KeyMatcher() {
    }

    public static boolean matches(String selectedKey, String quoteKey) {
        if (selectedKey == null || quoteKey == null) {
            return false;
        }
        String selected = selectedKey.trim().toLowerCase(Locale.ROOT);
        String key = quoteKey.trim().toLowerCase(Locale.ROOT);
        if (selected.equals(key)) {
            return true;
        }
        int cut = key.indexOf('_');
        return cut > 0 && selected.equals(key.substring(cut + 1));
    }
}
