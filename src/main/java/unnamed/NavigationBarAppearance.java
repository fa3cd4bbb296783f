package unnamed;

import android.view.Window;

public final class NavigationBarAppearance extends WindowInsetsControl {
    public NavigationBarAppearance(Window window, KeyboardController keyboardController) {
        super(window, keyboardController);
    }

    @Override
    public final boolean isLightStatusBars() {
        // Bit 8 is APPEARANCE_LIGHT_STATUS_BARS of WindowInsetsController.
        return (insetsController.getSystemBarsAppearance() & 8) != 0;
    }
}
