/*
 * Runs the hub's forced reload as a Kotlin suspend lambda. An outer instance (kind 1 or 2)
 * switches to the IO dispatcher, where a kind 0 instance loads the latest snapshot. The outer
 * instance then resumes and either hands the snapshot to the hub and the widgets or shows a toast,
 * and finally redraws the screen its kind names. label holds the outer state machine's resume
 * point.
 */
package unnamed;

import android.widget.Toast;

import com.example.widgetbonbast.RateoHubActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import rateo.app.R;

/**
 * The hub's "refresh now": fetches every feed again (forced) off the main thread, then, on the
 * main thread, kind 1 shows the data status again and kind 2 redraws the widgets and the hub.
 * Kind 0 is the fetch itself, run on the IO dispatcher; it returns the new snapshot or null.
 */
public final class ReloadAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RateoHubActivity activity;
    public final int kind;
    public int label;

    public ReloadAction(RateoHubActivity activity, Continuation continuation, int kind) {
        super(2, continuation);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReloadAction(this.activity, completion, this.kind);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((ReloadAction) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        RateoHubActivity activity = this.activity;
        // Kind 0 never suspends, so it skips the label states. A RuntimeException from the load
        // becomes null, which the outer instance reports as unavailable.
        if (this.kind == 0) {
            ResultKt.throwOnFailure(result);
            try {
                return SnapshotRepository.INSTANCE.loadLatestSnapshot(activity.getApplicationContext(), true);
            } catch (RuntimeException e) {
                return null;
            }
        }
        // label 0 is the first run. label 1 is the resumption after withContext, where result
        // holds the fetched snapshot or null.
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // This is set before withContext, so a resume after suspension enters case 1
                // instead of starting the fetch again.
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new ReloadAction(activity, null, 0), this);
                // If withContext finishes without suspending, result already holds the snapshot
                // and control falls through to use it.
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        MarketSnapshot snapshot = (MarketSnapshot) result;
        // The fetch can outlast the hub, so a finishing or destroyed activity gets no toast and no
        // view updates.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        if (snapshot == null) {
            Toast.makeText(activity, R.string.widget_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            activity.onSnapshotLoaded(snapshot);
            // The widgets are redrawn from the same snapshot the hub has just received.
            WidgetRefresher.refresh(0, activity.getApplicationContext(), snapshot.snapshotId);
        }
        if (this.kind == 1) {
            activity.showDataStatusScreen();
        } else {
            activity.refreshContent();
        }
        return Unit.INSTANCE;
    }
}
