/*
 * Moves the story progress row below the status bar and display cutout as insets arrive. It adds
 * the larger of the two top insets to a 24dp gap and writes the sum into the row's top margin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Keeps the story progress row 24dp below the status bar and cutout. */
public final class StoryInsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;
    public final View progressRow;
    public final StoryViewer viewer;

    public StoryInsetsListener(int mode, View progressRow, StoryViewer viewer) {
        this.mode = mode;
        this.progressRow = progressRow;
        this.viewer = viewer;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // A combined type mask gives the largest inset on each side, so a 24px status bar and an
        // 80px cutout give a top of 80.
        int top = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).top;
        ViewGroup.LayoutParams params = progressRow.getLayoutParams();
        // Only margin layout params can hold a top margin; with any other kind, the row keeps its
        // current position.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = viewer.dp(24) + top;
            // Setting the params again makes the row lay out again with the new margin.
            progressRow.setLayoutParams(params);
        }
        // The insets are returned unconsumed, so the views below still receive them.
        return insets;
    }
}
