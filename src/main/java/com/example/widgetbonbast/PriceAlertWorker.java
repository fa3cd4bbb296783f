package com.example.widgetbonbast;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.WidgetWorkerSuspendLambda;

/**
 * Evaluates the enabled price alerts on the latest market snapshot (or on the snapshot named by
 * price_alert_snapshot_id) and posts the notifications due. The body is WidgetWorkerSuspendLambda
 * kind 4, run on the IO dispatcher.
 */
public final class PriceAlertWorker extends CoroutineWorker {
    public final Context context;

    public PriceAlertWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new WidgetWorkerSuspendLambda(this, null, 4), continuation);
    }
}
