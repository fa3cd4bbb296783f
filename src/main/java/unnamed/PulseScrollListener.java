package unnamed;

import android.view.View;

import com.example.widgetbonbast.MainActivity;

/** The Market Pulse scroll view's listener: scrolling down hides the bottom bar, up shows it. */
public final class PulseScrollListener implements View.OnScrollChangeListener {
    public final MainActivity activity;

    public PulseScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int dy = scrollY - oldScrollY;
        if (dy > 8) {
            activity.setBottomBarVisible(false);
        } else if (dy < -8 || scrollY == 0) {
            activity.setBottomBarVisible(true);
        }
    }
}
