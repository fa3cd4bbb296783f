/*
 * A Runnable that picks the button for the tab (GRID uses btnSellTab, CONVERT uses btnBuyTab,
 * every other tab btnBothTab), gives the indicator that button's width, and sets the indicator's
 * horizontal translation to the button's position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.example.widgetbonbast.MainActivity;

/**
 * Moves the bottom tab indicator under the button of the given tab, once the buttons have been
 * laid out. Mode 0 places it at once, mode 1 slides it there.
 */
public final class PostLayout implements Runnable {
    public final Tab tab;
    public final MainActivity activity;
    public final View indicator;
    public final int mode;

    public PostLayout(Tab tab, MainActivity activity, View indicator, int mode) {
        this.tab = tab;
        this.activity = activity;
        this.indicator = indicator;
        this.mode = mode;
    }

    @Override
    public final void run() {
        View target;
        switch (tab) {
            case GRID:
                target = activity.btnSellTab;
                break;
            case CONVERT:
                target = activity.btnBuyTab;
                break;
            default:
                target = activity.btnBothTab;
                break;
        }
        // An absent button or one with width 0 leaves the indicator untouched instead of shrinking
        // it to nothing.
        if (target == null || target.getWidth() == 0) {
            return;
        }
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // Layout params are written only when the width differs, because setLayoutParams asks for
        // a new layout pass.
        if (params != null && params.width != target.getWidth()) {
            params.width = target.getWidth();
            indicator.setLayoutParams(params);
        }
        float x = target.getX();
        // A button in another parent has its x relative to that parent, so the parent's x is
        // added; a button at x 40 in a row at x 16 gives 56.
        if (target.getParent() instanceof View && indicator.getParent() != target.getParent()) {
            x += ((View) target.getParent()).getX();
        }
        if (mode == 0) {
            indicator.setTranslationX(x);
        } else {
            // Mode 1 slides over 220 ms.
            indicator.animate().translationX(x).setDuration(220L).start();
        }
    }
}
