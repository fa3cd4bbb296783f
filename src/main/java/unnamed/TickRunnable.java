package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.widgetbonbast.MainActivity;

/**
 * MainActivity's small posted tasks; the mode picks the body:
 * 0 re-renders the Market Pulse after its cache key changed (posted by onResume),
 * 3 starts the next toolbar status-glow pulse (statusGlowTask),
 * 4 starts the next story-ring pulse (storyRingPulseTask),
 * 5 runs the deferred story-list check (storyCheckTask),
 * 6 loads the selected pulse region when the Pulse tab is shown at start,
 * 7 restores the saved grid position once tiles are laid out,
 * 9 hides the toolbar search box after its fade-out,
 * 10 shows the selected bank once the Sheba bank field is visible,
 * 11 applies the content padding after the first layout of the grid.
 */
public final class TickRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public TickRunnable(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        if (a.destroyed) {
            return;
        }
        switch (mode) {
            case 0:
                a.renderPulse();
                return;
            case 3:
                a.startStatusGlow();
                return;
            case 4:
                a.startStoryRingPulse();
                return;
            case 5:
                MainActivity.checkStoryUpdates(a);
                return;
            case 6:
                a.loadPulseRegion(a.appState.selectedMarket);
                return;
            case 7:
                restoreGrid(a);
                return;
            case 9: {
                View container = a.toolbarSearchContainer;
                if (container != null) {
                    container.setVisibility(View.GONE);
                    container.setAlpha(1.0F);
                    container.setScaleX(1.0F);
                }
                if (a.toolbarNormalContent != null) {
                    a.toolbarNormalContent.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 10:
                a.showShebaBank();
                return;
            case 11:
                a.updateContentPadding();
                a.scheduleGridRestore();
                return;
            default:
                return;
        }
    }

    /** Applies the saved layout state, else the saved position and offset, then forgets both. */
    private static void restoreGrid(MainActivity a) {
        RecyclerView grid = a.rv;
        if (grid == null) {
            return;
        }
        RecyclerView.LayoutManager manager = grid.getLayoutManager();
        if (manager != null && a.gridLayoutState != null) {
            manager.onRestoreInstanceState(a.gridLayoutState);
        } else if (manager instanceof LinearLayoutManager && a.gridPosition != null) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(a.gridPosition, a.gridOffset);
        }
        a.gridLayoutState = null;
        a.gridPosition = null;
    }
}
