package com.example.widgetbonbast;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import unnamed.WidgetTilePrefs;
import unnamed.ResultUtils;
import unnamed.WidgetRenderer;
import unnamed.WidgetUpdater;

/**
 * Provider for the mini widget: one tile (the dollar unless configured) in the small layouts.
 * Option changes are forwarded under the "mini" type.
 */
public final class BonbastWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_REFRESH = "rateo.app.widget.MINI_REFRESH";

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        WidgetUpdater.notifyOptionsChanged(appWidgetId, context, "mini");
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
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                WidgetTilePrefs.requestUpdate(context, appWidgetManager, appWidgetId);
                WidgetRenderer.render(context, appWidgetManager, appWidgetId);
                ResultUtils.bindWidget(context, appWidgetManager, appWidgetId);
                WidgetUpdater.scheduleRefresh(context, "mini", appWidgetId, null, true);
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
