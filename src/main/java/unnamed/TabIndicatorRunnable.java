/*
 * Sizes the tab indicator to the selected chip's width and shifts it by that chip's left offset
 * from the Global chip. The shift assumes the indicator rests under the Global chip.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Places the Market Pulse tab indicator under the Global or the Iran chip, without animation. */
public final class TabIndicatorRunnable implements Runnable {
    public final boolean showGlobal;
    public final View globalChip;
    public final View iranChip;
    public final View indicator;

    public TabIndicatorRunnable(boolean showGlobal, View globalChip, View iranChip, View indicator) {
        this.showGlobal = showGlobal;
        this.globalChip = globalChip;
        this.iranChip = iranChip;
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        View selected = showGlobal ? globalChip : iranChip;
        // Without a selected chip and the Global chip to measure from, the indicator stays where
        // it is.
        if (selected == null || globalChip == null) {
            return;
        }
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // Before layout a chip's width is 0, so the old width is kept.
        if (params != null && selected.getWidth() > 0) {
            params.width = selected.getWidth();
            indicator.setLayoutParams(params);
        }
        // With the Global chip's left edge at 16 and the Iran chip's at 120, choosing Iran shifts
        // the indicator by 104px.
        indicator.setTranslationX(selected.getLeft() - globalChip.getLeft());
    }
}
