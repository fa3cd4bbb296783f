package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.widgetbonbast.MainActivity;

/**
 * MainActivity's generation-checked tasks. Built as (generation, activity) it returns the pulse
 * refresh button to IDLE after a result was shown. Built as (activity, value, mode): mode 0 is the
 * start-up task onStart posts (first refresh and the story check, only for the start that made
 * it); mode 2 stores the grid position value after scrolling has settled.
 */
public final class RefreshRunnable implements Runnable {
    public final MainActivity activity;
    public final int value;
    public final int mode;

    public RefreshRunnable(int generation, MainActivity activity) {
        this.activity = activity;
        this.value = generation;
        this.mode = 1;
    }

    public RefreshRunnable(MainActivity activity, int value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (activity.destroyed) {
            return;
        }
        switch (mode) {
            case 0:
                if (activity.startupRunnable != this || activity.lifecycleGeneration != value) {
                    return;
                }
                activity.startupRunnable = null;
                activity.refreshRates(false, activity.viewMode == Tab.SOON);
                activity.uiHandler.removeCallbacks(activity.storyCheckTask);
                activity.uiHandler.postDelayed(activity.storyCheckTask, 1200L);
                return;
            case 1:
                if (activity.pulseRefreshTask != this || activity.destroyGeneration != value) {
                    return;
                }
                activity.pulseRefreshTask = null;
                activity.updatePulseRefresh(PulseState.IDLE);
                return;
            case 2: {
                if (activity.delayedRunnable != this) {
                    return;
                }
                activity.delayedRunnable = null;
                RecyclerView grid = activity.rv;
                int offset = 0;
                if (grid != null && grid.getLayoutManager() instanceof LinearLayoutManager) {
                    View first = ((LinearLayoutManager) grid.getLayoutManager()).findViewByPosition(value);
                    if (first != null) {
                        offset = first.getTop() - grid.getPaddingTop();
                    }
                }
                activity.gridPosition = value;
                activity.gridOffset = offset;
                activity.prefs().edit().putInt("restore.grid_position", value).putInt("restore.grid_offset", offset).apply();
                return;
            }
            default:
                return;
        }
    }
}
