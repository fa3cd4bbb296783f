package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets over the platform WindowInsets (API 30+): host is the compat wrapper they belong to.
 */
public abstract class WindowInsetsBase {
    public final WindowInsetsCompat host;
    public final WindowInsets platformInsets;

    public WindowInsetsBase(WindowInsetsCompat host, WindowInsets platformInsets) {
        this.host = host;
        this.platformInsets = platformInsets;
    }

    public abstract void applyToView(View view);

    public abstract Insets getInsets(int typeMask);

    public abstract boolean isVisible(int typeMask);
}
