/*
 * Pads a view by the window's system bar insets plus a fixed extra amount. The bottom edge takes
 * the larger of the bar inset and the keyboard inset, so content stays above an open keyboard.
 * Example: bars bottom 48, keyboard 300, topPadding 8 gives 308.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetPaddingListener implements OnApplyWindowInsetsListener {
    public final int leftPadding;
    public final int topPadding;

    public InsetPaddingListener(int leftPadding, int topPadding) {
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The argument is an inset type mask passed as a raw integer.
        Insets bars = insets.getInsets(647);
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        int leftSafe = bars.left + leftPadding;
        int topSafe = bars.top + topPadding;
        // The right edge reuses leftPadding and the bottom reuses topPadding, so the extras are
        // symmetric per axis.
        int rightSafe = leftPadding + bars.right;
        int bottomSafe = Math.max(bars.bottom, ime.bottom) + topPadding;
        v.setPadding(leftSafe, topSafe, rightSafe, bottomSafe);
        // Insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
