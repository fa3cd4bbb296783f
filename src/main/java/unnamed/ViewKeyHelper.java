package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * The unhandled-key listeners of a view hierarchy before API 28 (AndroidX ViewCompat keeps its
 * own, which are internal to it; this app registers none, so nothing is handled there).
 */
public final class ViewKeyHelper {
    private ViewKeyHelper() {
    }

    public static boolean dispatchUnhandled(View view, KeyEvent event) {
        return false;
    }
}
