/*
 * Answers window-inset queries for a compat insets object by delegating to the platform
 * WindowInsets held in the base's platformInsets. Each query maps the compat type mask to platform
 * type bits and converts the answer back. Applying these insets to a view does nothing. A static
 * field holds the compat form of the platform's consumed insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class ConsumedWindowInsets extends WindowInsetsBase {
    /**
     * One shared instance wrapping the platform's WindowInsets.CONSUMED, with no view (null as the
     * second argument).
     */
    public static final WindowInsetsCompat consumedInsets;

    static {
        consumedInsets = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);
    }

    public ConsumedWindowInsets(final WindowInsetsCompat insetsCompat, final WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    /**
     * Leaves the view untouched, so calling this has no effect.
     */
    @Override
    public final void applyToView(final View view) {
    }

    @Override
    public Insets getInsets(final int typeMask) {
        // The compat mask becomes platform type bits before the query, and the platform Insets
        // result is turned back into the compat Insets type.
        return Insets.toCompatInsets(this.platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public boolean isVisible(final int typeMask) {
        return this.platformInsets.isVisible(InsetsTypes.toPlatformType(typeMask));
    }
}
