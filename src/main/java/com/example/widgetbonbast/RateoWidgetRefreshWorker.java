package com.example.widgetbonbast;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.WidgetWorkerSuspendLambda;

/**
 * Draws the home-screen widgets from a market snapshot (WidgetWorkerSuspendLambda kind 5 is its
 * body; its input keys are written by WidgetUpdater).
 */
public final class RateoWidgetRefreshWorker extends CoroutineWorker {
    /**
     * Held while a refresh generation is compared with the current one and the result published,
     * by the worker, the renderers and WidgetUpdater alike.
     */
    public static final Object LOCK = new Object();

    public final Context context;

    public RateoWidgetRefreshWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
    }

    @Override
    public final Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new WidgetWorkerSuspendLambda(this, null, 5), continuation);
    }

    /** The ids of the installed widgets of one provider. */
    public final int[] getWidgetIds(AppWidgetManager appWidgetManager, Class providerClass) {
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this.context, providerClass));
        return ids != null ? ids : new int[0];
    }
}
