package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.example.widgetbonbast.MainActivity;

import java.text.NumberFormat;
import java.util.Locale;

import rateo.app.R;

/** Texts, icons and click actions the widget renderers bind into their RemoteViews. */
public final class WidgetBinder {
    public static final WidgetBinder INSTANCE = new WidgetBinder();
    /** The extra of the activity intent that names the tile to show. */
    public static final String EXTRA_OPEN_TILE = "rateo.open_tile_id";

    private WidgetBinder() {
    }

    /** A tap on the view opens the app on the tile or symbol (label). */
    public static void bindOpenAction(Context context, RemoteViews remoteViews, int requestCode, String label, int viewId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_OPEN_TILE, label);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /** The refresh button broadcasts the action with the widget's id to its provider. */
    public static void bindRefreshAction(Context context, RemoteViews remoteViews, int appWidgetId, Class receiverClass, String action) {
        Intent intent = new Intent(context, receiverClass);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btnWidgetRefresh, pendingIntent);
    }

    /** The quote's title, else its symbol. */
    public static String displayName(Context context, MarketQuote quote) {
        if (quote.title != null && !quote.title.trim().isEmpty()) {
            return quote.title;
        }
        return quote.symbol != null ? quote.symbol : SnapshotStore.defaultSymbol(quote.id);
    }

    /** The label of a watchlist row: the quote's symbol, else the stored id's. */
    public static String symbolLabel(Context context, MarketQuote quote, String symbol) {
        if (quote != null && quote.symbol != null) {
            return quote.symbol;
        }
        return SnapshotStore.defaultSymbol(symbol);
    }

    /** "24H change" and the like. */
    public static String rangeLabel(Context context, String rangeText) {
        return WidgetSupport.localizedString(context, R.string.widget_range_label, rangeText);
    }

    /** A coloured dot by market: currency, gold and coin, crypto, global, bourse. */
    public final void bindIcon(RemoteViews remoteViews, int viewId, MarketQuote quote, String tile) {
        String category = quote != null && quote.category != null ? quote.category.toLowerCase(Locale.US) : "";
        String id = tile != null ? tile.toLowerCase(Locale.US) : "";
        int icon;
        if (category.equals("gold") || category.equals("coin") || id.startsWith("gold_") || id.startsWith("coin_")) {
            icon = R.drawable.widget_icon_gold;
        } else if (category.equals("currency") || id.startsWith("cur_")) {
            icon = R.drawable.widget_icon_currency;
        } else if (category.equals("crypto")) {
            icon = R.drawable.widget_icon_crypto;
        } else if (category.equals("global")) {
            icon = R.drawable.widget_icon_global;
        } else if (category.equals("bourse")) {
            icon = R.drawable.widget_icon_bourse;
        } else {
            icon = R.drawable.widget_icon_default;
        }
        remoteViews.setImageViewResource(viewId, icon);
    }

    /**
     * The price in the app's language with grouping; Iranian prices in the chosen unit (toman or
     * rial). A quote without a whole-number price shows its decimal price; no price gives "—".
     */
    public static String formatPrice(Context context, MarketQuote quote, Long value) {
        if (value == null) {
            if (quote != null && quote.price == null && quote.exactPrice != null) {
                return formatDecimal(context, quote.exactPrice);
            }
            return "\u2014";
        }
        Long adjusted = CommonHelpers.adjustRialValue(context, quote, value);
        return numberFormat(context).format(adjusted != null ? adjusted.longValue() : value.longValue());
    }

    /** A price given as a double: whole numbers for Iranian prices, decimals for the others. */
    public static String formatPrice(Context context, MarketQuote quote, double value) {
        if (CommonHelpers.isCurrencyOrGoldOrCoin(quote) && Math.abs(value) < 9.2E18) {
            return formatPrice(context, quote, Long.valueOf(Math.round(value)));
        }
        return formatDecimal(context, value);
    }

    public static String formatDecimal(Context context, double value) {
        NumberFormat format = numberFormat(context);
        double magnitude = Math.abs(value);
        int digits = magnitude >= 1000.0 ? 0 : magnitude >= 1.0 ? 2 : 4;
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(value);
    }

    private static NumberFormat numberFormat(Context context) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.forLanguageTag(CommonHelpers.getSelectedLanguage(context)));
        format.setGroupingUsed(true);
        return format;
    }

    /** "+1.25%" in green, "-0.40%" in red, "0.00%" or "—" (no change known) in grey. */
    public static void bindChange(RemoteViews remoteViews, int viewId, Context context, Double change) {
        String text;
        int color;
        if (change == null || !(Math.abs(change) <= Double.MAX_VALUE)) {
            text = "\u2014";
            color = Color.parseColor("#94A3B8");
        } else {
            text = String.format(Locale.US, "%+.2f%%", change);
            color = Color.parseColor(change > 0 ? "#45D483" : change < 0 ? "#FF6B7A" : "#94A3B8");
        }
        remoteViews.setTextViewText(viewId, text);
        remoteViews.setTextColor(viewId, color);
    }

    /** What a screen reader says for a single-tile widget. */
    public static String contentDescription(Context context, MarketQuote quote, boolean loading) {
        if (quote == null) {
            return WidgetSupport.localizedString(context, loading ? R.string.widget_loading : R.string.widget_unavailable);
        }
        Double change = quote.changeFor("24h");
        return WidgetSupport.localizedString(context, R.string.widget_content_quote, displayName(context, quote),
                formatPrice(context, quote, quote.price),
                change != null ? String.format(Locale.US, "%+.2f%%", change) : "\u2014");
    }
}
