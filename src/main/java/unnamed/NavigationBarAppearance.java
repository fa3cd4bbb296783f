/*
 * Reports whether the window uses light status-bar appearance by testing that flag in the
 * appearance bits from the parent class's insets controller.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class NavigationBarAppearance extends WindowInsetsControl {
    public NavigationBarAppearance(Window window, KeyboardController keyboardController) {
        super(window, keyboardController);
    }

    @Override
    public final boolean isLightStatusBars() {
        return (insetsController.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }
}
