package unnamed;

import com.example.widgetbonbast.MainActivity;

/**
 * The toolbar clock's paginator: every 4.2 s it shows the next clock mode, animated,
 * and posts itself again while it is still the activity's paginator.
 */
public final class ClockPaginator implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ClockPaginator(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        if (a.destroyed || a.paginator != this) {
            return;
        }
        a.updateClockLabel(true);
        a.clockMode++;
        a.mainHandler.postDelayed(this, 4200L);
    }
}
