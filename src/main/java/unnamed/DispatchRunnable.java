/*
 * Packs one of several unrelated jobs into a Runnable: the int taskType picks a branch in run,
 * which casts the three captured Objects target, payload and callback to the types that branch
 * expects. Callers must pair each type code with objects of matching types, or run throws
 * ClassCastException. Branches 12 and 7 work together: 12 launches a work future and registers a
 * new DispatchRunnable of type 7 as its listener, which later drops the runner entry and notifies
 * the launcher's execution listeners. Only the four-argument constructor sets scheduleCallback,
 * which branch 1 needs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.SerialExecutorImpl;
import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import rateo.app.R;

/**
 * Runnable that runs one of several small tasks, chosen by
 * {@code taskType}, over the three objects it captured.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch of run: 0 through 12 have their own cases, and any other value, negatives
     * included, runs the default supplier task.
     */
    public final int taskType;

    // captured state (not reassigned after construction)
    public final Object target;
    public final Object payload;
    public final Object callback;
    /** Task 1 only: told the outcome of scheduling the event. */
    public final ScheduleCallback scheduleCallback;

    /**
     * Always builds task 1. Context becomes the callback, and scheduleCallback is told the outcome.
     */
    public DispatchRunnable(DefaultScheduler scheduler, SchedulingEvent event, ScheduleCallback scheduleCallback, EventContext context) {
        this.taskType = 1;
        this.target = scheduler;
        this.payload = event;
        this.callback = context;
        this.scheduleCallback = scheduleCallback;
    }

    /**
     * Generic constructor for all tasks; it leaves scheduleCallback null, so a task 1 built here
     * has no callback to report to.
     */
    public DispatchRunnable(Object target, Object payload, Object callback, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
        this.scheduleCallback = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                // cancels every work id the query returns for the given key
                WorkDatabase db = (WorkDatabase) target;
                String key = (String) payload;
                WorkManagerImpl runtime = (WorkManagerImpl) callback;
                // getUnfinishedWorkWithTag treats key as a tag and returns matching work ids; each
                // is cancelled one at a time through the runtime, and an empty result cancels
                // nothing.
                WorkSpecDao queries = db.workSpecDao();
                for (String workSpecId : queries.getUnfinishedWorkWithTag(key)) {
                    PriceAlerts.cancelWork(runtime, workSpecId);
                }
                return;
            }
            case 1: {
                // hands the event to its registered backend
                DefaultScheduler repo = (DefaultScheduler) target;
                SchedulingEvent event = (SchedulingEvent) payload;
                String backend = event.backend;
                EventContext ctx = (EventContext) callback;
                Logger logger = DefaultScheduler.LOGGER;
                try {
                    // Every outcome goes to scheduleCallback: null on success, an
                    // IllegalArgumentException for an unknown backend, or the caught exception.
                    SendBackend sendBackend = repo.backendRegistry.get(backend);
                    // An unregistered backend logs a warning, and the event is not scheduled.
                    if (sendBackend == null) {
                        String msg = "Transport backend '" + backend + "' is not registered";
                        logger.warning(msg);
                        scheduleCallback.onSchedule(new IllegalArgumentException(msg));
                    } else {
                        // The backend decorates the context before the event task is queued; the
                        // cast expects each registered backend to be a SendBackendImpl.
                        EventContext prepared = ((SendBackendImpl) sendBackend).decorate(ctx);
                        // Success is reported as soon as runGuarded returns without throwing; any
                        // exception from it or from decorate goes to the catch below instead.
                        repo.guard.runGuarded(new EventTask(repo, event, prepared, 0));
                        scheduleCallback.onSchedule(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.onSchedule(e);
                }
                return;
            }
            case 2: {
                // loads the emoji font metadata on the given executor
                EmojiLoadRequest request = (EmojiLoadRequest) target;
                EmojiCompat.MetadataRepoLoaderCallback loadCallback = (EmojiCompat.MetadataRepoLoaderCallback) payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) callback;
                try {
                    // A null config means no font provider; throwing sends it into the same catch
                    // as other failures, which reports onFailed and shuts the executor down.
                    FontProviderConfig providerConfig = FontConfigFactory.create(request.context);
                    if (providerConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader loader = (FontMetadataLoader) providerConfig.loader;
                    // The executor is assigned while holding loader.lock, so code that reads it
                    // under the same lock sees the new value.
                    synchronized (loader.lock) {
                        loader.executor = executor;
                    }
                    // The wrapper callback receives the executor as well, since on this path the
                    // executor is not shut down here.
                    loader.load(new ShutdownLoaderCallback(loadCallback, executor));
                } catch (Throwable t) {
                    // Catching Throwable covers errors too, so the load callback hears of any
                    // failure and the executor never stays running after one.
                    loadCallback.onFailed(t);
                    executor.shutdown();
                }
                return;
            }
            case 3: {
                // hands the intent to the service and always completes the handler
                FirebaseMessagingService svc = (FirebaseMessagingService) target;
                Intent intent = (Intent) payload;
                TaskCompletionSource handler = (TaskCompletionSource) callback;
                try {
                    svc.handleIntent(intent);
                } finally {
                    // Completes the handler with null even when handleIntent throws; that
                    // exception still propagates out of run afterwards.
                    handler.setResult(null);
                }
                return;
            }
            case 4: {
                // runs the action unless cancelled and reports the outcome
                java.util.concurrent.atomic.AtomicBoolean cancelled = (java.util.concurrent.atomic.AtomicBoolean) target;
                ResultCallback future = (ResultCallback) payload;
                ThrowingAction action = (ThrowingAction) callback;
                // A flag set before this check skips the action and leaves the callback
                // unnotified; setting it later does not stop an action already running.
                if (!cancelled.get()) {
                    try {
                        action.run();
                        // onSuccess sits inside the try, so an exception thrown by onSuccess
                        // itself is also handed to onError.
                        future.onSuccess(null);
                    } catch (Throwable t) {
                        future.onError(t);
                    }
                }
                return;
            }
            case 5: {
                // moves the pulse view under the chip of the active market
                MainActivity activity = (MainActivity) target;
                TextView full = (TextView) payload;
                View dotBack = (View) callback;
                View translateTarget = full;
                // The dot lines up with the text view by default; only Market.IRAN measures
                // against the chipPulseIran view instead.
                if (activity.appState.selectedMarket == Market.IRAN) {
                    translateTarget = activity.findViewById(R.id.chipPulseIran);
                }
                // Translation is an offset from the layout position, so the difference of left
                // edges moves the dot under the target; e.g. chip left 240 and text left 40 gives
                // 200.
                float dx = translateTarget.getLeft() - full.getLeft();
                dotBack.setTranslationX(dx);
                return;
            }
            case 6: {
                // slides the indicator under the button of the selected mode
                // payload=ModeType, callback=View back
                MainActivity activity = (MainActivity) target;
                ModeType mode = (ModeType) payload;
                View back = (View) callback;
                View btn = activity.btnModeUniversal;
                // Intrinsics.throwUninitializedPropertyAccessException always throws when the view
                // was never assigned, so the following throw null is never reached.
                if (btn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnModeUniversal");
                    throw null;
                }
                // btnModeUniversal is the reference point, so UNIVERSAL yields dx 0; any other
                // mode measures to btnModeSheba, e.g. Sheba left 300 and Universal left 60 slides
                // 240 pixels over 250 ms.
                View targetButton = mode == ModeType.UNIVERSAL ? btn : activity.btnModeSheba;
                if (targetButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnModeSheba");
                    throw null;
                }
                float dx = targetButton.getLeft() - btn.getLeft();
                back.animate().translationX(dx).setDuration(250L).setInterpolator(new DecelerateInterpolator(1.5f)).start();
                return;
            }
            case 7: {
                // WorkLauncher listener: on completion, mark executed and notify the execution listeners
                WorkLauncher launcher = (WorkLauncher) target;
                ListenableFuture future = (ListenableFuture) payload;
                WorkRunnerState runner = (WorkRunnerState) callback;
                // Starts true, so an interrupted or failed future is reported to listeners as
                // needing a reschedule.
                boolean reschedule = true;
                try {
                    // This listener is attached in task 12 and runs once the future has completed,
                    // so get returns without waiting.
                    reschedule = ((Boolean) future.get()).booleanValue();
                } catch (InterruptedException e) {
                    // reschedule keeps its default
                } catch (ExecutionException e) {
                    // reschedule keeps its default
                }
                synchronized (launcher.lock) {
                    WorkGenerationalId wid = WorkSpecKt.generationalId(runner.workSpec);
                    String workSpecId = wid.getWorkSpecId();
                    // Removes the entry only while it still points to this runner, so a newer
                    // runner registered for the same id in the meantime is kept.
                    if (launcher.runnerFor(workSpecId) == runner) {
                        launcher.remove(workSpecId);
                    }
                    androidx.work.Logger.get().info(WorkLauncher.TAG,
                            WorkLauncher.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                    // Listeners are called while launcher.lock is held, so a slow listener delays
                    // every other user of that lock.
                    for (Object listener : launcher.executionListeners) {
                        ((ExecutionListener) listener).onExecuted(wid, reschedule);
                    }
                }
                return;
            }
            case 8: {
                // re-checks the quotes whose key matches one of the selected keys
                // target=ListView, payload=CheckedItems, callback=LinkedHashSet selectedKeys
                ListView listView = (ListView) target;
                CheckedItems checked = (CheckedItems) payload;
                java.util.LinkedHashSet<?> selectedKeys = (java.util.LinkedHashSet<?>) callback;
                // Choices are cleared first so every row not matched below ends unchecked; row
                // indices count from 0 in list order.
                listView.clearChoices();
                int i = 0;
                for (Object item : checked.items) {
                    int idx = i++;
                    // idx becomes negative only after an int overflow past Integer.MAX_VALUE
                    // items, which throws instead of checking a wrong row.
                    if (idx < 0) CollectionsKt.throwIndexOverflow();
                    MarketQuote quote = (MarketQuote) item;
                    boolean isChecked = false;
                    // An empty selection leaves every row unchecked; otherwise the first key that
                    // KeyMatcher accepts for the quote id checks the row and stops the search.
                    if (!selectedKeys.isEmpty()) {
                        for (Object key : selectedKeys) {
                            if (KeyMatcher.matches((String) key, quote.id)) {
                                isChecked = true;
                                break;
                            }
                        }
                    }
                    listView.setItemChecked(idx, isChecked);
                }
                return;
            }
            case 9: {
                // re-checks the entries whose key is selected
                // target=ListView, payload=ArrayList<ItemEntry>, callback=LinkedHashSet identCodes
                ListView listView = (ListView) target;
                ArrayList<?> items = (ArrayList<?>) payload;
                java.util.LinkedHashSet<?> identCodes = (java.util.LinkedHashSet<?>) callback;
                listView.clearChoices();
                int i = 0;
                for (Object item : items) {
                    int idx = i++;
                    if (idx < 0) CollectionsKt.throwIndexOverflow();
                    ItemEntry entry = (ItemEntry) item;
                    // Exact set membership, unlike task 8's matcher; e.g. codes {a, c} over
                    // entries a, b, c check rows 0 and 2.
                    listView.setItemChecked(idx, identCodes.contains(entry.id));
                }
                return;
            }
            case 10: {
                // re-checks the quotes whose key is selected
                // target=ListView, payload=ArrayList<MarketQuote>, callback=Set identCodes
                ListView listView = (ListView) target;
                ArrayList<?> quotes = (ArrayList<?>) payload;
                java.util.Set<?> identCodes = (java.util.Set<?>) callback;
                listView.clearChoices();
                int i = 0;
                for (Object item : quotes) {
                    int idx = i++;
                    if (idx < 0) CollectionsKt.throwIndexOverflow();
                    MarketQuote quote = (MarketQuote) item;
                    // Same exact membership rule as task 9, applied to quote ids through any Set.
                    listView.setItemChecked(idx, identCodes.contains(quote.id));
                }
                return;
            }
            case 11: {
                // shows the detail dialog for the quote while the activity is alive
                // target=RateoHubActivity, payload=MarketQuote, callback=QuoteFreshness
                RateoHubActivity activity = (RateoHubActivity) target;
                MarketQuote quote = (MarketQuote) payload;
                QuoteFreshness freshness = (QuoteFreshness) callback;
                // The dialog is skipped once the activity is finishing or destroyed, because this
                // runnable can run after the screen has gone.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.showDetailDialog(new ItemRequest(quote.id, quote, freshness));
                }
                return;
            }
            case 12: {
                // starts the requested work unless it is already running or its generation is stale
                WorkEnqueuer enqueuer = (WorkEnqueuer) target;
                StartStopToken request = (StartStopToken) payload;
                WorkLauncher launcher = (WorkLauncher) enqueuer.launcher;
                WorkGenerationalId runId = request.getId();
                String workSpecId = runId.getWorkSpecId();
                // The same prev list is handed to WorkSpecLookup, run inside a database
                // transaction, and later to WorkRequestRecord, so both share one list.
                ArrayList prev = new ArrayList<>();
                WorkSpecLookup dao = new WorkSpecLookup(launcher, prev, workSpecId, 1);
                WorkSpec workSpec = (WorkSpec) launcher.database.runInTransaction(dao);
                // With no WorkSpec for the id, the token is stopped on the serial executor via
                // StopWorkRunnable code 14 and nothing is launched.
                if (workSpec == null) {
                    androidx.work.Logger.get().warning(WorkLauncher.TAG, "Didn't find WorkSpec for id " + runId);
                    SerialExecutorImpl executor = launcher.taskExecutor.executor;
                    executor.execute(new StopWorkRunnable(14, launcher, runId));
                    return;
                }
                synchronized (launcher.lock) {
                    boolean isEnqueued;
                    // Java monitors are reentrant, so taking launcher.lock again while holding it
                    // does not block.
                    synchronized (launcher.lock) {
                        isEnqueued = launcher.runnerFor(workSpecId) != null;
                    }
                    if (isEnqueued) {
                        // A running id has a pending set, since both maps are filled together at
                        // the end of this branch. A token of the same generation joins that set;
                        // any other generation is stopped. E.g. running generation 2: request 2 is
                        // added, request 3 is stopped.
                        Set<StartStopToken> items = (Set<StartStopToken>) launcher.pendingRequests.get(workSpecId);
                        StartStopToken previous = items.iterator().next();
                        if (previous.getId().getGeneration() == runId.getGeneration()) {
                            items.add(request);
                            androidx.work.Logger.get().info(WorkLauncher.TAG, "Work " + runId + " is already enqueued for processing");
                        } else {
                            SerialExecutorImpl executor = launcher.taskExecutor.executor;
                            executor.execute(new StopWorkRunnable(14, launcher, runId));
                        }
                        return;
                    }
                    // Not running, but the stored WorkSpec is at another generation than the token
                    // asks for, so the stale token is stopped instead of launched.
                    if (workSpec.getGeneration() != runId.getGeneration()) {
                        SerialExecutorImpl executor = launcher.taskExecutor.executor;
                        executor.execute(new StopWorkRunnable(14, launcher, runId));
                        return;
                    }
                    WorkRequestRecord factory = new WorkRequestRecord(launcher.context, launcher.configuration, launcher.taskExecutor, launcher, launcher.database, workSpec, prev);
                    WorkRunnerState workTask = new WorkRunnerState(factory);
                    DispatcherContext context = (DispatcherContext) workTask.holder.context;
                    ContextElement dispatcher = FutureLauncher.defaultDispatcher();
                    // The worker block runs as a future on the work task's context combined with
                    // the default dispatcher.
                    ListenableFuture future = FutureLauncher.launchFuture(ContextOps.plus(context, dispatcher), new WorkerBlock(workTask, null, 1));
                    // A task 7 runnable becomes the completion listener, run on the serial
                    // executor, so cleanup and listener notification happen after the worker
                    // finishes.
                    DispatchRunnable listener = new DispatchRunnable(launcher, future, workTask, 7);
                    SerialExecutorImpl executor = launcher.taskExecutor.executor;
                    future.addListener(listener, executor);
                    // runners and pendingRequests are filled together under the lock; the enqueued
                    // check above and task 7's removal depend on the two staying in step.
                    launcher.runners.put(workSpecId, workTask);
                    HashSet<StartStopToken> newSet = new HashSet<>();
                    newSet.add(request);
                    launcher.pendingRequests.put(workSpecId, newSet);
                }
                // Logged outside the lock, and only on the path that actually launched a runner.
                androidx.work.Logger.get().info(WorkLauncher.TAG,
                        WorkLauncher.class.getSimpleName() + ": processing " + runId);
                return;
            }
            default: {
                // computes a value unless cancelled and reports the outcome
                AtomicBoolean cancelled = (AtomicBoolean) target;
                ResultCallback future = (ResultCallback) payload;
                ThrowingSupplier supplier = (ThrowingSupplier) callback;
                // Same cancel and error rules as task 4, except that the supplier's value goes to
                // onSuccess; a throw from get or onSuccess reaches onError.
                if (!cancelled.get()) {
                    try {
                        future.onSuccess(supplier.get());
                    } catch (Throwable t) {
                        future.onError(t);
                    }
                }
                return;
            }
        }
    }
}
