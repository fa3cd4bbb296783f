package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class ConsumedWindowInsets extends WindowInsetsBase {
    /**
     * One shared instance wrapping the platform's WindowInsets.CONSUMED, with null as the first
     * argument.
     */
    public static final InsetsCompat consumedInsets;

    static {
        consumedInsets = InsetsCompat.of(null, WindowInsets.CONSUMED);
    }

    public ConsumedWindowInsets(final InsetsCompat insetsCompat, final WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override
    public final void applyToView(final View view) {
    }

    @Override
    public InsetsValue getInsets(final int typeMask) {
        // The typeMask is converted to platform type bits before the query.
        return InsetsValue.of(this.platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public boolean isVisible(final int typeMask) {
        return this.platformInsets.isVisible(InsetsTypes.toPlatformType(typeMask));
    }
}
