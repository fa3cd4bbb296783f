package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the home-screen widgets after a setting they show changed: each provider of the kinds
 * asked for gets the standard APPWIDGET_UPDATE broadcast with its widget ids.
 */
public final class WidgetRefresher {
    /** Kind bits: 1 mini, 2 strip, 4 hero, 8 watchlist. */
    public static final String[] PROVIDERS = {
            "com.example.widgetbonbast.BonbastWidgetProvider",
            "com.example.widgetbonbast.SingleTileWidgetProvider",
            "com.example.widgetbonbast.HeroWidgetProvider",
            "com.example.widgetbonbast.WatchlistWidgetProvider"
    };

    private WidgetRefresher() {
    }

    /**
     * kinds picks the providers by bit (see PROVIDERS); a value of 0 or below, or 6 (the hub's
     * settings, which every widget may show: unit, hero fields), refreshes all of them. snapshotId
     * is the market snapshot id to draw, or null for the current one.
     */
    public static void refresh(int kinds, Context context, String snapshotId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        boolean all = kinds <= 0 || kinds == 6;
        for (int i = 0; i < PROVIDERS.length; i++) {
            if (!all && (kinds & (1 << i)) == 0) {
                continue;
            }
            ComponentName provider = new ComponentName(context, PROVIDERS[i]);
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            if (snapshotId != null) {
                intent.putExtra("market_snapshot_id", snapshotId);
            }
            context.sendBroadcast(intent);
        }
    }
}
