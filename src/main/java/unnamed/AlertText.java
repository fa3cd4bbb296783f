package unnamed;

import android.content.Context;

/**
 * Text helpers for price-alert notifications: the label of a quote, and digits in the app's
 * selected language.
 */
public final class AlertText {
    private AlertText() {
    }

    /**
     * The quote's title, else its code, else its id. With no quote it is empty.
     */
    public static String quoteLabel(Context context, MarketQuote quote) {
        if (quote == null) {
            return "";
        }
        if (quote.title != null && !quote.title.trim().isEmpty()) {
            return quote.title;
        }
        if (quote.symbol != null && !quote.symbol.trim().isEmpty()) {
            return quote.symbol;
        }
        return quote.id != null ? quote.id : "";
    }

    /**
     * With Persian ("fa") selected, ASCII digits become Persian digits (U+06F0 to U+06F9) and the
     * decimal point the Arabic decimal separator; any other language keeps the text as it is.
     */
    public static String localizeDigits(Context context, String text) {
        if (text == null || !"fa".equals(CommonHelpers.getSelectedLanguage(context))) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.append((char) ('\u06f0' + (c - '0')));
            } else if (c == '.' && i > 0 && i + 1 < text.length()
                    && Character.isDigit(text.charAt(i - 1)) && Character.isDigit(text.charAt(i + 1))) {
                builder.append('\u066b');
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
