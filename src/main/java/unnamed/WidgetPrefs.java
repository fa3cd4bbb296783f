package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** The watchlist widget's symbols. */
public final class WidgetPrefs {
    private WidgetPrefs() {
    }

    /** The symbols chosen for the watchlist widget in the hub (up to 4, in order). */
    public static List getWatchlistSymbols(Context context, int appWidgetId) {
        return CommonHelpers.getUnifiedWatchlist(context, Collections.emptyList()).widgetIds;
    }
}
