/*
 * Scrolls the pulse view to the top after a delay, unless the activity has been destroyed by then.
 */
package unnamed;

import android.widget.ScrollView;

import com.example.widgetbonbast.MainActivity;

/** Scrolls the Market Pulse screen back to its top, smoothly. */
public final class ScrollToTopRunnable implements Runnable {
    public final MainActivity activity;
    public final ScrollView scroll;
    public final int mode;

    public ScrollToTopRunnable(MainActivity activity, ScrollView scroll, int mode) {
        this.activity = activity;
        this.scroll = scroll;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The runnable may run after the screen closed, so a destroyed activity is left alone.
        if (activity.destroyed) {
            return;
        }
        scroll.smoothScrollTo(0, 0);
    }
}
