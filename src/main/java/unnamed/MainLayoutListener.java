package unnamed;

import android.view.View;

import com.example.widgetbonbast.MainActivity;

/**
 * Layout-change listeners of the main screen: mode 0 (toolbar subtitle) redraws the clock text
 * when its width changed; mode 1 (toolbar, bottom bar, root) reapplies the content padding;
 * mode 2 (rates grid) recomputes the column count when the grid width changed.
 */
public final class MainLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final MainActivity activity;

    public MainLayoutListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (activity.destroyed) {
            return;
        }
        boolean widthChanged = right - left != oldRight - oldLeft;
        boolean sizeChanged = widthChanged || bottom - top != oldBottom - oldTop;
        switch (mode) {
            case 0:
                if (widthChanged) {
                    activity.updateClockLabel(false);
                }
                return;
            case 1:
                if (sizeChanged) {
                    activity.updateContentPadding();
                }
                return;
            default:
                if (widthChanged && right - left > 0) {
                    float density = activity.getResources().getDisplayMetrics().density;
                    activity.updateSpacing(activity.spanCountFor((int) ((right - left) / density)));
                }
                return;
        }
    }
}
