/*
 * Applies window insets to the main screen's content layer and bottom bar. Each dispatch
 * recomputes padding and margins from the base values captured at construction, so repeated
 * dispatches never stack insets. System-bar and display-cutout insets are read as one rectangle;
 * after the bottom bar's params are set, the activity's updateContentPadding runs and the insets
 * are returned unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.example.widgetbonbast.MainActivity;

/**
 * Keeps the main screen clear of the system bars: the content layer gets its own padding plus
 * the bar insets, and the bottom bar its own margins plus the side and bottom insets.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final View contentLayer;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final View bottomBar;
    public final MainActivity activity;
    public final int marginStart;
    public final int marginEnd;
    public final int marginBottom;

    public InsetsListener(View contentLayer, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom,
            View bottomBar, MainActivity activity, int marginStart, int marginEnd, int marginBottom) {
        this.contentLayer = contentLayer;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.bottomBar = bottomBar;
        this.activity = activity;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        this.marginBottom = marginBottom;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // Bottom padding keeps its base value, since the bottom inset goes only to the bottom
        // bar's margin. Example: base left 16 and a left inset of 24 give left padding 40.
        contentLayer.setPadding(paddingLeft + bars.left, paddingTop + bars.top, paddingRight + bars.right, paddingBottom);
        // Skipped when there is no bottom bar or its params hold no margins, so only the padding
        // changes then.
        if (bottomBar != null && bottomBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams();
            params.setMarginStart(marginStart + bars.left);
            params.setMarginEnd(marginEnd + bars.right);
            params.bottomMargin = marginBottom + bars.bottom;
            // Setting the params back is what requests a new layout with the changed margins.
            bottomBar.setLayoutParams(params);
        }
        activity.updateContentPadding();
        return insets;
    }
}
