package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.example.widgetbonbast.BonbastWidgetProvider;
import com.example.widgetbonbast.HeroWidgetProvider;
import com.example.widgetbonbast.RateoWidgetRefreshWorker;
import com.example.widgetbonbast.SingleTileWidgetProvider;
import com.example.widgetbonbast.WatchlistWidgetProvider;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;


/**
 * Schedules the widget refresh worker. Every request writes a new refresh generation to
 * "rateo_widget_refresh" (current_generation) under RateoWidgetRefreshWorker.LOCK; a worker run or
 * renderer holding an older generation draws nothing. Cancelling also moves the generation on, so
 * work already running for a deleted or disabled widget set is dropped.
 */
public final class WidgetUpdater {
    public static final String UNIQUE_WORK = "rateo-widget-refresh";

    private WidgetUpdater() {
    }

    /** The four providers, in the order of their refresh kinds mini, strip, hero, watchlist. */
    public static final Class[] PROVIDERS = {BonbastWidgetProvider.class, SingleTileWidgetProvider.class,
            HeroWidgetProvider.class, WatchlistWidgetProvider.class};
    public static final String[] KINDS = {"mini", "strip", "hero", "watchlist"};

    /** The provider class of an installed widget, or null when none of the four has it. */
    public static Class providerOf(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
        String className = info != null && info.provider != null ? info.provider.getClassName() : null;
        for (Class provider : PROVIDERS) {
            if (provider.getName().equals(className)) {
                return provider;
            }
        }
        for (Class provider : PROVIDERS) {
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(context, provider))) {
                if (id == appWidgetId) {
                    return provider;
                }
            }
        }
        return null;
    }

    /** The refresh kind (mini, strip, hero, watchlist) of an installed widget; strip when unknown. */
    public static String kindOf(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Class provider = providerOf(context, appWidgetManager, appWidgetId);
        for (int i = 0; i < PROVIDERS.length; i++) {
            if (PROVIDERS[i] == provider) {
                return KINDS[i];
            }
        }
        return "strip";
    }

    /** Starts a new generation and returns it. */
    public static long nextGeneration(Context context) {
        synchronized (RateoWidgetRefreshWorker.LOCK) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("rateo_widget_refresh", Context.MODE_PRIVATE);
            long generation = Math.max(prefs.getLong("current_generation", 0L), 0L) + 1L;
            prefs.edit().putLong("current_generation", generation).commit();
            return generation;
        }
    }

    /** Cancels the pending refresh of every widget and invalidates the one running. */
    public static void cancelRefresh(Context context) {
        nextGeneration(context);
        try {
            WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork(UNIQUE_WORK);
        } catch (IllegalStateException e) {
            // WorkManager is not initialised in this process: nothing is scheduled.
        }
    }

    /**
     * Widgets were deleted or a provider disabled: cancels the refresh as cancelRefresh does, but
     * only once no widget of the four providers but the deleted ones is placed, since the pending
     * refresh also draws the others.
     */
    public static void cancelRefreshUnlessPlaced(Context context, int[] deletedIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (Class provider : PROVIDERS) {
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(context, provider))) {
                boolean deleted = false;
                for (int deletedId : deletedIds) {
                    deleted |= deletedId == id;
                }
                if (!deleted) {
                    return;
                }
            }
        }
        cancelRefresh(context);
    }

    /** Automatic refresh of every widget whose refresh policy is not manual. */
    public static void scheduleRefresh(Context context) {
        enqueue(context, new Data.Builder().putBoolean("automatic_only", true));
    }

    /**
     * Refresh of one widget (kind mini|strip|hero|watchlist with its id), of one kind (id 0), or
     * of all widgets (empty kind; then, as an automatic refresh, only those whose refresh policy
     * is not manual). A snapshot id draws that published snapshot; without one the latest
     * snapshot is loaded, fetched anew when force is set.
     */
    public static void scheduleRefresh(Context context, String kind, int appWidgetId, String snapshotId, boolean force) {
        boolean all = (kind == null || kind.isEmpty()) && appWidgetId == 0;
        Data.Builder input = new Data.Builder()
                .putString("target_kind", kind != null ? kind : "")
                .putInt("target_widget_id", appWidgetId)
                .putBoolean("automatic_only", all)
                .putBoolean("force_refresh", force);
        if (snapshotId != null) {
            input.putString("market_snapshot_id", snapshotId);
        }
        enqueue(context, input);
    }

    /** A resized widget is drawn again from the current snapshot in its new layout. */
    public static void notifyOptionsChanged(int appWidgetId, Context context, String kind) {
        enqueue(context, new Data.Builder()
                .putString("target_kind", kind)
                .putInt("target_widget_id", appWidgetId)
                .putBoolean("automatic_only", false)
                .putBoolean("use_current_snapshot", true));
    }

    private static void enqueue(Context context, Data.Builder input) {
        long generation = nextGeneration(context);
        input.putLong("refresh_generation", generation);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RateoWidgetRefreshWorker.class)
                .setInputData(input.build()).build();
        try {
            WorkManager.getInstance(context.getApplicationContext())
                    .enqueueUniqueWork(UNIQUE_WORK, ExistingWorkPolicy.REPLACE, request);
        } catch (IllegalStateException e) {
            // WorkManager is not initialised in this process.
        }
    }

    /**
     * The mini widget: the single-tile renderer in the small layouts, its tile defaulting to the
     * dollar; the dollar sell price it shows is kept in "bonbast_widget_prefs" (usd_sell).
     */
    public static void updateBonbastWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
            MarketSnapshot marketSnapshot, long generation, boolean failed) throws IOException, NoSuchAlgorithmException {
        CommonHelpers.updateWidget(context, appWidgetManager, appWidgetId, marketSnapshot, generation, failed, false,
                BonbastWidgetProvider.class, BonbastWidgetProvider.ACTION_REFRESH);
        if (marketSnapshot != null) {
            MarketQuote usd = SnapshotStore.findQuote("cur_usd", marketSnapshot.quotes);
            if (usd != null && usd.price != null) {
                context.getSharedPreferences("bonbast_widget_prefs", Context.MODE_PRIVATE).edit().putLong("usd_sell", usd.price).apply();
            }
        }
    }
}
