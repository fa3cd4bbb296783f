package unnamed;

import com.example.widgetbonbast.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Update tasks MainActivity hands to its pulse schedulers: mode 0 (the render scheduler) redraws
 * the Market Pulse of the selected region, mode 1 (the presenter) reapplies the theme colours.
 */
public final class MainTask implements UpdateCallback, Function0 {
    public final int mode;
    public final MainActivity activity;

    public MainTask(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        if (!activity.destroyed) {
            if (mode == 0) {
                activity.renderPulse();
            } else {
                activity.applyThemeColors();
            }
        }
        return Unit.INSTANCE;
    }
}
