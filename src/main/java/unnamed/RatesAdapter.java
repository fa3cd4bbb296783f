package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import rateo.app.R;

/**
 * The rates grid: one RateCardHolder per
 * MarketQuote. allItems is the submitted list in display order, items the part matching the
 * toolbar search query. A tap flips a card, a long press starts dragging it, the share icon hands
 * the quote to onTileAction. darkMode picks the colours a bound card takes.
 */
public final class RatesAdapter extends RecyclerView.Adapter<RateCardHolder> implements RateClickHandler, RateDataSource {
    public final Function1 onTileAction;
    public final Function1 startDrag;
    public final ArrayList allItems = new ArrayList();
    public final ArrayList items = new ArrayList();
    /** Lower-cased, trimmed search text; "" shows everything. */
    public String query = "";
    public boolean darkMode;
    public PriceSide priceSide = PriceSide.SELL;
    public boolean selectionMode;

    public RatesAdapter(Function1 onTileAction, Function1 startDrag) {
        this.onTileAction = onTileAction;
        this.startDrag = startDrag;
        setHasStableIds(true);
    }

    /** Replaces the tiles, keeping the current query. */
    public final void submitItems(List list) {
        allItems.clear();
        if (list != null) {
            allItems.addAll(list);
        }
        applyQuery();
    }

    /** Shows the tiles whose id, code or title contains query. */
    public final void applyQuery() {
        items.clear();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        for (Object o : allItems) {
            MarketQuote quote = (MarketQuote) o;
            if (q.isEmpty() || contains(quote.id, q) || contains(quote.symbol, q) || contains(quote.title, q)) {
                items.add(quote);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String text, String q) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(q);
    }

    public final void setSelectionMode(boolean enabled) {
        if (selectionMode != enabled) {
            selectionMode = enabled;
            notifyDataSetChanged();
        }
    }

    /** Moves a shown tile, and the same tile in allItems. False when a position is invalid. */
    public final boolean moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return false;
        }
        Object moving = items.get(from);
        Object target = items.get(to);
        items.remove(from);
        items.add(to, moving);
        int allFrom = allItems.indexOf(moving);
        int allTo = allItems.indexOf(target);
        if (allFrom >= 0 && allTo >= 0) {
            allItems.remove(allFrom);
            allItems.add(allTo, moving);
        }
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        String key = ((MarketQuote) items.get(position)).id;
        return key == null ? position : key.hashCode();
    }

    @Override
    public RateCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rate_card, parent, false);
        ResultCollector localeProvider = context -> ((Context) context).getResources().getConfiguration().getLocales().get(0);
        ResultCollector currencyFormatter = quote -> formatPrice(view.getContext(), (MarketQuote) quote, null);
        return new RateCardHolder(view, localeProvider, currencyFormatter, this, this);
    }

    @Override
    public void onBindViewHolder(RateCardHolder holder, int position) {
        holder.bind((MarketQuote) items.get(position));
        // A card bound after the last theme pass takes that theme's colours, as the pass gives them.
        Context context = holder.itemView.getContext();
        int secondary = context.getColor(darkMode ? R.color.text_secondary_dark : R.color.text_secondary_light);
        holder.applyColors(context.getColor(darkMode ? R.color.card_bg_dark : R.color.surface_light),
                context.getColor(darkMode ? R.color.text_primary_dark : R.color.text_primary_light), secondary,
                context.getColor(darkMode ? R.color.text_tertiary_dark : R.color.text_tertiary_light), secondary,
                context.getColor(darkMode ? R.color.stroke_dark : R.color.stroke_light));
    }

    @Override
    public MarketQuote quoteAt(int position) {
        return position >= 0 && position < items.size() ? (MarketQuote) items.get(position) : null;
    }

    @Override
    public boolean isDarkMode() {
        return darkMode;
    }

    @Override
    public void onCardClick(RateCardHolder holder) {
        holder.flip();
    }

    @Override
    public void onShareClick(RateCardHolder holder) {
        MarketQuote quote = quoteAt(holder.getBindingAdapterPosition());
        if (quote != null && onTileAction != null) {
            onTileAction.invoke(quote);
        }
    }

    /** Long press on a card. */
    public final void onCardLongPress(RateCardHolder holder) {
        if (startDrag != null) {
            holder.dragging = true;
            startDrag.invoke(holder);
        }
    }

    /**
     * The price to show: toman or rial amounts (as set in the settings) grouped without decimals,
     * dollar prices with two decimals (four under 10). amount null means the quote's own price.
     */
    public static String formatPrice(Context context, MarketQuote quote, Long amount) {
        Locale locale = Locale.getDefault();
        Long whole = amount != null ? amount : quote.price;
        if (whole == null && amount == null && quote.exactPrice != null) {
            double v = quote.exactPrice;
            NumberFormat format = NumberFormat.getNumberInstance(locale);
            format.setMinimumFractionDigits(v < 10.0 ? 2 : 0);
            format.setMaximumFractionDigits(v < 10.0 ? 4 : 2);
            return format.format(v);
        }
        if (whole == null) {
            return "\u2014";
        }
        Long shown = CommonHelpers.adjustRialValue(context, quote, whole);
        return NumberFormat.getIntegerInstance(locale).format(shown != null ? shown.longValue() : whole.longValue());
    }

    /** Unit under the price: toman or rial (per the setting) for Iranian prices, else the quote's unit. */
    public static String unitLabel(Context context, MarketQuote quote) {
        if (CommonHelpers.isCurrencyOrGoldOrCoin(quote) || "toman".equalsIgnoreCase(quote.unit) || "IRT".equalsIgnoreCase(quote.unit)) {
            boolean rial = CommonHelpers.isCurrencyOrGoldOrCoin(quote) && "rial".equals(CommonHelpers.getCurrencyUnit(context));
            return context.getString(rial ? R.string.rate_unit_rial : R.string.rate_unit_toman);
        }
        if ("rial".equalsIgnoreCase(quote.unit)) {
            return context.getString(R.string.rate_unit_rial);
        }
        return quote.unit == null ? "" : quote.unit;
    }
}
