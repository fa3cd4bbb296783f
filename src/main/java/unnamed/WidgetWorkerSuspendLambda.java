/*
 * Runs the coroutine bodies for lifecycle scope start, two snapshot lookups for the main screen,
 * push registration sync, price-alert evaluation and widget refresh, plus a blocking runner for an
 * arbitrary block. Each call enters through invoke, which asks createCopy for a new instance with
 * the same kind and input and the scope in receiver, then runs that copy's invokeSuspend, which
 * switches on kind. No body calls a suspending function, so each returns its value from that first
 * invokeSuspend call. The alert body shares PriceAlerts.lock around alert reads and the history
 * rewrite, and the widget body pairs RateoWidgetRefreshWorker.LOCK with a stored generation
 * counter before it releases a snapshot id.
 */
package unnamed;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import android.text.TextUtils;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.example.widgetbonbast.BonbastWidgetProvider;
import com.example.widgetbonbast.HeroWidgetProvider;
import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.PriceAlertPushSyncWorker;
import com.example.widgetbonbast.PriceAlertWorker;
import com.example.widgetbonbast.RateoWidgetRefreshWorker;
import com.example.widgetbonbast.SingleTileWidgetProvider;
import com.example.widgetbonbast.WatchlistWidgetProvider;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

import java.util.concurrent.TimeUnit;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * One suspend lambda serving several tasks, with kind picking the body. input holds the object
 * the body works on. receiver holds the coroutine scope once createCopy has made the running copy,
 * except for kind 2, where receiver is the activity. Kinds: 0 lifecycle scope; 1 and 2 snapshot loads
 * for MainActivity; 3 PriceAlertPushSyncWorker; 4 PriceAlertWorker; 5 RateoWidgetRefreshWorker;
 * any other runs input as a blocking job.
 */
