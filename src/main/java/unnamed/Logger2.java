package unnamed;

import android.util.Log;

/** The library's logger (androidx.work.Logger): errors go to logcat. */
public final class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 get() {
        return INSTANCE;
    }

    public final void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
