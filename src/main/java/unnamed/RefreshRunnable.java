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
        MainActivity a = activity;
        if (a.destroyed) {
            return;
        }
        switch (mode) {
            case 0:
                if (a.startupRunnable != this || a.lifecycleGeneration != value) {
                    return;
                }
                a.startupRunnable = null;
                a.refreshRates(false, a.viewMode == Tab.SOON);
                a.uiHandler.removeCallbacks(a.storyCheckTask);
                a.uiHandler.postDelayed(a.storyCheckTask, 1200L);
                return;
            case 1:
                if (a.pulseRefreshTask != this || a.destroyGeneration != value) {
                    return;
                }
                a.pulseRefreshTask = null;
                a.updatePulseRefresh(PulseState.IDLE);
                return;
            case 2: {
                if (a.delayedRunnable != this) {
                    return;
                }
                a.delayedRunnable = null;
                RecyclerView grid = a.rv;
                int offset = 0;
                if (grid != null && grid.getLayoutManager() instanceof LinearLayoutManager) {
                    View first = ((LinearLayoutManager) grid.getLayoutManager()).findViewByPosition(value);
                    if (first != null) {
                        offset = first.getTop() - grid.getPaddingTop();
                    }
                }
                a.gridPosition = value;
                a.gridOffset = offset;
                a.prefs().edit().putInt("restore.grid_position", value).putInt("restore.grid_offset", offset).apply();
                return;
            }
            default:
                return;
        }
    }
}
