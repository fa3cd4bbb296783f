package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;



/**
 * Per-widget state in "rateo_widget_prefs_v1": the tile a single-tile widget shows (tile_<id>)
 * and whether a refresh asked for by the user is still pending (pending_<id>). While it is
 * pending, a failed refresh keeps the last drawn content instead of drawing "unavailable"; the
 * first render with data clears it.
 */
public final class WidgetTilePrefs {
    public static final String PREFS = "rateo_widget_prefs_v1";
    public static final String DEFAULT_TILE = "cur_usd";

    private WidgetTilePrefs() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The tile id a mini, strip or hero widget shows; the dollar until one is chosen. */
    public static String tileFor(Context context, int appWidgetId) {
        String tile = prefs(context).getString("tile_" + appWidgetId, null);
        return tile == null || tile.trim().isEmpty() ? DEFAULT_TILE : tile;
    }

    public static void setTile(Context context, int appWidgetId, String tileId) {
        prefs(context).edit().putString("tile_" + appWidgetId, tileId).commit();
    }

    /** First step of an update or refresh: the widget now waits for a refresh. */
    public static void requestUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        prefs(context).edit().putBoolean("pending_" + appWidgetId, true).commit();
    }

    public static boolean isPending(Context context, int appWidgetId) {
        return prefs(context).getBoolean("pending_" + appWidgetId, false);
    }

    /** A pending refresh that fails keeps what was drawn, if anything was. */
    public static boolean shouldKeepLastRender(Context context, int appWidgetId) {
        return isPending(context, appWidgetId) && RenderCache.getLastRender(context, appWidgetId) != null;
    }

    /** The widget was drawn with data: no refresh is pending any more. */
    public static void markUpdated(Context context, int appWidgetId) {
        prefs(context).edit().remove("pending_" + appWidgetId).commit();
    }

    /** Forgets everything stored for a deleted widget. */
    public static void clearWidgetPrefs(Context context, int appWidgetId) {
        prefs(context).edit().remove("tile_" + appWidgetId).remove("pending_" + appWidgetId)
                .remove("full_" + appWidgetId).commit();
        RenderCache.clear(context, appWidgetId);
        String hero = "hero_" + appWidgetId + "_";
        context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit().remove(hero + "buy").remove(hero + "change")
                .remove(hero + "chart").remove(hero + "range").commit();
        context.getSharedPreferences("rateo_widget_refresh_policy_v1", Context.MODE_PRIVATE).edit().remove("widget_" + appWidgetId).commit();
    }
}
