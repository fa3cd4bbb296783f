/*
 * Widget provider for the "watchlist" widget, whose layout holds four rows of icon, symbol, price
 * and change views. onUpdate prepares, renders and binds each requested widget, then resets the
 * refresh schedule. Deletion clears per-widget state and cancels refresh unless a widget is still
 * placed. onReceive refreshes the single widget named in a watchlist refresh broadcast.
 */
package com.example.widgetbonbast;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import rateo.app.R;

import unnamed.AppHelpers;
import unnamed.WidgetTilePrefs;
import unnamed.ResultUtils;
import unnamed.WidgetRenderer;
import unnamed.WidgetUpdater;

public final class WatchlistWidgetProvider extends AppWidgetProvider {
    /**
     * View ids for the four rows, one array per view kind, listed in row order so that the same
     * index in each array refers to the same row.
     */
    public static final int[] widgetChangeIds = {R.id.tvWidgetChange1, R.id.tvWidgetChange2, R.id.tvWidgetChange3, R.id.tvWidgetChange4};
    /**
     * Three divider ids for the four rows.
     */
    public static final int[] widgetDividerIds = {R.id.widgetDivider1, R.id.widgetDivider2, R.id.widgetDivider3};
    public static final int[] widgetIconIds = {R.id.ivWidgetIcon1, R.id.ivWidgetIcon2, R.id.ivWidgetIcon3, R.id.ivWidgetIcon4};
    public static final int[] widgetPriceIds = {R.id.tvWidgetPrice1, R.id.tvWidgetPrice2, R.id.tvWidgetPrice3, R.id.tvWidgetPrice4};
    public static final int[] widgetRowIds = {R.id.widgetRow1, R.id.widgetRow2, R.id.widgetRow3, R.id.widgetRow4};
    public static final int[] widgetSymbolIds = {R.id.tvWidgetSymbol1, R.id.tvWidgetSymbol2, R.id.tvWidgetSymbol3, R.id.tvWidgetSymbol4};

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The "watchlist" tag is what separates this provider from the strip one in the shared
        // updater call.
        WidgetUpdater.notifyOptionsChanged(appWidgetId, context, "watchlist");
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Each deleted widget's prefs are cleared before the refresh is cancelled once for the
            // whole batch, when no other widget is placed.
            WidgetTilePrefs.clearWidgetPrefs(context, appWidgetId);
        }
        WidgetUpdater.cancelRefreshUnlessPlaced(context, appWidgetIds);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        // No ids are being removed here, so an empty array is passed.
        WidgetUpdater.cancelRefreshUnlessPlaced(context, new int[0]);
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        WidgetUpdater.cancelRefresh(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (Intrinsics.areEqual(intent.getAction(), "rateo.app.widget.WATCHLIST_REFRESH")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // A refresh broadcast without a widget id is ignored.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // getClass() throws a NullPointerException if getInstance returned null, before
                // the manager is used.
                appWidgetManager.getClass();
                // Only the widget named in the broadcast is refreshed.
                AppHelpers.refreshWidget(context, appWidgetManager, appWidgetId, true);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Per widget the steps run in this order, so each widget is rendered before it is
            // bound.
            WidgetTilePrefs.requestUpdate(context, appWidgetManager, appWidgetId);
            WidgetRenderer.render(context, appWidgetManager, appWidgetId);
            ResultUtils.bindWidget(context, appWidgetManager, appWidgetId);
        }
        // The schedule is cancelled before being set up again, so the one left afterwards is the
        // one created by this update.
        WidgetUpdater.cancelRefresh(context);
        WidgetUpdater.scheduleRefresh(context);
    }
}
