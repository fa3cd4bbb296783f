/*
 * Widget provider for the "strip" widget that routes system widget callbacks to shared helpers.
 * onUpdate prepares, renders and binds each requested widget, then resets the refresh schedule.
 * onDeleted and onDisabled clear per-widget state and cancel refresh unless a widget is still
 * placed. onReceive handles a refresh action that carries a single widget id as an extra.
 */
package com.example.widgetbonbast;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import unnamed.CommonHelpers;
import unnamed.WidgetTilePrefs;
import unnamed.ResultUtils;
import unnamed.WidgetRenderer;
import unnamed.WidgetUpdater;

public final class SingleTileWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The "strip" tag is what separates this provider from the watchlist one in the shared
        // updater call.
        WidgetUpdater.notifyOptionsChanged(appWidgetId, context, "strip");
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            WidgetTilePrefs.clearWidgetPrefs(context, appWidgetId);
        }
        // Called once after all deleted widgets have had their prefs cleared; cancels only when
        // no other widget is placed.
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
        if (Intrinsics.areEqual(intent.getAction(), "rateo.app.widget.STRIP_REFRESH")) {
            // A broadcast without a widget id is ignored.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // getClass() throws a NullPointerException if getInstance returned null, before
                // the manager is used.
                appWidgetManager.getClass();
                CommonHelpers.refreshWidget(context, appWidgetManager, appWidgetId, false, true);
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
