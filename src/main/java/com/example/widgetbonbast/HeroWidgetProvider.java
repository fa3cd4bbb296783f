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

/**
 * Provider for the hero widget: one tile, large, with the per-widget hero options (buy row,
 * change, chart, range). Option changes are forwarded under the "hero" type.
 */
public final class HeroWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_REFRESH = "rateo.app.widget.HERO_REFRESH";

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        WidgetUpdater.notifyOptionsChanged(appWidgetId, context, "hero");
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            WidgetTilePrefs.clearWidgetPrefs(context, appWidgetId);
        }
        WidgetUpdater.cancelRefreshUnlessPlaced(context, appWidgetIds);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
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
        if (Intrinsics.areEqual(intent.getAction(), ACTION_REFRESH)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                CommonHelpers.refreshWidget(context, AppWidgetManager.getInstance(context), appWidgetId, true, true);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            WidgetTilePrefs.requestUpdate(context, appWidgetManager, appWidgetId);
            WidgetRenderer.render(context, appWidgetManager, appWidgetId);
            ResultUtils.bindWidget(context, appWidgetManager, appWidgetId);
        }
        WidgetUpdater.cancelRefresh(context);
        WidgetUpdater.scheduleRefresh(context);
    }
}
