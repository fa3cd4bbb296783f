/*
 * Picks a short glyph for a rate code. A known currency code maps to its sign; otherwise the
 * category picks a shape, and failing that the code's first letter is used.
 */
package unnamed;

import java.util.Locale;

/**
 * The small glyph shown in a rate card's icon circle.
 */
public final class CurrencySymbols {
    private CurrencySymbols() {
    }

    public static String forCode(String code, String category) {
        // A null code becomes empty, and upper-casing with Locale.US makes "usd" and "USD" match
        // the same case.
        String c = code == null ? "" : code.toUpperCase(Locale.US);
        switch (c) {
            case "USD":
            case "CAD":
                return "$";
            case "EUR":
                return "\u20ac";
            case "GBP":
                return "\u00a3";
            case "TRY":
                return "\u20ba";
            case "CNY":
            case "RMB":
                return "\u00a5";
            case "RUB":
                return "\u20bd";
            case "AED":
                return "\u062f.\u0625";
            case "IQD":
                return "\u0639.\u062f";
            case "ETH":
                return "\u039e";
            default:
                break;
        }
        // Reached only by codes the switch did not match; a null category matches none of these
        // checks.
        if ("coin".equals(category)) {
            return "\u25cf";
        }
        if ("gold".equals(category)) {
            return "\u25c6";
        }
        if ("bourse".equals(category)) {
            return "\u25b2";
        }
        // Example: code "btc" in an unlisted category gives "B".
        return c.isEmpty() ? "\u2022" : c.substring(0, 1);
    }
}
