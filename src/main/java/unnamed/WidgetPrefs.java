package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/** The watchlist widget's names for the per-widget state of WidgetTilePrefs. */
public final class WidgetPrefs {
    private WidgetPrefs() {
    }

    /** The symbols chosen for the watchlist widget in the hub (up to 4, in order). */
    public static List getWatchlistSymbols(Context context, int appWidgetId) {
        return CommonHelpers.getUnifiedWatchlist(context, Collections.emptyList()).widgetIds;
    }

    public static boolean hasPendingRetry(Context context, int appWidgetId) {
        return WidgetTilePrefs.shouldKeepLastRender(context, appWidgetId);
    }

    public static void clearPendingRetry(Context context, int appWidgetId) {
        WidgetTilePrefs.markUpdated(context, appWidgetId);
    }

    /** First step of a refresh. */
    public static void refreshWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetTilePrefs.requestUpdate(context, appWidgetManager, appWidgetId);
    }
}
