package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.example.widgetbonbast.MainActivity;

/**
 * Horizontal swipes on the main screen move between the bottom tabs (Rates, Convert, Pulse):
 * a swipe to the left goes to the next tab, to the right to the previous one (mirrored in a
 * right-to-left layout). Mostly vertical or short flings are ignored.
 */
public final class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;

    public MainGestureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < activity.dpToPx(80) || Math.abs(dx) < Math.abs(dy) * 1.5f || Math.abs(velocityX) < 600.0f) {
            return false;
        }
        boolean rtl = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int step = (dx < 0) != rtl ? 1 : -1;
        Tab[] tabs = Tab.values();
        int next = activity.viewMode.ordinal() + step;
        if (next < 0 || next >= tabs.length) {
            return false;
        }
        activity.showTab(tabs[next]);
        return true;
    }
}
