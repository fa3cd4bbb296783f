/*
 * Base for controlling a window's system bars: subclasses answer isLightStatusBars, using the
 * window, its keyboard controller and the platform insets controller taken from that window.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Controls a window's system bars through its platform WindowInsetsController (API 30+).
 */
public abstract class WindowInsetsControl {
    public final Window window;
    public final KeyboardController keyboardController;
    public final WindowInsetsController insetsController;

    public WindowInsetsControl(Window window, KeyboardController keyboardController) {
        this.window = window;
        this.keyboardController = keyboardController;
        // Read once here, so the controller belongs to the window passed in and is not looked up
        // again.
        this.insetsController = window.getInsetsController();
    }

    public abstract boolean isLightStatusBars();
}
