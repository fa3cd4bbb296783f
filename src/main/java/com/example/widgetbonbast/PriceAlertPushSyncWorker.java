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
 * Registers this device for price-alert pushes with the backend (installation id, FCM token), or
 * unregisters it when notifications are not allowed; failures are kept as last_error. The body is
 * WidgetWorkerSuspendLambda kind 3, run on the IO dispatcher since it blocks on tasks and HTTP.
 */
public final class PriceAlertPushSyncWorker extends CoroutineWorker {
    public final Context context;

    public PriceAlertPushSyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new WidgetWorkerSuspendLambda(this, null, 3), continuation);
    }
}
