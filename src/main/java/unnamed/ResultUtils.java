/*
 * Binds the open and refresh actions of one app widget before any data is drawn. The widget's
 * provider class picks the receiver, the refresh action, the default layout and the label the open
 * action uses. The render cache then decides between a full update with a loading placeholder, for
 * a widget never drawn, and a partial update that only merges in the actions. findPoint separately
 * picks the history point that lies a given window back in time.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.example.widgetbonbast.BonbastWidgetProvider;
import com.example.widgetbonbast.HeroWidgetProvider;
import com.example.widgetbonbast.SingleTileWidgetProvider;
import com.example.widgetbonbast.WatchlistWidgetProvider;

import java.util.List;

import rateo.app.R;

/**
 * Third step of a widget update or refresh: the widget's refresh
 * button and open action are bound at once, before the refresh worker draws the data. A widget
 * never drawn gets the layout of its kind in full, showing that it is loading; a drawn one keeps
 * its content and only has the actions merged in.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static void bindWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Class providerClass = WidgetUpdater.providerOf(context, appWidgetManager, appWidgetId);
        // An id with no known provider is left untouched.
        if (providerClass == null) {
            return;
        }
        String provider = providerClass.getName();
        Class receiverClass;
        String action;
        int layoutRes;
        String openLabel;
        if (provider.equals(WatchlistWidgetProvider.class.getName())) {
            receiverClass = WatchlistWidgetProvider.class;
            action = "rateo.app.widget.WATCHLIST_REFRESH";
            layoutRes = R.layout.widget_watchlist;
            List symbols = WidgetPrefs.getWatchlistSymbols(context, appWidgetId);
            // An empty watchlist opens on USD; otherwise the widget opens on its first symbol.
            openLabel = symbols.isEmpty() ? "USD" : (String) symbols.get(0);
        } else {
            if (provider.equals(BonbastWidgetProvider.class.getName())) {
                receiverClass = BonbastWidgetProvider.class;
                action = BonbastWidgetProvider.ACTION_REFRESH;
                layoutRes = R.layout.widget_dollar_micro;
            } else if (provider.equals(HeroWidgetProvider.class.getName())) {
                receiverClass = HeroWidgetProvider.class;
                action = HeroWidgetProvider.ACTION_REFRESH;
                layoutRes = R.layout.widget_dollar_stacked;
            } else if (provider.equals(SingleTileWidgetProvider.class.getName())) {
                receiverClass = SingleTileWidgetProvider.class;
                action = "rateo.app.widget.STRIP_REFRESH";
                layoutRes = R.layout.widget_dollar_compact;
            } else {
                // A provider outside these four kinds gets no binding at all.
                return;
            }
            openLabel = WidgetTilePrefs.tileFor(context, appWidgetId);
        }
        WidgetRenderState last = RenderCache.getLastRender(context, appWidgetId);
        // A widget that was drawn before keeps its last layout, so the partial update merges into
        // the views it already shows. Only a widget never drawn uses the default layout of its
        // kind.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), last != null ? last.layoutRes : layoutRes);
        WidgetBinder.bindOpenAction(context, remoteViews, appWidgetId, openLabel, R.id.widgetRoot);
        WidgetBinder.bindRefreshAction(context, remoteViews, appWidgetId, receiverClass, action);
        if (last == null) {
            remoteViews.setTextViewText(R.id.tvWidgetMeta, WidgetSupport.localizedString(context, R.string.widget_loading));
            // The placeholder is laid out left to right whatever the locale's direction.
            remoteViews.setInt(R.id.widgetRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
            if (layoutRes == R.layout.widget_watchlist) {
                remoteViews.setTextViewText(R.id.tvWatchlistTitle, WidgetSupport.localizedString(context, R.string.widget_watchlist_title));
            } else {
                remoteViews.setTextViewText(R.id.tvWidgetSymbol, SnapshotStore.defaultSymbol(openLabel));
                // An ellipsis stands in for the sell price until the refresh worker draws the real
                // one.
                remoteViews.setTextViewText(R.id.tvWidgetSell, "\u2026");
            }
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } else {
            // A partial update keeps the content pushed earlier and replaces only the bound
            // actions.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * The newest history point at least windowMinutes older than the reference time, or null when
     * the history has none that old.
     */
    public static PricePoint findPoint(List history, long referenceTime, int windowMinutes) {
        // The L suffix makes the multiplication long. Example: referenceTime 10,000,000 ms and
        // windowMinutes 5 give a target of 9,700,000. A point at 9,650,000 beats one at 9,600,000,
        // and a point at 9,800,000 is too recent to count.
        long target = referenceTime - windowMinutes * 60000L;
        PricePoint found = null;
        for (Object item : history) {
            PricePoint point = (PricePoint) item;
            // Only a strictly later timestamp replaces found, so among equal timestamps the first
            // one seen is kept. An empty history returns null.
            if (point.timestamp <= target && (found == null || point.timestamp > found.timestamp)) {
                found = point;
            }
        }
        return found;
    }
}
