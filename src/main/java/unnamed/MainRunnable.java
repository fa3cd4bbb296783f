package unnamed;

import android.widget.ScrollView;

import com.example.widgetbonbast.MainActivity;

/**
 * Tasks onCreate posts: mode 1 puts the converter's saved scroll position back once it is
 * measured; mode 2 (650 ms after start) lays out the first grid pass and checks for new stories.
 */
public final class MainRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainRunnable(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.destroyed) {
            return;
        }
        if (mode == 1) {
            ScrollView scroll = activity.containerConvert;
            Integer y = activity.convertScrollY;
            if (scroll != null && y != null) {
                scroll.scrollTo(0, y);
            }
            activity.convertScrollY = null;
        } else {
            activity.postInitialLayout();
            MainActivity.checkStoryUpdates(activity);
        }
    }
}
