package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.widgetbonbast.MainActivity;

/** Pull-to-refresh on the rates grid forces a new fetch of the rates. */
public final class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int mode;
    public final MainActivity activity;

    public MainRefreshListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshRates(true, false);
    }
}
