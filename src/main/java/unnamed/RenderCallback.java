package unnamed;

import com.example.widgetbonbast.MainActivity;

/**
 * Runs when a pulse render pass has built all its rows: the pulse screen is themed again so the
 * new rows get their role colours. sparkline is the chart-range choice read once for the pass.
 */
public final class RenderCallback implements UiAction {
    public final MainActivity activity;
    public final boolean sparkline;

    public RenderCallback(MainActivity activity, boolean sparkline) {
        this.activity = activity;
        this.sparkline = sparkline;
    }

    @Override
    public final void perform() {
        if (!activity.destroyed) {
            activity.applyPulseTheme();
        }
    }
}
