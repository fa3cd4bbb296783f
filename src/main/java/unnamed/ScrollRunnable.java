package unnamed;

import android.widget.ScrollView;

import com.example.widgetbonbast.MainActivity;

/** Puts the Market Pulse scroll position saved by the last run back, once measured. */
public final class ScrollRunnable implements Runnable {
    public final MainActivity activity;
    public final ScrollView scroll;
    public final int mode;

    public ScrollRunnable(MainActivity activity, ScrollView scroll, int mode) {
        this.activity = activity;
        this.scroll = scroll;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Integer y = activity.pulseScrollY;
        if (y != null) {
            scroll.scrollTo(0, y);
            activity.pulseScrollY = null;
        }
    }
}
