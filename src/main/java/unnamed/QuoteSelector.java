package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Predicates on MarketQuote that pick the ticker's leading quotes (MainActivity.collectUniqueEntries
 * applies them in the order 6, 9..17, 7, 8, which is the ticker order USD, EUR, USDT, BTC, GOLD,
 * GOLD18, EMAMI, AED, TRY, GBP, CAD, CNY). Currencies match in category "currency", BTC and the
 * GOLD token in "crypto", GOLD18 in "gold" by code or a title with "Gold 18", and EMAMI any "coin"
 * whose title has "Emami".
 */
public final class QuoteSelector implements Function1 {
    public final int mode;

    public QuoteSelector(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        MarketQuote quote = (MarketQuote) value;
        switch (mode) {
            case 6:
                return currency(quote, "USD");
            case 7:
                return currency(quote, "CAD");
            case 8:
                return currency(quote, "CNY");
            case 9:
                return currency(quote, "EUR");
            case 10:
                return currency(quote, "USDT");
            case 11:
                return matches(quote, "crypto", "BTC");
            case 12:
                return matches(quote, "crypto", "GOLD");
            case 13:
                return "gold".equals(quote.category) && ("GOLD18".equalsIgnoreCase(quote.symbol)
                        || containsIgnoreCase(quote.title, "Gold 18"));
            case 14:
                return "coin".equals(quote.category) && containsIgnoreCase(quote.title, "Emami");
            case 15:
                return currency(quote, "AED");
            case 16:
                return currency(quote, "TRY");
            case 17:
                return currency(quote, "GBP");
            default:
                return false;
        }
    }

    private static boolean currency(MarketQuote quote, String code) {
        return matches(quote, "currency", code);
    }

    private static boolean matches(MarketQuote quote, String category, String code) {
        return category.equals(quote.category) && code.equalsIgnoreCase(quote.symbol);
    }

    private static boolean containsIgnoreCase(String text, String part) {
        return text != null && text.toLowerCase(java.util.Locale.ROOT).contains(part.toLowerCase(java.util.Locale.ROOT));
    }
}
