package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Texts and the round badge icon of a quote row in the hub's pickers.
 */
public final class QuoteFormatter {
    public static final QuoteFormatter iconLoader = new QuoteFormatter();

    private QuoteFormatter() {
    }

    /** A round badge coloured by the quote's category (currency, gold/coin, crypto, others). */
    public final void loadInto(ImageView view, MarketQuote quote, String id) {
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(categoryColor(quote));
        view.setImageDrawable(badge);
        view.setContentDescription(id);
    }

    public static int categoryColor(MarketQuote quote) {
        String category = quote.category == null ? "" : quote.category.toLowerCase(Locale.US);
        if (category.contains("crypto")) {
            return Color.parseColor("#F59E0B");
        }
        if (category.contains("gold") || category.contains("coin")) {
            return Color.parseColor("#D4A017");
        }
        if (category.contains("currency")) {
            return Color.parseColor("#2F80ED");
        }
        return Color.parseColor("#27AE60");
    }

    /** The quote's title, else its symbol, else its id. */
    public static String title(Context context, MarketQuote quote) {
        if (quote.title != null && !quote.title.trim().isEmpty()) {
            return quote.title;
        }
        if (quote.symbol != null && !quote.symbol.trim().isEmpty()) {
            return quote.symbol;
        }
        return quote.id;
    }

    /** "SYMBOL · category", or the id when the quote has no symbol. */
    public static String subtitle(Context context, MarketQuote quote, String id) {
        String symbol = quote.symbol != null && !quote.symbol.isEmpty() ? quote.symbol : id;
        String symbolText = symbol == null ? "" : symbol.toUpperCase(Locale.US);
        if (quote.category == null || quote.category.isEmpty()) {
            return symbolText;
        }
        return symbolText + " \u00B7 " + quote.category;
    }
}
