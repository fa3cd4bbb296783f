package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.widgetbonbast.MainActivity;

/**
 * The rates grid's scroll listener: scrolling down hides the bottom bar and scrolling up
 * shows it; when scrolling stops, the first visible position is stored (after a short delay).
 */
public final class GridStateListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final MainActivity activity;

    public GridStateListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 8) {
            activity.setBottomBarVisible(false);
        } else if (dy < -8) {
            activity.setBottomBarVisible(true);
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            if (first >= 0) {
                activity.scheduleGridPositionSave(first);
            }
        }
    }
}