public final class WidgetWorkerSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the body in invoke, createCopy and invokeSuspend; createCopy turns any value outside
     * 0 to 5 into 6, which still lands in the default branch.
     */
    public final int kind;
    /**
     * Not final because createCopy sets it after construction; every kind but 2 reads it as the
     * CoroutineScope, and kind 2 reads it as the MainActivity.
     */
    public Object receiver;
    /**
     * Cast per kind: lifecycle scope, MainActivity, one of the three workers, the snapshot id
     * string for kind 2, or a Function2 block for the default kind.
     */
    public final Object input;

    /**
     * Kind 2 only: the activity goes in receiver and the snapshot id in input, so the copy made
     * by createCopy never stores the scope.
     */
    public WidgetWorkerSuspendLambda(MainActivity activity, String snapshotId, Continuation continuation) {
        // Arity 2 matches Function2: the lambda takes the scope and a completion.
        super(2, continuation);
        this.kind = 2;
        this.receiver = activity;
        this.input = snapshotId;
    }

    /**
     * receiver stays null until createCopy sets it to the scope.
     */
    public WidgetWorkerSuspendLambda(Object value, Continuation continuation, int kind) {
        // The kind passed here decides how input is cast later, so it must match the type of value
        // or the first run fails with ClassCastException.
        super(2, continuation);
        this.kind = kind;
        this.input = value;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Scope and completion arrive untyped from Function2 and are cast before use; a scope that
        // is not a CoroutineScope fails here.
        int which = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (which) {
            // Kind 0 runs its copy for the side effect only and always returns Unit, dropping
            // whatever invokeSuspend returned.
            case 0:
                ((WidgetWorkerSuspendLambda) createCopy(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            // Every other kind returns the copy's invokeSuspend value as the lambda's result: a
            // snapshot or null for kinds 1 and 2, a ListenableWorker.Result for 3 to 5, the
            // block's value for the default.
            case 1:
                return ((WidgetWorkerSuspendLambda) createCopy(continuation, coroutineScope)).invokeSuspend(unit);
            case 2:
                return ((WidgetWorkerSuspendLambda) createCopy(continuation, coroutineScope)).invokeSuspend(unit);
            case 3:
                return ((WidgetWorkerSuspendLambda) createCopy(continuation, coroutineScope)).invokeSuspend(unit);
            case 4:
                return ((WidgetWorkerSuspendLambda) createCopy(continuation, coroutineScope)).invokeSuspend(unit);
            case 5:
                return ((WidgetWorkerSuspendLambda) createCopy(continuation, coroutineScope)).invokeSuspend(unit);
            default:
                // Any unknown kind also goes through createCopy, where it becomes kind 6.
                return ((WidgetWorkerSuspendLambda) createCopy(continuation, coroutineScope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The coroutine runtime calls this with the scope as value; createCopy takes its arguments
        // in the opposite order, so they are swapped here.
        return createCopy(completion, value);
    }

    /**
     * Builds a new instance for each run so that receiver belongs to that run only; the instance
     * invoke is called on keeps receiver unset, except for kind 2, whose receiver already holds
     * the activity.
     */
    public final Continuation createCopy(Continuation continuation, Object scope) {
        switch (this.kind) {
            case 0:
                // The casts check that input fits the kind before the body starts, so a wrong type
                // fails when the copy is made rather than partway through the work.
                WidgetWorkerSuspendLambda lifecycleCopy = new WidgetWorkerSuspendLambda((LifecycleCoroutineScopeImpl) this.input, continuation, 0);
                lifecycleCopy.receiver = scope;
                return lifecycleCopy;
            case 1:
                WidgetWorkerSuspendLambda loadCopy = new WidgetWorkerSuspendLambda((MainActivity) this.input, continuation, 1);
                loadCopy.receiver = scope;
                return loadCopy;
            case 2:
                // Kind 2 uses the two-argument constructor and drops the scope, because receiver
                // is already taken by the activity and that body never reads a scope.
                return new WidgetWorkerSuspendLambda((MainActivity) this.receiver, (String) this.input, continuation);
            case 3:
                WidgetWorkerSuspendLambda pushSyncCopy = new WidgetWorkerSuspendLambda((PriceAlertPushSyncWorker) this.input, continuation, 3);
                pushSyncCopy.receiver = scope;
                return pushSyncCopy;
            case 4:
                WidgetWorkerSuspendLambda alertCopy = new WidgetWorkerSuspendLambda((PriceAlertWorker) this.input, continuation, 4);
                alertCopy.receiver = scope;
                return alertCopy;
            case 5:
                WidgetWorkerSuspendLambda refreshCopy = new WidgetWorkerSuspendLambda((RateoWidgetRefreshWorker) this.input, continuation, 5);
                refreshCopy.receiver = scope;
                return refreshCopy;
            default:
                // Kinds outside 0 to 5 are normalized to 6; input is cast to Function2 here so
                // runBlocking can receive it later.
                WidgetWorkerSuspendLambda blockCopy = new WidgetWorkerSuspendLambda((Function2) this.input, continuation, 6);
                blockCopy.receiver = scope;
                return blockCopy;
        }
    }

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        // Every body runs inside this try so any throwable, checked or not, leaves through
        // sneakyThrow with its own type rather than wrapped.
        try {
            int which = this.kind;
            switch (which) {
                case 0: {
                    // throwOnFailure rethrows only when the resume value is a failed Kotlin
                    // Result; on the first run from invoke the value is Unit and it passes.
                    ResultKt.throwOnFailure(suspendResult);
                    CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                    LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) this.input;
                    Lifecycle lifecycle = lifecycleCoroutineScopeImpl.getLifecycle$lifecycle_common();
                    // The scope observes the lifecycle only when its state is at or past
                    // INITIALIZED in enum order. Otherwise the scope's context is cancelled.
                    if (lifecycle.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                        lifecycle.addObserver(lifecycleCoroutineScopeImpl);
                    } else {
                        JobKt.cancel(coroutineScope.getCoroutineContext(), null);
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                    ResultKt.throwOnFailure(suspendResult);
                    Context mainActivity = (MainActivity) this.input;
                    Object loaded;
                    // Any throwable from the load becomes a Result failure and is then reported as
                    // null, so this kind yields a snapshot or null and never an exception.
                    try {
                        SnapshotRepository snapshotRepository = SnapshotRepository.INSTANCE;
                        Context applicationContext = mainActivity.getApplicationContext();
                        // Passes a null id, the same call kind 2 makes for its first lookup and
                        // kind 5 makes when use_current_snapshot is set.
                        loaded = SnapshotStore.loadSnapshot(applicationContext, null);
                    } catch (Throwable th) {
                        loaded = ResultKt.createFailure(th);
                    }
                    return loaded instanceof Result.Failure ? null : loaded;
                }
                case 2: {
                    String snapshotId = (String) this.input;
                    ResultKt.throwOnFailure(suspendResult);
                    SnapshotRepository snapshotRepository = SnapshotRepository.INSTANCE;
                    Context mainActivity = (MainActivity) this.receiver;
                    Context applicationContext2 = mainActivity.getApplicationContext();
                    // Loads with a null id first and compares that snapshot's id with the
                    // requested one; the load by id runs only on a match. Example: asking for "b"
                    // while the null-id load returns id "a" gives null; if it returns id "b", the
                    // load by "b" is returned. Unlike kind 1, exceptions here are not caught and
                    // leave through sneakyThrow.
                    MarketSnapshot currentSnapshot = SnapshotStore.loadSnapshot(applicationContext2, null);
                    MarketSnapshot matchingSnapshot;
                    // areEqual is null-safe, so a missing snapshot yields null unless the
                    // requested id is also null.
                    if (!Intrinsics.areEqual(currentSnapshot != null ? currentSnapshot.snapshotId : null, snapshotId)) {
                        matchingSnapshot = null;
                    } else {
                        Context applicationContext3 = mainActivity.getApplicationContext();
                        matchingSnapshot = SnapshotStore.loadSnapshot(applicationContext3, snapshotId);
                    }
                    return matchingSnapshot;
                }
                case 3: {
                    CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                    ResultKt.throwOnFailure(suspendResult);
                    Context context = ((PriceAlertPushSyncWorker) this.input).context;
                    // The permission state read here chooses between tearing down the push
                    // registration and registering it.
                    PermissionState alertPermissionState = PriceAlerts.getPermissionState(context);
                    try {
                        // Teardown when permission is permanently denied or not granted; the token
                        // and installation deletes are best-effort, but exceptions from
                        // unregisterPush are not swallowed here and reach the catches below.
                        if (alertPermissionState.permanentlyDenied || !alertPermissionState.granted) {
                            // The state is read a second time, and unregisterPush with the DELETE
                            // argument runs only when that fresh read reports permanently denied
                            // or granted.
                            PermissionState currentState = PriceAlerts.getPermissionState(context);
                            if (currentState.permanentlyDenied || currentState.granted) {
                                PriceAlertStore.unregisterPush(context, "DELETE", null, null);
                            }
                            try {
                                // Token deletion waits at most 15 seconds; a timeout or failure is
                                // ignored so the rest of the cleanup still runs.
                                FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                                Task deleteTask = firebaseMessaging.deleteToken();
                                Tasks.await(deleteTask, 15L, TimeUnit.SECONDS);
                            } catch (Throwable ignored) {
                            }
                            try {
                                // Same bounded 15-second wait for deleting the installation, again
                                // ignoring any failure.
                                FirebaseInstallations installations = (FirebaseInstallations) FirebaseAppHolder.getDefaultApp().get(FirebaseInstallationsApi.class);
                                Tasks.await(installations.delete(), 15L, TimeUnit.SECONDS);
                            } catch (Throwable ignored) {
                            }
                            // clear removes every key in the push preferences, including the
                            // installation id, token, sync time and last error written by the
                            // register path.
                            SharedPreferences sharedPreferences = context.getApplicationContext()
                                    .getSharedPreferences("rateo_price_alert_push", 0);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            editor.apply();
                            return ListenableWorker.Result.success();
                        }
                        // Installation id and messaging token each wait up to 20 seconds; a
                        // timeout, interruption or task failure throws a checked exception that
                        // the generic catch below turns into a retry.
                        String installationId = Tasks.await(((FirebaseInstallations) FirebaseAppHolder.getDefaultApp().get(FirebaseInstallationsApi.class)).getId(), 20L, TimeUnit.SECONDS);
                        String token = Tasks.await(FirebaseMessaging.getInstance().getToken(), 20L, TimeUnit.SECONDS);
                        Object functionsResult;
                        try {
                            // The callable runs on the client's own executor and is awaited for 20
                            // seconds; any failure becomes a Result failure, so registration goes
                            // ahead with null as its last argument instead of aborting.
                            FunctionsClient functionsClient = (FunctionsClient) FirebaseAppHolder.getDefaultApp().get(FunctionsClient.class);
                            functionsResult = ((FunctionsResult) Tasks.await(functionsClient.tasks.invokeCallable(functionsClient.executor, new FunctionsCallable(functionsClient)), 20L, TimeUnit.SECONDS)).result;
                        } catch (Throwable th2) {
                            functionsResult = ResultKt.createFailure(th2);
                        }
                        String callResult = (String) (functionsResult instanceof Result.Failure ? null : functionsResult);
                        // Preferences are written only after registerPush returns, so if it
                        // throws, the previous id, token and sync time stay stored.
                        PriceAlertStore.registerPush(context, installationId, token, callResult);
                        SharedPreferences sharedPreferences = context.getApplicationContext()
                                .getSharedPreferences("rateo_price_alert_push", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("firebase_installation_id", installationId);
                        editor.putString("fcm_token", token);
                        // last_sync_ms holds the wall-clock time of this success, and any earlier
                        // last_error is removed.
                        editor.putLong("last_sync_ms", System.currentTimeMillis());
                        editor.remove("last_error");
                        editor.apply();
                        return ListenableWorker.Result.success();
                    } catch (PushSyncException pushSyncException) {
                        String reason = pushSyncException.reason;
                        SharedPreferences sharedPreferences = context.getApplicationContext()
                                .getSharedPreferences("rateo_price_alert_push", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The reason is cut to at most 160 characters; take returns a shorter
                        // string whole.
                        editor.putString("last_error", StringsKt.take(reason, 160));
                        editor.apply();
                        // The exception's own retryable flag alone decides between a retry and a
                        // permanent failure.
                        return pushSyncException.retryable ? ListenableWorker.Result.retry() : ListenableWorker.Result.failure();
                    } catch (Exception exception) {
                        SharedPreferences sharedPreferences = context.getApplicationContext()
                                .getSharedPreferences("rateo_price_alert_push", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("last_error", StringsKt.take("network_unavailable", 160));
                        editor.apply();
                        return ListenableWorker.Result.retry();
                    }
                }
                case 4: {
                    CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                    ResultKt.throwOnFailure(suspendResult);
                    Context context = ((PriceAlertWorker) this.input).context;
                    Iterable storedAlerts;
                    // Alerts are read under PriceAlerts.lock, the same lock used for the final
                    // re-read.
                    synchronized (PriceAlerts.lock) {
                        storedAlerts = PriceAlertStore.readAlerts(context);
                    }
                    // Only enabled alerts take part; an empty list skips straight to the
                    // cancellation at the end.
                    ArrayList enabledAlerts = new ArrayList<>();
                    for (Object alertObject : storedAlerts) {
                        if (((Alert) alertObject).enabled) {
                            enabledAlerts.add(alertObject);
                        }
                    }
                    // Enabled alerts with notifications blocked also fall through to that
                    // cancellation, so both an empty list and a missing permission stop the
                    // periodic work.
                    if (!enabledAlerts.isEmpty()) {
                        // Below API 33 there is no POST_NOTIFICATIONS runtime permission, so only
                        // the notification setting is checked there.
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                                && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                            // An absent snapshot id becomes empty, which selects the
                            // latest-snapshot path below.
                            String snapshotId = ((PriceAlertWorker) this.input).getInputData().getString("price_alert_snapshot_id");
                            if (snapshotId == null) {
                                snapshotId = "";
                            }
                            MarketSnapshot marketSnapshot;
                            try {
                                if (!TextUtils.isEmpty(snapshotId)) {
                                    SnapshotRepository snapshotRepository = SnapshotRepository.INSTANCE;
                                    marketSnapshot = SnapshotStore.loadSnapshot(((PriceAlertWorker) this.input).context, snapshotId);
                                } else {
                                    // Passes false as the second argument, where the widget body
                                    // passes its force_refresh flag.
                                    marketSnapshot = SnapshotRepository.INSTANCE.loadLatestSnapshot(((PriceAlertWorker) this.input).context, false);
                                }
                            } catch (Exception ignored) {
                                // A load exception is handled exactly like a missing snapshot.
                                marketSnapshot = null;
                            }
                            if (marketSnapshot == null) {
                                // With no id the latest snapshot was wanted and is missing, so the
                                // run retries; a named snapshot that cannot be loaded is not
                                // retried and the run ends in success.
                                return TextUtils.isEmpty(snapshotId) ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            // One resolver, built with a single currentTimeMillis and the
                            // snapshot's staleMarkets, grades every quote in this run; the same
                            // timestamp later stamps evaluations and sets the history cutoff.
                            MarketDataResolver marketDataResolver = new MarketDataResolver(((PriceAlertWorker) this.input).context, currentTimeMillis, marketSnapshot.staleMarkets);
                            int capacity;
                            // Sized from the alert count with a floor of 16. Keys are Alert
                            // objects, so two alerts equal under Alert.equals share one entry and
                            // the later pair wins.
                            LinkedHashMap quotesByAlert = new LinkedHashMap<>(
                                    (capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(enabledAlerts, 10))) < 16 ? 16 : capacity);
                            int alertCount = enabledAlerts.size();
                            int alertIndex = 0;
                            while (alertIndex < alertCount) {
                                Object alertObject = enabledAlerts.get(alertIndex);
                                alertIndex++;
                                Alert alert = (Alert) alertObject;
                                List quotes = marketSnapshot.quotes;
                                // Tries the primary symbol and falls back to alternateSymbol only
                                // when the first yields no quote.
                                MarketQuote marketQuote = SnapshotStore.findQuote(alert.symbol, quotes);
                                if (marketQuote == null) {
                                    List alternateQuotes = marketSnapshot.quotes;
                                    marketQuote = SnapshotStore.findQuote(alert.alternateSymbol, alternateQuotes);
                                }
                                Pair quotePair;
                                if (marketQuote != null) {
                                    QuoteFreshness cachedQuote = marketDataResolver.resolveQuote(marketQuote);
                                    quotePair = new Pair(marketQuote, cachedQuote);
                                } else {
                                    // A null pair marks an alert with no quote; it is evaluated as
                                    // MISSING later and never notified.
                                    quotePair = null;
                                }
                                quotesByAlert.put(alertObject, quotePair);
                            }
                            // Collects the PERCENT_CHANGE_WINDOW alerts whose symbols decide which
                            // price histories survive pruning.
                            ArrayList percentAlerts = new ArrayList<>();
                            int percentCount = enabledAlerts.size();
                            int percentIndex = 0;
                            while (percentIndex < percentCount) {
                                Object alertObject = enabledAlerts.get(percentIndex);
                                percentIndex++;
                                if (((Alert) alertObject).kind == AlertKind.PERCENT_CHANGE_WINDOW) {
                                    percentAlerts.add(alertObject);
                                }
                            }
                            ArrayList percentSymbols = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(percentAlerts, 10));
                            int symbolCount = percentAlerts.size();
                            int symbolIndex = 0;
                            while (symbolIndex < symbolCount) {
                                Object alertObject = percentAlerts.get(symbolIndex);
                                symbolIndex++;
                                percentSymbols.add(((Alert) alertObject).symbol);
                            }
                            // Distinct symbols in their original case; they are lowercased inside
                            // the lock before being compared with history keys.
                            Iterable percentSymbolSet = CollectionsKt.toSet(percentSymbols);
                            LinkedHashMap freshPrices = new LinkedHashMap();
                            // The same PERCENT_CHANGE_WINDOW filter is applied again to build the
                            // list that feeds freshPrices.
                            ArrayList percentAlerts2 = new ArrayList<>();
                            int percentCount2 = enabledAlerts.size();
                            int percentIndex2 = 0;
                            while (percentIndex2 < percentCount2) {
                                Object alertObject = enabledAlerts.get(percentIndex2);
                                percentIndex2++;
                                if (((Alert) alertObject).kind == AlertKind.PERCENT_CHANGE_WINDOW) {
                                    percentAlerts2.add(alertObject);
                                }
                            }
                            int freshCount = percentAlerts2.size();
                            int freshIndex = 0;
                            while (freshIndex < freshCount) {
                                Object alertObject = percentAlerts2.get(freshIndex);
                                freshIndex++;
                                Alert alert2 = (Alert) alertObject;
                                Pair quotePair = (Pair) quotesByAlert.get(alert2);
                                if (quotePair != null) {
                                    Double priceValue = AppHelpers.getPriceValue((MarketQuote) quotePair.getFirst());
                                    if (priceValue != null) {
                                        double price = priceValue;
                                        QuoteFreshness cachedQuote = (QuoteFreshness) quotePair.getSecond();
                                        // Only quotes graded FRESH with a parsable price feed the
                                        // history; the point's time is the quote's timestamp, or
                                        // this run's currentTimeMillis when it has none.
                                        // freshPrices is keyed by the symbol as written, so two
                                        // alerts on one symbol leave the later point.
                                        if (cachedQuote.status == CacheStatus.FRESH) {
                                            Long fetchedAt;
                                            freshPrices.put(alert2.symbol,
                                                    new PricePoint((fetchedAt = cachedQuote.timestamp) != null ? fetchedAt.longValue() : currentTimeMillis,
                                                    price));
                                        }
                                    }
                                }
                            }
                            LinkedHashMap historyBySymbol;
                            // Load, prune, merge and save run inside one block on
                            // PriceAlerts.lock. No other holder of that lock can save between
                            // this load and this save.
                            synchronized (PriceAlerts.lock) {
                                // The stored map is copied into a new LinkedHashMap so entries can
                                // be removed and replaced before saving.
                                Map storedHistory = PriceAlertStore.loadPriceHistory(context);
                                historyBySymbol = new LinkedHashMap<>(storedHistory);
                                ArrayList lowerSymbols = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(percentSymbolSet, 10));
                                for (String symbol : (Iterable<String>) percentSymbolSet) {
                                    String lowerCase = symbol.toLowerCase(Locale.US);
                                    lowerSymbols.add(lowerCase);
                                }
                                // Any history key not among the lowercased symbols of current
                                // percent-change alerts is dropped. Example: alerts on USD and
                                // Gold give the set {usd, gold}, so a stored eur series is
                                // removed.
                                Set trackedSymbols = CollectionsKt.toSet(lowerSymbols);
                                Iterable storedKeys = historyBySymbol.keySet();
                                // Keys are collected first and removed in a second loop, since
                                // removing through the map while iterating its key set would throw
                                // ConcurrentModificationException.
                                ArrayList staleKeys = new ArrayList<>();
                                for (Object key : storedKeys) {
                                    if (!trackedSymbols.contains((String) key)) {
                                        staleKeys.add(key);
                                    }
                                }
                                int staleCount = staleKeys.size();
                                int staleIndex = 0;
                                while (staleIndex < staleCount) {
                                    Object key = staleKeys.get(staleIndex);
                                    staleIndex++;
                                    historyBySymbol.remove((String) key);
                                }
                                Iterator entryIterator = freshPrices.entrySet().iterator();
                                while (entryIterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) entryIterator.next();
                                    String symbol = (String) entry.getKey();
                                    PricePoint pricePoint = (PricePoint) entry.getValue();
                                    // Skips a point whose price is NaN, infinite, zero or
                                    // negative, or whose timestamp is not positive; the abs check
                                    // is false for both NaN and infinities.
                                    if (Math.abs(pricePoint.price) <= Double.MAX_VALUE && !(pricePoint.price <= 0.0) && pricePoint.timestamp > 0L) {
                                        String lowerSymbol = symbol.toLowerCase(Locale.US);
                                        Iterable history = (List) historyBySymbol.get(lowerSymbol);
                                        if (history == null) {
                                            history = EmptyList.INSTANCE;
                                        }
                                        // keep points from the last eight days, replacing one with the same timestamp
                                        ArrayList recentPoints = new ArrayList<>();
                                        for (Object point : history) {
                                            long timestamp = ((PricePoint) point).timestamp;
                                            // 691200000 ms is 8 × 24 × 3600 × 1000. Example: with
                                            // stored points at now−9d, now−2d and t and a new
                                            // point at t, the now−9d point and the old t point are
                                            // dropped, leaving now−2d plus the new point before
                                            // sorting.
                                            if (timestamp >= currentTimeMillis - 691200000L && timestamp != pricePoint.timestamp) {
                                                recentPoints.add(point);
                                            }
                                        }
                                        ArrayList mergedPoints = new ArrayList<>(recentPoints.size() + 1);
                                        mergedPoints.addAll(recentPoints);
                                        mergedPoints.add(pricePoint);
                                        // Sorted with PricePointTimeComparator; the trim below
                                        // keeps the final 900 entries in that order, so the
                                        // comparator decides which points survive.
                                        List sortedPoints = CollectionsKt.sortedWith(mergedPoints, new PricePointTimeComparator(4));
                                        int sortedSize = sortedPoints.size();
                                        List trimmedPoints;
                                        // keep only the last 900 points
                                        if (900 >= sortedSize) {
                                            trimmedPoints = CollectionsKt.toMutableList(sortedPoints);
                                        } else {
                                            ArrayList lastPoints = new ArrayList<>(900);
                                            if (sortedPoints instanceof RandomAccess) {
                                                // Example: 950 sorted points keep indices 50 to 949.
                                                for (int pointIndex = sortedSize - 900; pointIndex < sortedSize; pointIndex++) {
                                                    lastPoints.add(sortedPoints.get(pointIndex));
                                                }
                                            } else {
                                                // A list without random access is walked with a list
                                                // iterator from size−900 instead of indexed gets.
                                                sortedSize -= 900;
                                                Iterator listIterator = sortedPoints.listIterator(sortedSize);
                                                while (listIterator.hasNext()) {
                                                    lastPoints.add(listIterator.next());
                                                }
                                            }
                                            trimmedPoints = lastPoints;
                                        }
                                        // Stored under the lowercased symbol, the same form the
                                        // pruning compares against.
                                        historyBySymbol.put(lowerSymbol, trimmedPoints);
                                    }
                                }
                                // Saved even when no fresh price was added, so pruning alone is
                                // still persisted.
                                PriceAlertStore.savePriceHistory(context, historyBySymbol);
                            }
                            // Each enabled alert becomes a pair of its evaluation and its
                            // quote-and-freshness pair, with null as the second part when no quote
                            // was found.
                            ArrayList evaluated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(enabledAlerts, 10));
                            int evaluateCount = enabledAlerts.size();
                            int evaluateIndex = 0;
                            while (evaluateIndex < evaluateCount) {
                                Object alertObject = enabledAlerts.get(evaluateIndex);
                                evaluateIndex++;
                                Alert alert = (Alert) alertObject;
                                Pair quotePair = (Pair) quotesByAlert.get(alert);
                                Pair evaluation;
                                if (quotePair != null) {
                                    MarketQuote marketQuote = (MarketQuote) quotePair.getFirst();
                                    QuoteFreshness cachedQuote = (QuoteFreshness) quotePair.getSecond();
                                    Double priceValue = AppHelpers.getPriceValue(marketQuote);
                                    QuoteStatus quoteStatus;
                                    // A quote without a parsable price is MISSING whatever its
                                    // freshness; otherwise the freshness status maps by ordinal
                                    // position to FRESH, DELAYED, CACHED, CLOSED or MISSING, and
                                    // any other ordinal throws.
                                    if (priceValue == null) {
                                        quoteStatus = QuoteStatus.MISSING;
                                    } else {
                                        switch (cachedQuote.status.ordinal()) {
                                            case 0:
                                                quoteStatus = QuoteStatus.FRESH;
                                                break;
                                            case 1:
                                                quoteStatus = QuoteStatus.DELAYED;
                                                break;
                                            case 2:
                                                quoteStatus = QuoteStatus.CACHED;
                                                break;
                                            case 3:
                                                quoteStatus = QuoteStatus.CLOSED;
                                                break;
                                            case 4:
                                                quoteStatus = QuoteStatus.MISSING;
                                                break;
                                            default:
                                                throw new NoWhenBranchMatchedException();
                                        }
                                    }
                                    // price stays NaN when no price value exists and is replaced
                                    // only when priceValue is present.
                                    double price = Double.NaN;
                                    AlertEvaluation alertEntry;
                                    if (alert.kind == AlertKind.PERCENT_CHANGE_WINDOW) {
                                        String lowerSymbol = alert.symbol.toLowerCase(Locale.US);
                                        List history = (List) historyBySymbol.get(lowerSymbol);
                                        if (history == null) {
                                            history = EmptyList.INSTANCE;
                                        }
                                        // The base point is searched relative to the quote's
                                        // timestamp, or the current time when it has none, over
                                        // windowMinutes or 60 minutes when unset.
                                        Long fetchedAt = cachedQuote.timestamp;
                                        long referenceTime;
                                        if (fetchedAt != null) {
                                            referenceTime = fetchedAt;
                                        } else {
                                            referenceTime = currentTimeMillis;
                                        }
                                        Integer windowMinutes = alert.windowMinutes;
                                        PricePoint basePoint = ResultUtils.findPoint(history, referenceTime, windowMinutes != null ? windowMinutes.intValue() : 60);
                                        if (priceValue != null) {
                                            price = priceValue;
                                        }
                                        Double basePrice;
                                        if (basePoint != null) {
                                            double basePointPrice = basePoint.price;
                                            basePrice = new Double(basePointPrice);
                                        } else {
                                            basePrice = null;
                                        }
                                        Double threshold = alert.threshold;
                                        // A percent-change alert with no stored threshold uses
                                        // 2.0; smart mode may replace it below.
                                        double thresholdValue = threshold != null ? threshold.doubleValue() : 2.0;
                                        if (alert.mode == AlertMode.SMART) {
                                            Integer smartWindow = alert.windowMinutes;
                                            // Smart mode adapts only when windowMinutes is set;
                                            // otherwise the fixed threshold stays, even though the
                                            // base search above fell back to 60.
                                            if (smartWindow != null) {
                                                int window = smartWindow;
                                                ArrayList changes = new ArrayList<>();
                                                for (PricePoint point : (List<PricePoint>) history) {
                                                    // For each stored point, finds the point one window
                                                    // earlier and records the absolute percent change;
                                                    // zero, NaN or infinite changes are skipped.
                                                    // Example: 101 against 100 gives about |1.01 − 1| ×
                                                    // 100 = 1.0.
                                                    PricePoint previousPoint = ResultUtils.findPoint(history, point.timestamp, window);
                                                    Double change;
                                                    if (previousPoint != null) {
                                                        double abs = Math.abs((point.price / previousPoint.price - 1.0) * 100.0);
                                                        change = abs;
                                                        if (!(Math.abs(abs) <= Double.MAX_VALUE) || !(abs > 0.0)) {
                                                            change = null;
                                                        }
                                                    } else {
                                                        change = null;
                                                    }
                                                    if (change != null) {
                                                        changes.add(change);
                                                    }
                                                }
                                                List sortedChanges = CollectionsKt.sorted(changes);
                                                // derive the threshold from a quantile of past changes once enough samples exist
                                                if (sortedChanges.size() >= 8) {
                                                    double quantile;
                                                    switch (alert.sensitivity.ordinal()) {
                                                        case 0:
                                                            quantile = 0.75;
                                                            break;
                                                        case 1:
                                                            quantile = 0.9;
                                                            break;
                                                        case 2:
                                                            quantile = 0.97;
                                                            break;
                                                        default:
                                                            throw new NoWhenBranchMatchedException();
                                                    }
                                                    // The index is (n−1) × q truncated and held within
                                                    // the list. Example: 20 changes at q 0.9 give index
                                                    // 17; a value of 1.234 there stays inside 0.3 to 25
                                                    // and rounds to one decimal, 1.2. Math.rint rounds
                                                    // halves to even, so 1.25 becomes 12 tenths, 1.2.
                                                    double quantileValue = ((Number) sortedChanges.get(RangesKt.coerceIn((int) ((sortedChanges.size()
                                                            - 1) * quantile), 0, sortedChanges.size() - 1))).doubleValue();
                                                    if (quantileValue < 0.3) {
                                                        quantileValue = 0.3;
                                                    } else if (quantileValue > 25.0) {
                                                        quantileValue = 25.0;
                                                    }
                                                    thresholdValue = Math.rint(quantileValue * 10.0) / 10.0;
                                                }
                                            }
                                        }
                                        // The evaluation receives the current price, the base
                                        // price or null, the threshold and the status; whether the
                                        // alert fires is decided inside
                                        // evaluatePercentChangeAlert.
                                        alertEntry = AppHelpers.evaluatePercentChangeAlert(alert, price, basePrice, new Double(thresholdValue), currentTimeMillis, quoteStatus);
                                    } else {
                                        if (priceValue != null) {
                                            price = priceValue;
                                        }
                                        // Price-target alerts use no history or threshold here and
                                        // are judged on the alert and current price alone.
                                        alertEntry = AppHelpers.evaluatePriceTargetAlert(alert, price, currentTimeMillis, quoteStatus);
                                    }
                                    Pair evaluatedQuote = new Pair(marketQuote, cachedQuote);
                                    evaluation = new Pair(alertEntry, evaluatedQuote);
                                } else {
                                    AlertEvaluation alertEntry;
                                    // Alerts without a quote are still evaluated, with NaN, no
                                    // base or threshold, and MISSING status, so the evaluator sees
                                    // every enabled alert.
                                    if (alert.kind == AlertKind.PERCENT_CHANGE_WINDOW) {
                                        alertEntry = AppHelpers.evaluatePercentChangeAlert(alert, Double.NaN, null, null, currentTimeMillis, QuoteStatus.MISSING);
                                    } else {
                                        alertEntry = AppHelpers.evaluatePriceTargetAlert(alert, Double.NaN, currentTimeMillis, QuoteStatus.MISSING);
                                    }
                                    // The null second part keeps this alert out of the
                                    // notification list built below.
                                    evaluation = new Pair(alertEntry, null);
                                }
                                evaluated.add(evaluation);
                            }
                            ArrayList alertEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(evaluated, 10));
                            int entryCount = evaluated.size();
                            int entryIndex = 0;
                            while (entryIndex < entryCount) {
                                Object evaluationObject = evaluated.get(entryIndex);
                                entryIndex++;
                                alertEntries.add((AlertEvaluation) ((Pair) evaluationObject).getFirst());
                            }
                            // Only the evaluations go to resolveAlertNotifications, which sets
                            // shouldNotify; results are matched back by alertRef.id, so an id
                            // absent from the result resolves to nothing and a repeated id
                            // resolves to its last entry.
                            Iterable resolvedEntries = PriceAlerts.resolveAlertNotifications(context, alertEntries);
                            int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(resolvedEntries, 10));
                            int resolvedCapacity = mapCapacity < 16 ? 16 : mapCapacity;
                            LinkedHashMap resolvedById = new LinkedHashMap<>(resolvedCapacity);
                            for (Object resolvedObject : resolvedEntries) {
                                resolvedById.put(((AlertEvaluation) resolvedObject).alertRef.id, resolvedObject);
                            }
                            ArrayList notificationList = new ArrayList();
                            int notifyCount = evaluated.size();
                            int notifyIndex = 0;
                            while (notifyIndex < notifyCount) {
                                Object evaluationObject = evaluated.get(notifyIndex);
                                notifyIndex++;
                                Pair evaluation = (Pair) evaluationObject;
                                AlertEvaluation alertEntry = (AlertEvaluation) evaluation.getFirst();
                                Pair evaluatedQuote = (Pair) evaluation.getSecond();
                                AlertEvaluation resolvedEntry = (AlertEvaluation) resolvedById.get(alertEntry.alertRef.id);
                                // Notifies only when a resolved entry exists, asks to notify, and
                                // the alert had a quote.
                                if (resolvedEntry == null || (!resolvedEntry.shouldNotify || evaluatedQuote == null)) {
                                    continue;
                                }
                                notificationList.add(new AlertNotification(resolvedEntry, (MarketQuote) evaluatedQuote.getFirst(), (QuoteFreshness) evaluatedQuote.getSecond()));
                            }
                            PriceAlertWorker priceAlertWorker = (PriceAlertWorker) this.input;
                            try {
                                // Posting failures are swallowed so the run still reaches the
                                // check below and reports success.
                                NotificationHelper.postPriceAlertNotifications(priceAlertWorker.context, notificationList);
                            } catch (Throwable ignored) {
                            }
                            List remainingAlerts;
                            synchronized (PriceAlerts.lock) {
                                // Re-reads the stored alerts under the lock instead of reusing the
                                // list from the start, so the decision reflects what is stored
                                // after this run.
                                remainingAlerts = PriceAlertStore.readAlerts(context);
                            }
                            boolean anyEnabled = false;
                            for (Object remaining : remainingAlerts) {
                                if (((Alert) remaining).enabled) {
                                    anyEnabled = true;
                                    break;
                                }
                            }
                            if (!anyEnabled) {
                                Context applicationContext = ((PriceAlertWorker) this.input).context.getApplicationContext();
                                // Cancels the unique periodic work by name once no stored alert is
                                // enabled; this run itself still reports success.
                                WorkManager.getInstance(applicationContext).cancelUniqueWork("rateo-price-alert-periodic");
                            }
                            return ListenableWorker.Result.success();
                        }
                    }
                    // Reached when no alert was enabled at the start or notifications are not
                    // permitted.
                    Context applicationContext = ((PriceAlertWorker) this.input).context.getApplicationContext();
                    WorkManager.getInstance(applicationContext).cancelUniqueWork("rateo-price-alert-periodic");
                    return ListenableWorker.Result.success();
                }
                case 5:
                    return refreshWidgets(suspendResult);
                // Runs the block held in input with the IO dispatcher and blocks the calling
                // thread until it finishes; a failed block rethrows its cause.
                default: {
                    ResultKt.throwOnFailure(suspendResult);
                    return BuildersKt.runBlocking(Dispatchers.getIO(), (Function2) this.input);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Body of kind 5. Reads its parameters from the worker input, draws the four widget kinds,
     * and releases the snapshot id only after every widget was drawn from a loaded snapshot.
     */
    private final Object refreshWidgets(Object suspendResult) {
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        ResultKt.throwOnFailure(suspendResult);
        Data workerInputData = ((RateoWidgetRefreshWorker) this.input).getInputData();
        // Read from the raw key-value map and type-checked, so a generation stored with another
        // type counts as absent and becomes 0, which the guard below treats as outdated.
        Object storedGeneration = workerInputData.getKeyValueMap().get("refresh_generation");
        if (!(storedGeneration instanceof Long)) {
            storedGeneration = null;
        }
        Long generationValue = (Long) storedGeneration;
        long generation = generationValue != null ? generationValue.longValue() : 0L;
        // Missing strings become empty: an empty snapshot id selects the current or latest
        // snapshot, and an empty target kind means no kind filter.
        String snapshotId = ((RateoWidgetRefreshWorker) this.input).getInputData().getString("market_snapshot_id");
        if (snapshotId == null) {
            snapshotId = "";
        }
        String targetKind = ((RateoWidgetRefreshWorker) this.input).getInputData().getString("target_kind");
        if (targetKind == null) {
            targetKind = "";
        }
        Data workerInputData2 = ((RateoWidgetRefreshWorker) this.input).getInputData();
        Object storedWidgetId = workerInputData2.getKeyValueMap().get("target_widget_id");
        if (!(storedWidgetId instanceof Integer)) {
            storedWidgetId = null;
        }
        Integer widgetIdValue = (Integer) storedWidgetId;
        // A target widget id of 0 means no single widget is targeted.
        int targetWidgetId = widgetIdValue != null ? widgetIdValue.intValue() : 0;
        // automatic_only defaults to true, use_current_snapshot and force_refresh to false.
        boolean automaticOnly = ((RateoWidgetRefreshWorker) this.input).getInputData().getBoolean("automatic_only", true);
        boolean useCurrentSnapshot = ((RateoWidgetRefreshWorker) this.input).getInputData().getBoolean("use_current_snapshot", false);
        boolean forceRefresh = ((RateoWidgetRefreshWorker) this.input).getInputData().getBoolean("force_refresh", false);
        Context context2 = ((RateoWidgetRefreshWorker) this.input).context;
        // stop when a newer refresh generation has replaced this one
        if (generation <= 0 || context2.getApplicationContext().getSharedPreferences("rateo_widget_refresh", 0).getLong("current_generation", 0L) != generation) {
            // Example: input generation 5 while the stored current_generation is 6 ends here with
            // success and draws nothing.
            return ListenableWorker.Result.success();
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(((RateoWidgetRefreshWorker) this.input).context);
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker = (RateoWidgetRefreshWorker) this.input;
        // Each widget kind is filtered with the same target settings and its own kind name, so a
        // run aimed at one widget leaves at most one id across the four arrays.
        int[] miniIds = filterWidgetIds(targetWidgetId, targetKind, automaticOnly, rateoWidgetRefreshWorker, rateoWidgetRefreshWorker.getWidgetIds(appWidgetManager, BonbastWidgetProvider.class), "mini");
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker2 = (RateoWidgetRefreshWorker) this.input;
        int[] stripIds = filterWidgetIds(targetWidgetId, targetKind, automaticOnly, rateoWidgetRefreshWorker2, rateoWidgetRefreshWorker2.getWidgetIds(appWidgetManager, SingleTileWidgetProvider.class), "strip");
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker3 = (RateoWidgetRefreshWorker) this.input;
        int[] heroIds = filterWidgetIds(targetWidgetId, targetKind, automaticOnly, rateoWidgetRefreshWorker3, rateoWidgetRefreshWorker3.getWidgetIds(appWidgetManager, HeroWidgetProvider.class), "hero");
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker4 = (RateoWidgetRefreshWorker) this.input;
        int[] watchlistIds = filterWidgetIds(targetWidgetId, targetKind, automaticOnly, rateoWidgetRefreshWorker4, rateoWidgetRefreshWorker4.getWidgetIds(appWidgetManager, WatchlistWidgetProvider.class), "watchlist");
        // With nothing to draw, a named snapshot id is released right away, but only under the
        // lock and only while this generation is still current.
        if (miniIds.length == 0 && stripIds.length == 0 && heroIds.length == 0 && watchlistIds.length == 0) {
            if (!TextUtils.isEmpty(snapshotId)) {
                RateoWidgetRefreshWorker rateoWidgetRefreshWorker5 = (RateoWidgetRefreshWorker) this.input;
                Context context3 = rateoWidgetRefreshWorker5.context;
                synchronized (RateoWidgetRefreshWorker.LOCK) {
                    if (generation > 0 && context3.getApplicationContext().getSharedPreferences("rateo_widget_refresh", 0).getLong("current_generation", 0L) == generation) {
                        SnapshotStore.clearSnapshotId(rateoWidgetRefreshWorker5.context, snapshotId);
                    }
                }
            }
            return ListenableWorker.Result.success();
        }
        MarketSnapshot marketSnapshot;
        try {
            // A named id loads that exact snapshot; otherwise use_current_snapshot loads with a
            // null id, else the latest snapshot is loaded with force_refresh passed through. A
            // missing named or current snapshot ends the run; only the latest load can continue
            // with null.
            if (!TextUtils.isEmpty(snapshotId)) {
                SnapshotRepository snapshotRepository = SnapshotRepository.INSTANCE;
                marketSnapshot = SnapshotStore.loadSnapshot(((RateoWidgetRefreshWorker) this.input).context, snapshotId);
                if (marketSnapshot == null) {
                    return ListenableWorker.Result.success();
                }
            } else if (useCurrentSnapshot) {
                SnapshotRepository snapshotRepository = SnapshotRepository.INSTANCE;
                marketSnapshot = SnapshotStore.loadSnapshot(((RateoWidgetRefreshWorker) this.input).context, null);
                if (marketSnapshot == null) {
                    return ListenableWorker.Result.success();
                }
            } else {
                marketSnapshot = SnapshotRepository.INSTANCE.loadLatestSnapshot(((RateoWidgetRefreshWorker) this.input).context, forceRefresh);
            }
        } catch (Exception ignored) {
            // Any exception from the three loads leaves marketSnapshot null, and drawing continues
            // with snapshotMissing set.
            marketSnapshot = null;
        }
        Context context4 = ((RateoWidgetRefreshWorker) this.input).context;
        // The generation is checked again after loading, so a run replaced while loading draws
        // nothing.
        if (generation <= 0 || context4.getApplicationContext().getSharedPreferences("rateo_widget_refresh", 0).getLong("current_generation", 0L) != generation) {
            return ListenableWorker.Result.success();
        }
        boolean snapshotMissing = marketSnapshot == null;
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker6 = (RateoWidgetRefreshWorker) this.input;
        // allUpdated turns false when any widget's update throws; the loops still go on through
        // the remaining widgets.
        boolean allUpdated = true;
        for (int widgetId : miniIds) {
            Object outcome;
            try {
                Context widgetContext = rateoWidgetRefreshWorker6.context;
                WidgetUpdater.updateBonbastWidget(widgetContext, appWidgetManager, widgetId, marketSnapshot, generation, snapshotMissing);
                outcome = Unit.INSTANCE;
            } catch (Throwable th) {
                outcome = ResultKt.createFailure(th);
            }
            if (outcome instanceof Result.Failure) {
                allUpdated = false;
            }
        }
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker7 = (RateoWidgetRefreshWorker) this.input;
        for (int widgetId : stripIds) {
            Object outcome;
            try {
                Context widgetContext = rateoWidgetRefreshWorker7.context;
                // Strip and hero widgets share one updater, told apart by the boolean, the
                // provider class and the refresh action string.
                CommonHelpers.updateWidget(widgetContext, appWidgetManager, widgetId, marketSnapshot, generation, snapshotMissing, false, SingleTileWidgetProvider.class,
                        "rateo.app.widget.STRIP_REFRESH");
                outcome = Unit.INSTANCE;
            } catch (Throwable th) {
                outcome = ResultKt.createFailure(th);
            }
            if (outcome instanceof Result.Failure) {
                allUpdated = false;
            }
        }
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker8 = (RateoWidgetRefreshWorker) this.input;
        for (int widgetId : heroIds) {
            Object outcome;
            try {
                Context widgetContext = rateoWidgetRefreshWorker8.context;
                CommonHelpers.updateWidget(widgetContext, appWidgetManager, widgetId, marketSnapshot, generation, snapshotMissing, true, HeroWidgetProvider.class,
                        "rateo.app.widget.HERO_REFRESH");
                outcome = Unit.INSTANCE;
            } catch (Throwable th) {
                outcome = ResultKt.createFailure(th);
            }
            if (outcome instanceof Result.Failure) {
                allUpdated = false;
            }
        }
        RateoWidgetRefreshWorker rateoWidgetRefreshWorker9 = (RateoWidgetRefreshWorker) this.input;
        for (int widgetId : watchlistIds) {
            Object outcome;
            try {
                AppHelpers.updateWatchlistWidget(rateoWidgetRefreshWorker9.context, appWidgetManager, widgetId, marketSnapshot, generation, snapshotMissing);
                outcome = Unit.INSTANCE;
            } catch (Throwable th) {
                outcome = ResultKt.createFailure(th);
            }
            if (outcome instanceof Result.Failure) {
                allUpdated = false;
            }
        }
        // A loaded snapshot with any failed widget is retried and its id stays stored; a null
        // snapshot never retries, even after failures.
        if (marketSnapshot != null && !allUpdated) {
            return ListenableWorker.Result.retry();
        }
        if (marketSnapshot != null) {
            if (!allUpdated) {
                marketSnapshot = null;
            }
            // The id released is the one inside the loaded snapshot, checked with hasSnapshot
            // first, and only under the lock while this generation is still current.
            if (marketSnapshot != null) {
                RateoWidgetRefreshWorker rateoWidgetRefreshWorker10 = (RateoWidgetRefreshWorker) this.input;
                Context context5 = rateoWidgetRefreshWorker10.context;
                synchronized (RateoWidgetRefreshWorker.LOCK) {
                    if (generation > 0 && context5.getApplicationContext().getSharedPreferences("rateo_widget_refresh", 0).getLong("current_generation", 0L) == generation) {
                        Context context6 = rateoWidgetRefreshWorker10.context;
                        String usedSnapshotId = marketSnapshot.snapshotId;
                        if (SnapshotStore.hasSnapshot(context6, usedSnapshotId)) {
                            SnapshotStore.clearSnapshotId(context6, usedSnapshotId);
                        }
                    }
                }
            }
        }
        // Success covers every remaining case, including a run that drew widgets without any
        // snapshot.
        return ListenableWorker.Result.success();
    }

    /**
     * A nonzero target id wins: that id is returned only if targetKind equals kind and the id is
     * installed, else nothing. Otherwise a nonempty targetKind returns all ids for the matching
     * kind and none for others; an empty one with automaticOnly keeps non-manual widgets; any
     * other case returns every id.
     */
    public static final int[] filterWidgetIds(int targetWidgetId, String targetKind, boolean automaticOnly, RateoWidgetRefreshWorker worker, int[] widgetIds, String kind) {
        if (targetWidgetId != 0) {
            if (targetKind.equals(kind) && ArraysKt.indexOf(widgetIds, targetWidgetId) >= 0) {
                return new int[]{targetWidgetId};
            }
            return new int[0];
        }
        if (!TextUtils.isEmpty(targetKind)) {
            if (!targetKind.equals(kind)) {
                return new int[0];
            }
        } else if (automaticOnly) {
            // only widgets whose refresh policy is not manual take part in automatic refreshes
            ArrayList automaticIds = new ArrayList<>();
            for (int widgetId : widgetIds) {
                // A widget with no stored policy defaults to hourly, and any stored value other
                // than manual counts as hourly. Example: ids 5 and 7 with widget_7 set to manual
                // return [5].
                String storedPolicy = worker.context.getSharedPreferences("rateo_widget_refresh_policy_v1", 0)
                        .getString("widget_" + widgetId, "hourly");
                String policy = "manual";
                if (!Intrinsics.areEqual(storedPolicy, "manual")) {
                    policy = "hourly";
                }
                if (policy.equals("hourly")) {
                    automaticIds.add(Integer.valueOf(widgetId));
                }
            }
            return CollectionsKt.toIntArray(automaticIds);
        }
        // Reached for a matching targetKind or an untargeted run without automaticOnly; the array
        // passed in is returned as is.
        return widgetIds;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed; the
        // cast is erased at runtime and the original throwable is thrown with its type unchanged.
        throw (T) thrown;
    }
}
