package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Maps a watchlist symbol to its widget label (kind 5, for the watchlist's content description):
 * the label of its quote in items, or the symbol itself when it has none.
 */
public final class SymbolLabelTransform implements Function1<Object, CharSequence> {
    public final int kind;
    public final List items;
    public final Context context;

    public SymbolLabelTransform(int kind, List items, Context context) {
        this.kind = kind;
        this.items = items;
        this.context = context;
    }

    @Override
    public CharSequence invoke(Object symbol) {
        String text = (String) symbol;
        return WidgetBinder.symbolLabel(context, SnapshotStore.findQuote(text, items), text);
    }
}
