package unnamed;

import com.example.widgetbonbast.MainActivity;

/** Renders a region whose data is already held, after the Pulse tab became visible. */
public final class PulseRegionLoadTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Market market;

    public PulseRegionLoadTask(int mode, MainActivity activity, Market market) {
        this.mode = mode;
        this.activity = activity;
        this.market = market;
    }

    @Override
    public final void run() {
        if (activity.destroyed || activity.viewMode != Tab.SOON) {
            return;
        }
        activity.loadPulseRegion(market);
    }
}
