package unnamed;

import android.view.View;

public interface NestedScrollListener extends NestedScrollHost {
    /**
     * consumed is an output array this call fills.
     */
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
