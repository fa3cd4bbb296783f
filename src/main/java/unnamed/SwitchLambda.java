package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The ticker's sequence steps: mode 18 keeps quotes that have a price to show, mode 25 keeps
 * ticker items with a price text, mode 26 passes each kept item through as it is.
 */
public final class SwitchLambda implements Function1 {
    public final int mode;

    public SwitchLambda(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 18: {
                MarketQuote quote = (MarketQuote) value;
                return Boolean.valueOf(quote != null && (quote.price != null || quote.exactPrice != null
                        || quote.value != null));
            }
            case 25: {
                TickerItem item = (TickerItem) value;
                return Boolean.valueOf(item != null && item.priceText != null && !item.priceText.trim().isEmpty()
                        && !"\u2014".equals(item.priceText) && !"--".equals(item.priceText));
            }
            default:
                return value;
        }
    }
}
