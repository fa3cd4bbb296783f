package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers for loopers; from() gives an asynchronous handler, so posts skip sync barriers.
 */
public final class LooperHandlers {
    private LooperHandlers() {
    }

    public static Handler from(Looper looper) {
        return Handler.createAsync(looper);
    }
}
