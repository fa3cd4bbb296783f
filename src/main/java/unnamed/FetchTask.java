package unnamed;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.widgetbonbast.MainActivity;

/**
 * One rates refresh, run on its own thread by MainActivity.refreshRates: fetches the five feeds
 * (a feed the server cannot give comes from its cache file), publishes the snapshot, then on the
 * main thread shows it and re-prices the converter, sets the status dot, ends the pull-to-refresh
 * spinner and lets the controller start whatever was queued.
 */
public final class FetchTask implements Runnable {
    public final MainActivity activity;
    public final PendingRequest request;
    public final RateSource source;
    public final boolean showPulse;
    public final Market market;

    public FetchTask(MainActivity activity, PendingRequest request, RateSource source, boolean showPulse, Market market) {
        this.activity = activity;
        this.request = request;
        this.source = source;
        this.showPulse = showPulse;
        this.market = market;
    }

    @Override
    public final void run() {
        Context context = activity.getApplicationContext();
        String previousId = SnapshotStore.currentId(context);
        MarketSnapshot snapshot;
        try {
            snapshot = SnapshotRepository.INSTANCE.loadLatestSnapshot(context, source != null ? source : new RateSource(),
                    request.force, false);
        } catch (Exception e) {
            snapshot = null;
        }
        // A newly published snapshot is drawn on the widgets and checked against the alerts.
        if (snapshot != null && snapshot.snapshotId != null && !snapshot.snapshotId.equals(previousId)) {
            WidgetUpdater.scheduleRefresh(context, "", 0, snapshot.snapshotId, false);
            SnapshotStore.scheduleAlertCheck(context, snapshot.snapshotId);
        }
        final MarketSnapshot result = snapshot;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    /** Main thread. */
    public final void finish(MarketSnapshot snapshot) {
        if (activity.destroyed) {
            return;
        }
        if (snapshot != null) {
            activity.applyRateResult(snapshot, null);
            // The converter re-prices its currencies with the fetched dollar price.
            activity.applyRates(activity.crossRates);
            if (activity.convertMode == ModeType.UNIVERSAL) {
                activity.updateConvertResult();
            }
        } else {
            activity.updateStatus(ConnectionStatus.ERROR);
        }
        SwipeRefreshLayout swipe = activity.swipe;
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
        if (market != null && snapshot != null) {
            activity.refreshMarket(market);
        }
        // The region load reports the refresh's outcome (success, partial or failed) when it ends,
        // which may already have happened when its feeds came back at once.
        if (showPulse && activity.pulseState == PulseState.LOADING
                && (snapshot == null || activity.loadJob == null || !activity.loadJob.isActive())) {
            activity.updatePulseRefresh(snapshot != null ? PulseState.SUCCESS : PulseState.FAILED);
        }
        activity.onRefreshFinished(request);
    }
}
