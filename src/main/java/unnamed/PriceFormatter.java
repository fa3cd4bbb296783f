package unnamed;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Price texts of the hub: grouped digits, toman or rial as the settings say (rial is ten times
 * toman, for currency, gold and coin quotes only).
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    /** A finite positive exact price, else a positive price, else a positive fallback price. */
    public static Double rateOf(MarketQuote quote) {
        if (quote == null) {
            return null;
        }
        Double exact = quote.exactPrice;
        if (exact != null && !exact.isNaN() && !exact.isInfinite() && exact > 0.0) {
            return exact;
        }
        if (quote.price != null && quote.price > 0L) {
            return quote.price.doubleValue();
        }
        if (quote.buyPrice != null && quote.buyPrice > 0L) {
            return quote.buyPrice.doubleValue();
        }
        return null;
    }

    public static String format(Context context, MarketQuote quote, Double rate) {
        if (rate == null) {
            return "\u2014";
        }
        double value = rate;
        if ("rial".equals(CommonHelpers.getCurrencyUnit(context)) && CommonHelpers.isCurrencyOrGoldOrCoin(quote)) {
            value = value * 10.0;
        }
        String pattern = Math.abs(value) >= 1000.0 ? "#,##0" : Math.abs(value) >= 1.0 ? "#,##0.##" : "0.####";
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String formatPercent(Double percent) {
        if (percent == null) {
            return "\u2014";
        }
        return String.format(Locale.US, "%+.2f%%", percent);
    }
}
